/*
 * Stand-in for the Baidu Yingyan trace SDK's request base (not served by any registry): the tag
 * and the service a request belongs to.
 */
package com.baidu.trace.model;

public class BaseRequest {
    private int tag;
    private long serviceId;

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }
}
