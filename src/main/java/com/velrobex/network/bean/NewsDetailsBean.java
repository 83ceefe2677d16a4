/*
 * Holds the details of one news item as plain mutable fields: module and item IDs, Title, c_Title,
 * content, a date-time string, a media URL and a face image URL. It is not Parcelable, and
 * NewsDetailsParcelable is a separate type with a different set of fields.
 */
package com.velrobex.network.bean;

public class NewsDetailsBean {

    private int ModuleID;
    private int ItemID;
    private String Title;
    private String c_Title;
    private String Content;
    /**
     * DateTime is kept as a raw string, and nothing here parses it or checks its format.
     */
    private String DateTime;
    private String MediaUrl;
    private String FaceImageUrl;

    public int getModuleID() {
        return ModuleID;
    }

    public void setModuleID(int ModuleID) {
        this.ModuleID = ModuleID;
    }

    public int getItemID() {
        return ItemID;
    }

    public void setItemID(int ItemID) {
        this.ItemID = ItemID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    /**
     * The getter and setter spell the name C_Title with a capital C, while the field is c_Title.
     */
    public String getC_Title() {
        return c_Title;
    }

    public void setC_Title(String c_Title) {
        this.c_Title = c_Title;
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

    public String getFaceImageUrl() {
        return FaceImageUrl;
    }

    public void setFaceImageUrl(String FaceImageUrl) {
        this.FaceImageUrl = FaceImageUrl;
    }
}
