/*
 * Thin pass-through to android.util.Base64.encodeToString, so the flags and output match it
 * exactly.
 */
package com.velrotia.yiguanai.net;

/**
 * Base64 text of bytes, with the flags of android.util.Base64 (NO_WRAP etc.).
 */
public class Base64 {

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}
