/*
 * Immutable record of a member's id, position and timestamp, made Parcelable so it can be put into
 * a Bundle or Intent and rebuilt on the other side.
 */
package com.baidu.track.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

/**
 * A member's last known position, kept by SPPointCache.
 */
public class Location implements Parcelable {
    private final int userid;
    private final LatLng latLng;
    private final long timestamp;

    public Location(int userid, LatLng latLng, long timestamp) {
        this.userid = userid;
        this.latLng = latLng;
        this.timestamp = timestamp;
    }

    public int getUserid() {
        return userid;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out as int, LatLng, long; CREATOR reads them back in the same order, so the
        // two must change together or every value read after the change shifts.
        dest.writeInt(userid);
        dest.writeParcelable(latLng, flags);
        dest.writeLong(timestamp);
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        public Location createFromParcel(Parcel in) {
            // Java evaluates the constructor arguments left to right, which keeps the reads in the
            // written order.
            return new Location(in.readInt(), in.readParcelable(LatLng.class.getClassLoader()), in.readLong());
        }

        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
