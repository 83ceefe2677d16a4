/*
 * Carries a module of live broadcast entries. The outer bean holds a module ID, a live type and a
 * list of LiveBean items. Each item describes one broadcast by its IDs, title, description, image
 * URL, start and end time strings and a live URL. Only the nested LiveBean implements Parcelable,
 * so single items can be passed through a Parcel while the outer holder is not parcelled here.
 * Getters return stored references as they are, so the list and strings stay null until set.
 */
package com.velrobex.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LiveBroadcastBean {
    /**
     * ModuleID and LiveType here are separate from the same-named fields of each LiveBean, and
     * nothing in this class keeps them in step.
     */
    private int ModuleID;
    private int LiveType;
    /**
     * Holds LiveBean instances of the nested class.
     */
    private List<LiveBean> m_Contents;

    public int getModuleID() {
        return ModuleID;
    }

    public void setModuleID(int moduleID) {
        ModuleID = moduleID;
    }

    public int getLiveType() {
        return LiveType;
    }

    public void setLiveType(int liveType) {
        LiveType = liveType;
    }

    /**
     * Returns the stored list itself, not a copy, so the caller and this bean share the same
     * instance.
     */
    public List<LiveBean> getM_Contents() {
        return m_Contents;
    }

    public void setM_Contents(List<LiveBean> m_Contents) {
        this.m_Contents = m_Contents;
    }

    /**
     * Static, so Parcelable can keep its CREATOR on it and a LiveBean needs no enclosing instance.
     */
    public static class LiveBean implements Parcelable {
        private int ModuleID;
        private int ItemID;
        private String Title;
        private String Description;
        private String FaceImageUrl;
        private int LiveType;
        private String LiveStartTime;
        private String LiveEndTime;
        private String LiveUrl;

        public int getModuleID() {
            return ModuleID;
        }

        public void setModuleID(int moduleID) {
            ModuleID = moduleID;
        }

        public int getItemID() {
            return ItemID;
        }

        public void setItemID(int itemID) {
            ItemID = itemID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getFaceImageUrl() {
            return FaceImageUrl;
        }

        public void setFaceImageUrl(String faceImageUrl) {
            FaceImageUrl = faceImageUrl;
        }

        public int getLiveType() {
            return LiveType;
        }

        public void setLiveType(int liveType) {
            LiveType = liveType;
        }

        public String getLiveStartTime() {
            return LiveStartTime;
        }

        public void setLiveStartTime(String liveStartTime) {
            LiveStartTime = liveStartTime;
        }

        public String getLiveEndTime() {
            return LiveEndTime;
        }

        public void setLiveEndTime(String liveEndTime) {
            LiveEndTime = liveEndTime;
        }

        public String getLiveUrl() {
            return LiveUrl;
        }

        public void setLiveUrl(String liveUrl) {
            LiveUrl = liveUrl;
        }

        /**
         * Returns 0 because only ints and strings are written, and none of them is a file
         * descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes nine values in a fixed order: ModuleID, ItemID, three strings, LiveType, then
         * three more strings. The Parcel constructor must read the same order and types, because
         * changing one side alone shifts every later read. Null strings are written as null and
         * read back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.ModuleID);
            dest.writeInt(this.ItemID);
            dest.writeString(this.Title);
            dest.writeString(this.Description);
            dest.writeString(this.FaceImageUrl);
            dest.writeInt(this.LiveType);
            dest.writeString(this.LiveStartTime);
            dest.writeString(this.LiveEndTime);
            dest.writeString(this.LiveUrl);
        }

        /**
         * No-argument constructor for building an item by hand with setters; ints start at 0 and
         * strings at null.
         */
        public LiveBean() {
        }

        /**
         * Reads the fields in exactly the order that writeToParcel wrote them.
         */
        protected LiveBean(Parcel in) {
            this.ModuleID = in.readInt();
            this.ItemID = in.readInt();
            this.Title = in.readString();
            this.Description = in.readString();
            this.FaceImageUrl = in.readString();
            this.LiveType = in.readInt();
            this.LiveStartTime = in.readString();
            this.LiveEndTime = in.readString();
            this.LiveUrl = in.readString();
        }

        /**
         * The framework looks up this public static field by name. createFromParcel delegates to
         * the Parcel constructor, and newArray allocates an array of nulls of the requested size.
         */
        public static final Parcelable.Creator<LiveBean> CREATOR = new Parcelable.Creator<LiveBean>() {
            @Override
            public LiveBean createFromParcel(Parcel source) {
                return new LiveBean(source);
            }

            @Override
            public LiveBean[] newArray(int size) {
                return new LiveBean[size];
            }
        };
    }
}
