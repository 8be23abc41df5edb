/*
 * Holds one member's profile record and moves it between forms: a Gson deserializer builds it from
 * JSON that uses either plain field names or friend-prefixed ones, and Parcelable support lets it
 * travel through Parcels, which the member cache in this package uses for storage. Identity is the
 * user id alone, because equals and hashCode depend only on userid. So a Member built from just an
 * id finds the full record in list lookups.
 */
package com.velrotia.yiguanai.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 成员类
 */
public class Member implements Parcelable {
    /**
     * The only field equals and hashCode use.
     */
    private int userid;
    private String nikename;
    private String phonenumber;
    private String headurl;
    private int viptype;
    private String vipinfo;
    private int friendcareswitch;
    private int friendcaredistance;
    private int canioperate;
    /**
     * The nine-argument constructor does not set this, so it stays null there; the deserializer
     * sets it to an empty string when the key is absent.
     */
    private String realheadurl;

    /**
     * Builds a lookup key with only userid set and every other field at its default. It is enough
     * for indexOf and remove because equality compares userid only.
     */
    public Member(int userid) {
        this.userid = userid;
    }

    public Member() {
    }

    /**
     * Sets every field except realheadurl.
     */
    public Member(int userid, String nikename, String phonenumber, String headurl, int viptype, String vipinfo,
                  int friendcareswitch, int friendcaredistance, int canioperate) {
        this.userid = userid;
        this.nikename = nikename;
        this.phonenumber = phonenumber;
        this.headurl = headurl;
        this.viptype = viptype;
        this.vipinfo = vipinfo;
        this.friendcareswitch = friendcareswitch;
        this.friendcaredistance = friendcaredistance;
        this.canioperate = canioperate;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getNikename() {
        return nikename;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public int getViptype() {
        return viptype;
    }

    public void setViptype(int viptype) {
        this.viptype = viptype;
    }

    public String getVipinfo() {
        return vipinfo;
    }

    public void setVipinfo(String vipinfo) {
        this.vipinfo = vipinfo;
    }

    public int getFriendcareswitch() {
        return friendcareswitch;
    }

    public void setFriendcareswitch(int friendcareswitch) {
        this.friendcareswitch = friendcareswitch;
    }

    public int getFriendcaredistance() {
        return friendcaredistance;
    }

    public void setFriendcaredistance(int friendcaredistance) {
        this.friendcaredistance = friendcaredistance;
    }

    public int getCanioperate() {
        return canioperate;
    }

    public void setCanioperate(int canioperate) {
        this.canioperate = canioperate;
    }

    public String getRealheadurl() {
        return realheadurl;
    }

    public void setRealheadurl(String realheadurl) {
        this.realheadurl = realheadurl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are read back by position, so this write order must match the reads in
        // Member(Parcel) exactly. Reordering or inserting a field on one side only shifts every
        // later value. Records already cached through MMKV were written in this order.
        dest.writeInt(userid);
        dest.writeString(nikename);
        dest.writeString(phonenumber);
        dest.writeString(headurl);

        dest.writeInt(viptype);
        dest.writeString(vipinfo);
        dest.writeInt(friendcareswitch);
        dest.writeInt(friendcaredistance);
        dest.writeInt(canioperate);
        dest.writeString(realheadurl);
    }

    /**
     * Used whenever a Member is read from a Parcel, including createTypedArrayList in
     * MemberParcelable.
     */
    public static final Parcelable.Creator<Member> CREATOR = new Parcelable.Creator<Member>() {
        public Member createFromParcel(Parcel in) {
            return new Member(in);
        }

        public Member[] newArray(int size) {
            return new Member[size];
        }
    };

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    public Member(Parcel in) {
        userid = in.readInt();
        nikename = in.readString();
        phonenumber = in.readString();
        headurl = in.readString();

        viptype = in.readInt();
        vipinfo = in.readString();
        friendcareswitch = in.readInt();
        friendcaredistance = in.readInt();
        canioperate = in.readInt();
        realheadurl = in.readString();
    }

    public static class MemberDeserializer implements JsonDeserializer<Member> {
        @Override
        public Member deserialize(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext context)
                throws JsonParseException {
            // The four identity fields come from userid, nikename, phonenumber and headurl. When
            // one of those keys is absent, the value comes from frienduserid, friendnikename,
            // friendnumber or friendheadurl instead. One key of each pair must exist, because get
            // returns null for a missing key and the getAs call on it then throws.
            Member t = new Member();
            JsonObject jsonObject = json.getAsJsonObject();

            if (jsonObject.has("userid")) {
                JsonElement e = jsonObject.get("userid");
                t.userid = e.getAsInt();
            } else {
                t.userid = jsonObject.get("frienduserid").getAsInt();
            }
            if (jsonObject.has("nikename")) {
                t.nikename = jsonObject.get("nikename").getAsString();
            } else {
                t.nikename = jsonObject.get("friendnikename").getAsString();
            }
            if (jsonObject.has("phonenumber")) {
                t.phonenumber = jsonObject.get("phonenumber").getAsString();
            } else {
                t.phonenumber = jsonObject.get("friendnumber").getAsString();
            }
            if (jsonObject.has("headurl")) {
                t.headurl = jsonObject.get("headurl").getAsString();
            } else {
                t.headurl = jsonObject.get("friendheadurl").getAsString();
            }

            // Optional fields: if a key is absent, the int fields stay 0 and vipinfo stays null.
            // For example, JSON without viptype yields viptype 0.
            if (jsonObject.has("viptype")) {
                t.viptype = jsonObject.get("viptype").getAsInt();
            }
            if (jsonObject.has("vipinfo")) {
                t.vipinfo = jsonObject.get("vipinfo").getAsString();
            }
            if (jsonObject.has("friendcareswitch")) {
                t.friendcareswitch = jsonObject.get("friendcareswitch").getAsInt();
            }
            if (jsonObject.has("friendcaredistance")) {
                t.friendcaredistance = jsonObject.get("friendcaredistance").getAsInt();
            }
            if (jsonObject.has("canioperate")) {
                t.canioperate = jsonObject.get("canioperate").getAsInt();
            }
            // Defaults to an empty string rather than null, unlike vipinfo.
            if (jsonObject.has("realheadurl")) {
                t.realheadurl = jsonObject.get("realheadurl").getAsString();
            } else {
                t.realheadurl = "";
            }
            return t;
        }
    }

    @Override
    public String toString() {
        // Prints phonenumber but leaves out headurl, vipinfo, canioperate and realheadurl.
        return "Member{" +
                "userid=" + userid +
                ", nikename='" + nikename + '\'' +
                ", phonenumber='" + phonenumber + '\'' +
                ", viptype=" + viptype +
                ", friendcareswitch=" + friendcareswitch +
                ", friendcaredistance=" + friendcaredistance +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // Two Members are equal when their userids match, whatever their other fields hold; new
        // Member(5) equals a full record with userid 5. Any other type falls back to Object
        // identity.
        if (obj instanceof Member) {
            return ((Member) obj).getUserid() == getUserid();
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: the same userid always gives the same hash.
        return userid;
    }
}
