/*
 * Carries one fence's settings between the fence list and the map editor. Only isopen can change
 * after construction; everything else is fixed when the object is built or read.
 */
package com.velrotia.yiguanai.ui.fenceedit;

import java.io.Serializable;

/**
 * One fence of a friend, as the fence list sends it (Gson reads the keys by field name). It is
 * Serializable so it travels in a Bundle to the map editor. radius is in metres; isopen 1 is on.
 */
public class UNFence implements Serializable {

    private int fenceid;
    private int isopen;
    private String fencename;
    private String address;
    private double latitude;
    private double longitude;
    private int radius;

    /**
     * Takes the values in field order, so a caller building a fence by hand must pass latitude
     * before longitude.
     */
    public UNFence(int fenceid, int isopen, String fencename, String address, double latitude, double longitude, int radius) {
        this.fenceid = fenceid;
        this.isopen = isopen;
        this.fencename = fencename;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public int getFenceid() {
        return fenceid;
    }

    public int getIsopen() {
        return isopen;
    }

    /**
     * The only setter, so a held fence can have its on/off flag flipped in place while its name,
     * place and radius stay as built.
     */
    public void setIsopen(int isopen) {
        this.isopen = isopen;
    }

    public String getFencename() {
        return fencename;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getRadius() {
        return radius;
    }
}
