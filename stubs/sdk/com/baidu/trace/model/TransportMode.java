/*
 * Stand-in for the Baidu Yingyan trace SDK's transport modes (not served by any registry).
 */
package com.baidu.trace.model;

public enum TransportMode {
    auto, driving, riding, walking
}
