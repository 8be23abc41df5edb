/*
 * Stand-in for the Baidu Yingyan trace SDK's gap-filling modes (not served by any registry).
 */
package com.baidu.trace.api.track;

public enum SupplementMode {
    no_supplement, straight, driving, riding, walking
}
