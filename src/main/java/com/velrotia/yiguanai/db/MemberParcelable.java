/*
 * Wraps a list of Members as a single Parcelable so the whole list can be stored under one key. It
 * writes the list with writeTypedList and rebuilds it with createTypedArrayList through
 * Member.CREATOR.
 */
package com.velrotia.yiguanai.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

class MemberParcelable implements Parcelable {
    private List<Member> list;

    public List<Member> getList() {
        return list;
    }

    public void setList(List<Member> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    public static final Parcelable.Creator<MemberParcelable> CREATOR = new Parcelable.Creator<MemberParcelable>() {
        public MemberParcelable createFromParcel(Parcel in) {
            return new MemberParcelable(in);
        }

        public MemberParcelable[] newArray(int size) {
            return new MemberParcelable[size];
        }
    };

    MemberParcelable(List<Member> members) {
        this.list = members;
    }

    private MemberParcelable(Parcel in) {
        // The result is a new ArrayList, which UNMember edits in place with add, set and remove
        // before re-encoding.
        list = in.createTypedArrayList(Member.CREATOR);
    }
}
