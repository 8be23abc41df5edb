/*
 * Holds one nearby-reminder record for the list and the detail map. It is read only through its
 * getters, and Gson sets the private fields directly, so there is no constructor or setter.
 */
package com.velrotia.yiguanai.ui.nearbyhistory;

import java.io.Serializable;

/**
 * One nearby-reminder record, as the record list sends it (Gson reads the keys by field name). It
 * is Serializable so it travels in a Bundle to the detail map. fuserlat/fuserlng is the friend's
 * position and lat/lng the owner's; distance is the reminder distance in metres.
 */
public class History implements Serializable {

    private int distance;
    private String address;
    /**
     * Passed through as the server sends it; nothing here interprets the value.
     */
    private int isinto;
    /**
     * Kept as the server's text; nothing here parses it into a date.
     */
    private String time;
    private double fuserlat;
    private double fuserlng;
    private double lat;
    private double lng;

    public int getDistance() {
        return distance;
    }

    public String getAddress() {
        return address;
    }

    public int getIsinto() {
        return isinto;
    }

    public String getTime() {
        return time;
    }

    public double getFuserlat() {
        return fuserlat;
    }

    public double getFuserlng() {
        return fuserlng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
