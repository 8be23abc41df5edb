/*
 * Static pass-through that reads and writes the issued unique id through SPSaveUtils, so every
 * caller shares one stored value.
 */
package com.velrotia.yiguanai.net;

import com.velrotia.yiguanai.sp.SPSaveUtils;

/**
 * The login's unique id that the server issues; every signed request and the IM login carry it.
 * Kept in the app's local store.
 */
public class ReadyFile {

    public static String onlyid() {
        return SPSaveUtils.getInstance().onlyid();
    }

    public static void writeOnlyid(String onlyid) {
        SPSaveUtils.getInstance().setOnlyid(onlyid);
    }
}
