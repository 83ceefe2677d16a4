/*
 * Carries one item's ID, title, content, date-time text and media URL as mutable fields, each with
 * a plain getter and setter. Nothing is parsed or checked, so DateTime stays a raw string, and
 * unset fields read 0 or null.
 */
package com.velrobex.network.bean;

public class VideoDetailsBean {

    private int ID;
    private String Title;
    private String Content;
    private String DateTime;
    private String MediaUrl;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String DateTime) {
        this.DateTime = DateTime;
    }

    public String getMediaUrl() {
        return MediaUrl;
    }

    public void setMediaUrl(String MediaUrl) {
        this.MediaUrl = MediaUrl;
    }
}
