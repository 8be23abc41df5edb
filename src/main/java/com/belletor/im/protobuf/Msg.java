/*
 * Mutable head-plus-body message that fastjson serializes from its getters.
 */
package com.belletor.im.protobuf;

import com.alibaba.fastjson.JSON;

/**
 * An IM message: a head and a text body. toString gives the JSON the client writes.
 */
public class Msg {
    private Head head;
    private String body;

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        // fastjson reads head and body through the getters; NettyTcpClient.write sends this text
        // as UTF-8.
        return JSON.toJSONString(this);
    }
}
