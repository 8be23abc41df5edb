/*
 * Holds one notification message as read from the list reply. istype and isdetails have setters so
 * a screen can change them on the held record; the other fields are read-only after Gson fills
 * them.
 */
package com.velrotia.yiguanai.ui.notification;

/**
 * One message of the notification list. Gson fills the fields by their JSON keys.
 */
public class UNRecord {
    private int frienduserid;
    private int istype;
    private int isdetails;
    private String title;
    private String content;
    /**
     * Kept as the server's text, with no date parsing.
     */
    private String inserttime;
    /**
     * feedtitle and feedbackurl are separate fields with their own getters and may be absent from
     * a message.
     */
    private String feedtitle;
    private String feedbackurl;

    public int getFrienduserid() {
        return frienduserid;
    }

    public int getIstype() {
        return istype;
    }

    public void setIstype(int istype) {
        this.istype = istype;
    }

    public int getIsdetails() {
        return isdetails;
    }

    public void setIsdetails(int isdetails) {
        this.isdetails = isdetails;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getInserttime() {
        return inserttime;
    }

    public String getFeedtitle() {
        return feedtitle;
    }

    public String getFeedbackurl() {
        return feedbackurl;
    }
}
