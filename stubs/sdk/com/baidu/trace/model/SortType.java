/*
 * Stand-in for the Baidu Yingyan trace SDK's sort order (not served by any registry).
 */
package com.baidu.trace.model;

public enum SortType {
    asc, desc
}
