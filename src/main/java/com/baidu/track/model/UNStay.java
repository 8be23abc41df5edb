/*
 * Getter-only holder of one stays row; nothing here interprets state or color, so callers decide
 * how to show each row from those values themselves.
 */
package com.baidu.track.model;

/**
 * One row of a day's stays answer. state 1 is a stay, 5 no stay, any other a way of travelling
 * (state_string names it, color tints it). starttime is in Unix seconds.
 */
public class UNStay {
    private int state;
    /**
     * Seconds, so it must be multiplied by 1000 before building a Date, as CommonUtil.getHM does.
     */
    private long starttime;
    private double stay_latitude;
    private double stay_longitude;
    private String stay_address;
    /**
     * No text field has a fallback here, so a key missing from the row leaves it null.
     */
    private String duration_time_string;
    private String starttime_string;
    private String endtime_string;
    private String iconurl;
    private String state_string;
    private String color;

    public int getState() {
        return state;
    }

    public long getStarttime() {
        return starttime;
    }

    public double getStay_latitude() {
        return stay_latitude;
    }

    public double getStay_longitude() {
        return stay_longitude;
    }

    public String getStay_address() {
        return stay_address;
    }

    public String getDuration_time_string() {
        return duration_time_string;
    }

    public String getStarttime_string() {
        return starttime_string;
    }

    public String getEndtime_string() {
        return endtime_string;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getState_string() {
        return state_string;
    }

    public String getColor() {
        return color;
    }
}
