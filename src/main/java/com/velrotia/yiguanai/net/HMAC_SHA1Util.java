/*
 * Builds a request signature: the sorted map's entries are joined as key=value with '&' in key
 * order, HMAC-SHA1 is taken over the UTF-8 bytes with a fixed key, and the 20-byte result becomes
 * 40 lowercase hex digits.
 */
package com.velrotia.yiguanai.net;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.SortedMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a request: HMAC-SHA1 over "k1=v1&k2=v2..." in the map's key order, as lowercase hex.
 * The server computes the same over the fields it receives (without sign) and refuses a mismatch.
 */
public class HMAC_SHA1Util {
    private static final String KEY = "yiguanai-api-sign";

    public static String createHmacSha1Sign(SortedMap<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // An '&' goes only between entries, so {a=1, b=2} gives a=1&b=2.
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
                // For a byte, %02x prints the unsigned value, so -1 gives ff and each byte is
                // exactly two digits.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // A missing HmacSHA1 algorithm surfaces as an unchecked exception rather than an
            // unsigned request.
            throw new IllegalStateException(e);
        }
    }
}
