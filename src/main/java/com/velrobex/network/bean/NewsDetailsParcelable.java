/*
 * Packs a news reference so it can travel between Android components through a Parcel. It carries
 * news and module IDs, a title, a URL, an image URL and the int isAlbum. writeToParcel and the
 * Parcel constructor must agree on field order and type, and CREATOR links the framework to that
 * constructor.
 */
package com.velrobex.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsDetailsParcelable implements Parcelable{
    private int newsId;
    private int moduleId;
    private String title;
    private String url;
    private String imageUrl;
    private int isAlbum;

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The accessor pair for isAlbum is named getAlbum/setAlbum and passes the int through
     * unchanged. What a zero or nonzero value means is left to callers.
     */
    public int getAlbum() {
        return isAlbum;
    }

    public void setAlbum(int album) {
        isAlbum = album;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes two ints, three strings, then one int, and the constructor below reads the same
     * sequence. A new field must go in the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.newsId);
        dest.writeInt(this.moduleId);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.isAlbum);
    }

    /**
     * Empty constructor for building an instance by hand; ints start at 0 and strings at null.
     */
    public NewsDetailsParcelable() {
    }

    protected NewsDetailsParcelable(Parcel in) {
        this.newsId = in.readInt();
        this.moduleId = in.readInt();
        this.title = in.readString();
        this.url = in.readString();
        this.imageUrl = in.readString();
        this.isAlbum = in.readInt();
    }

    /**
     * Factory that the framework finds by field name. createFromParcel calls the protected
     * constructor, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<NewsDetailsParcelable> CREATOR = new Parcelable.Creator<NewsDetailsParcelable>() {
        @Override
        public NewsDetailsParcelable createFromParcel(Parcel source) {
            return new NewsDetailsParcelable(source);
        }

        @Override
        public NewsDetailsParcelable[] newArray(int size) {
            return new NewsDetailsParcelable[size];
        }
    };
}
