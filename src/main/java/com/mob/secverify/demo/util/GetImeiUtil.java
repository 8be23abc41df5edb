/*
 * Reads device identity data: the build display string, model and brand from Build; the serial
 * number and modem identifiers from system properties through reflection; and device IDs and IMEIs
 * from TelephonyManager. getImeiAndMeid merges both sources, skips empty and all-zero values, and
 * removes duplicates.
 */
package com.mob.secverify.demo.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Pattern;

public class GetImeiUtil {


    /**
     * 获取安卓手机的系统版本号
     *
     */
    public static String getSystemVersion() {

        return Build.DISPLAY;


    }

    /**
     * 获取设备型号
     *
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 获取设备厂商
     *
     */
    public static String getDeviceBrand() {

        return Build.BRAND;

    }


    /**
     * Reads the ro.serialno property through reflection on SystemProperties. Returns null when the
     * reflection fails.
     */
    public static String getSn(Context context) {
        String serialNo = null;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            serialNo = (String) method.invoke(clazz, "ro.serialno");
        } catch (Exception e) {
        }
        return serialNo;


    }


    /**
     * 获取手机的IMEI(deviceId)
     *
     */
    public static String getImeiOrMeid(Context context) {

        // Returns the primary device ID, or null when no telephony service exists.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (manager != null) {
            return manager.getDeviceId();
        }

        return null;

    }


    /**
     * Counts the decimal digits of the device ID by dividing by 10 until zero. For example,
     * "123456" goes 12345, 1234, 123, 12, 1, 0, which gives 6. Parsing drops leading zeros, and a
     * value of 0 gives 0.
     */
    public static int getNumber(Context context) {
        int m = 0;
        long l = Long.parseLong(getImeiOrMeid(context).trim());
        while (l > 0) {
            l = l / 10;
            m++;
        }

        return m;
    }

    /**
     * 获取手机的IMEI和meid(deviceId)
     *
     */
    public static ArrayList getImeiAndMeid(Context context) {

        ArrayList<String> deviceIds = new ArrayList<String>();
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", new Class[]{String.class, String.class});

            // Both properties default to "", so a missing property reads as empty and is skipped.
            String imei = (String) method.invoke(null, new Object[]{"ril.gsm.imei", ""});
            String meid = (String) method.invoke(null, new Object[]{"ril.cdma.meid", ""});

            if (!TextUtils.isEmpty(meid)) {
                deviceIds.add(meid);
            }
            if (!TextUtils.isEmpty(imei)) {
                // Up to two comma-separated entries are taken. "A,B" adds A then B, and any third
                // entry is ignored.
                String[] imeiArray = imei.split(",");
                if (imeiArray != null && imeiArray.length > 0) {
                    if (!TextUtils.isEmpty(imeiArray[0])) {
                        deviceIds.add(imeiArray[0]);
                    }
                    if (imeiArray.length > 1 && !TextUtils.isEmpty(imeiArray[1])) {
                        deviceIds.add(imeiArray[1]);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Matches values made only of zeros, such as "000", so they are left out.
            Pattern pattern = Pattern.compile("0+");
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Each getter is tried in turn. The first exception, such as a denied permission,
            // skips the remaining reads but keeps what was already added.
            if (!TextUtils.isEmpty(manager.getDeviceId())
                    && !pattern.matcher(manager.getDeviceId()).matches()) {
                deviceIds.add(manager.getDeviceId());
            }
            if (!TextUtils.isEmpty(manager.getDeviceId(0))
                    && !pattern.matcher(manager.getDeviceId(0)).matches()) {
                deviceIds.add(manager.getDeviceId(0));
            }
            if (!TextUtils.isEmpty(manager.getDeviceId(1))
                    && !pattern.matcher(manager.getDeviceId(1)).matches()) {
                deviceIds.add(manager.getDeviceId(1));
            }
            if (!TextUtils.isEmpty(manager.getDeviceId(2))
                    && !pattern.matcher(manager.getDeviceId(2)).matches()) {
                deviceIds.add(manager.getDeviceId(2));
            }
            if (!TextUtils.isEmpty(manager.getDeviceId(3))
                    && !pattern.matcher(manager.getDeviceId(3)).matches()) {
                deviceIds.add(manager.getDeviceId(3));
            }
            if (!TextUtils.isEmpty(manager.getImei())
                    && !pattern.matcher(manager.getImei()).matches()) {
                deviceIds.add(manager.getImei());
            }
            if (!TextUtils.isEmpty(manager.getImei(1))
                    && !pattern.matcher(manager.getImei(1)).matches()) {
                deviceIds.add(manager.getImei(1));
            }
            if (!TextUtils.isEmpty(manager.getImei(2))
                    && !pattern.matcher(manager.getImei(2)).matches()) {
                deviceIds.add(manager.getImei(2));
            }
        } catch (Exception ignore) {
        }
        // The HashSet drops duplicates, such as one IMEI seen both as a property and through
        // TelephonyManager. It does not keep insertion order, so callers cannot rely on the MEID
        // coming first.
        HashSet<String> unique = new HashSet<String>(deviceIds);
        deviceIds.clear();
        deviceIds.addAll(unique);
        return deviceIds;
    }

}
