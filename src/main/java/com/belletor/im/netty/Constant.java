/*
 * Holds a single shared integer constant for the netty package.
 */
package com.belletor.im.netty;

public class Constant {
    public static final int Type = 4;
}
