/*
 * Static helpers with no shared state. The geometry methods work as a set for moving an arrow
 * along a segment: getAngle gives its heading, getSlope and getInterception give the line, and
 * getXMoveDistance and getYMoveDistance split one DISTANCE step into non-negative longitude and
 * latitude parts that the caller gives a sign. The time helpers all use the device's default time
 * zone.
 */
package com.baidu.track.utils;

import android.content.Context;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.velrotia.yiguanai.utils.UriUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Rules the track screens share: the moving arrow's angle and steps along a segment, days,
 * times and their relative wording, and picked file paths.
 */
public class CommonUtil {

    /**
     * Length, in degrees, of one step of the moving arrow (about 11 m).
     */
    private static final double DISTANCE = 0.0001;

    /**
     * The angle, counter-clockwise in degrees from 0 up to 360, that turns an arrow pointing
     * north to point from "from" to "to": 0 north, 90 west, 180 south, 270 east.
     */
    public static double getAngle(LatLng from, LatLng to) {
        // atan2 takes (-Δlongitude, Δlatitude): from (0,0) to latitude 0, longitude 1 gives
        // atan2(-1, 0) = -90°, shifted to 270, east.
        double angle = Math.toDegrees(Math.atan2(from.longitude - to.longitude, to.latitude - from.latitude));
        return angle < 0 ? angle + 360 : angle;
    }

    /**
     * The slope (change of latitude per change of longitude) of the line through the two points;
     * Double.MAX_VALUE when their longitudes are equal, the same point included.
     */
    public static double getSlope(LatLng from, LatLng to) {
        if (to.longitude == from.longitude) {
            return Double.MAX_VALUE;
        }
        // From (0,0) to latitude 1, longitude 2 this gives 1 / 2 = 0.5.
        return (to.latitude - from.latitude) / (to.longitude - from.longitude);
    }

    /**
     * Where the line of that slope through the point meets longitude 0: latitude = slope *
     * longitude + interception.
     */
    public static double getInterception(double slope, LatLng point) {
        // With slope 0.5 and the point latitude 1, longitude 2: 1 - 0.5 * 2 = 0.
        return point.latitude - slope * point.longitude;
    }

    /**
     * The change of longitude, never negative, of one step along a line of that slope: 0 along a
     * line of equal longitudes.
     */
    public static double getXMoveDistance(double slope) {
        if (slope == Double.MAX_VALUE) {
            return 0;
        }
        // For slope 0.5: 0.0001 / √1.25 ≈ 0.0000894; with the Y part 0.0000447, the step's length
        // √(x² + y²) is 0.0001 again.
        return DISTANCE / Math.sqrt(1 + slope * slope);
    }

    /**
     * The change of latitude, never negative, of one step along a line of that slope: the whole
     * step along a line of equal longitudes, above 0 for any slope but 0.
     */
    public static double getYMoveDistance(double slope) {
        if (slope == Double.MAX_VALUE) {
            return DISTANCE;
        }
        // abs makes the result unsigned, so the caller decides whether the step moves up or down.
        return DISTANCE * Math.abs(slope) / Math.sqrt(1 + slope * slope);
    }

    /**
     * Unix time in seconds of the local midnight that starts the day of date.
     */
    public static long getStartOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Calendar recomputes the time from the cleared fields on getTimeInMillis; dividing by
        // 1000 turns milliseconds into seconds.
        return c.getTimeInMillis() / 1000;
    }

    /**
     * True when both dates fall on the same local calendar day.
     */
    public static boolean isSameDay(Date a, Date b) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        // Both year and day of year are compared, since 1 January of two different years shares
        // DAY_OF_YEAR 1.
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * True for the point (0, 0), which the server sends when it has no position.
     */
    public static boolean isZeroPoint(double latitude, double longitude) {
        // Comparing against 1e-6 instead of 0 also treats near-zero values such as 0.0000001 as
        // the zero point.
        return Math.abs(latitude) < 1e-6 && Math.abs(longitude) < 1e-6;
    }

    /**
     * The local time "HH:mm" of a Unix time in seconds.
     */
    public static String getHM(long seconds) {
        // The seconds become milliseconds for Date; Locale.CHINA sets only the format symbols,
        // while the time zone stays the device default.
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * How long ago a Unix time in seconds was: "N秒前" under a minute, "N分钟前" under an hour,
     * "N小时前" under a day, else "N天前". A time ahead of the clock counts as "0秒前".
     */
    public static String timeToDistance(long seconds) {
        // Integer division truncates: 3599 s gives 59分钟前 and 3600 s gives 1小时前.
        long ago = Math.max(0, System.currentTimeMillis() / 1000 - seconds);
        if (ago < 60) {
            return ago + "秒前";
        }
        if (ago < 3600) {
            return ago / 60 + "分钟前";
        }
        if (ago < 86400) {
            return ago / 3600 + "小时前";
        }
        return ago / 86400 + "天前";
    }

    /**
     * The digits of text, in order: "12分钟前" gives "12".
     */
    public static String getNumbers(String text) {
        // All digits are joined, so "1小时3分" gives "13".
        return text.replaceAll("[^0-9]", "");
    }

    /**
     * text without its digits: "12分钟前" gives "分钟前".
     */
    public static String splitNotNumber(String text) {
        return text.replaceAll("[0-9]", "");
    }

    /**
     * The file path of a picked image (see UriUtils.getPath).
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        return UriUtils.getPath(context, uri);
    }
}
