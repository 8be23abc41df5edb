package com.belletor.im.listener;

/**
 * 描述： IM服务连接工厂
 */
public interface TcpFactory {
    /**
     * 获取IM服务IP
     */
    String getIp();
}
