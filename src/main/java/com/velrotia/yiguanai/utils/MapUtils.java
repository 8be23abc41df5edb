/*
 * Copies a bundled map style from the assets into private storage so that it can be handed over as
 * a file path.
 */
package com.velrotia.yiguanai.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Map helpers of the app's own.
 */
public class MapUtils {

    /**
     * Copies the asset assetName (a custom map style) into the app's files and returns the copy's
     * absolute path, which the map view reads; null when the asset cannot be read.
     */
    public static String getCustomStyleFilePath(Context context, String assetName) {
        // The copy keeps the asset's name and is overwritten on every call, so it always matches
        // the packaged asset.
        File file = new File(context.getFilesDir(), assetName);
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end of the asset.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
