/*
 * Holds one phone-search result, filled by Gson from the search reply's decoded data and shown by
 * DropMemberView.
 */
package com.velrotia.yiguanai.ui.addmember;

/**
 * The result of a phone search: type 0 not registered, 1 can be added, 2 already a friend.
 */
public class UNAddMember {
    /**
     * The id AddMemberUI sends with addfriend when the card's type 0 action is tapped.
     */
    private int frienduserid;
    private String headurl;
    private String friendnikename;
    /**
     * The number AddMemberUI passes to the SMS share.
     */
    private String friendnumber;
    private int type;

    public int getFrienduserid() {
        return frienduserid;
    }

    public String getHeadurl() {
        return headurl;
    }

    public String getFriendnikename() {
        return friendnikename;
    }

    public String getFriendnumber() {
        return friendnumber;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "UNAddMember{frienduserid=" + frienduserid + ", friendnumber=" + friendnumber + ", type=" + type + "}";
    }
}
