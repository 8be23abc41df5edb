/*
 * One fence crossing as returned by the server: which fence, whether it was an exit, where and
 * when it happened, and the fence's center and radius. Gson fills it from the list response. It is
 * Serializable so the list screen can pass it in an intent bundle to the detail screen, which
 * plots the position and the fence.
 */
package com.velrotia.yiguanai.ui.fencehistory;

import java.io.Serializable;

public class History implements Serializable {

    private int fenceid;
    private String fencename;
    /**
     * HistoryAdapter shows 1 as leaving ("离开") and any other value as entering ("进入").
     */
    private int isout;

    private String address;
    /**
     * Together with longitude, this is the recorded position, where the detail screen puts the
     * bubble marker.
     */
    private double latitude;
    private double longitude;
    /**
     * Shown as-is in the row. No parsing or formatting happens here.
     */
    private String inserttime;

    /**
     * Together with fencelongitude and fenceradius, this is the fence circle drawn on the detail
     * map.
     */
    private double fencelatitude;
    private double fencelongitude;
    private int fenceradius;

    /**
     * The argument order differs from the field order: isout comes second and fencename fourth, so
     * check the positions when calling.
     */
    public History(int fenceid, int isout, String address, String fencename, double latitude, double longitude, String inserttime, double fencelatitude, double fencelongitude, int fenceradius) {
        this.fenceid = fenceid;
        this.isout = isout;
        this.address = address;
        this.fencename = fencename;
        this.latitude = latitude;
        this.longitude = longitude;
        this.inserttime = inserttime;
        this.fencelatitude = fencelatitude;
        this.fencelongitude = fencelongitude;
        this.fenceradius = fenceradius;
    }

    public int getFenceid() {
        return fenceid;
    }

    public void setFenceid(int fenceid) {
        this.fenceid = fenceid;
    }

    public int getIsout() {
        return isout;
    }

    public void setIsout(int isout) {
        this.isout = isout;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFencename() {
        return fencename;
    }

    public void setFencename(String fencename) {
        this.fencename = fencename;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getInserttime() {
        return inserttime;
    }

    public void setInserttime(String inserttime) {
        this.inserttime = inserttime;
    }

    public double getFencelatitude() {
        return fencelatitude;
    }

    public void setFencelatitude(double fencelatitude) {
        this.fencelatitude = fencelatitude;
    }

    public double getFencelongitude() {
        return fencelongitude;
    }

    public void setFencelongitude(double fencelongitude) {
        this.fencelongitude = fencelongitude;
    }

    public int getFenceradius() {
        return fenceradius;
    }

    public void setFenceradius(int fenceradius) {
        this.fenceradius = fenceradius;
    }

    /**
     * Includes only the id, name and isout, not the position, address or time.
     */
    @Override
    public String toString() {
        return "fenceid : " + fenceid +
                "\"fencename : " + fencename +
                "\"isout : " + isout;
    }
}
