/*
 * Stand-in for the Baidu trace service's CoordType (the trace service cannot be had here): the
 * coordinate system of a trace location.
 */
package com.baidu.trace.model;

public enum CoordType {
    wgs84
}
