/*
 * Stand-in for the Baidu Yingyan trace SDK's trace (not served by any registry): the service and
 * the entity (the tracked user) positions are gathered for.
 */
package com.baidu.trace;

public class Trace {
    private final long serviceId;
    private final String entityName;

    public Trace(long serviceId, String entityName) {
        this.serviceId = serviceId;
        this.entityName = entityName;
    }

    public String getEntityName() {
        return entityName;
    }
}
