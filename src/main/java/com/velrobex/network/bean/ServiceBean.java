/*
 * Carries one module's list of service entries: a module ID, an int PageSize and a list of
 * MContentsBean items. Each item holds module and item IDs, a title, a description, a link URL and
 * a face image URL. Both classes are plain mutable holders with no validation, copying or
 * Parcelable support.
 */
package com.velrobex.network.bean;

import java.util.List;

public class ServiceBean {
    private int ModuleID;
    /**
     * PageSize is stored as given, and nothing here compares it with the size of m_Contents.
     */
    private int PageSize;
    private List<MContentsBean> m_Contents;

    public int getModuleID() {
        return ModuleID;
    }

    public void setModuleID(int ModuleID) {
        this.ModuleID = ModuleID;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public List<MContentsBean> getM_Contents() {
        return m_Contents;
    }

    public void setM_Contents(List<MContentsBean> m_Contents) {
        this.m_Contents = m_Contents;
    }

    /**
     * Shares the simple name MContentsBean with the nested class in SpecialModuleBean but has
     * different fields. References must name the enclosing class to tell the two apart.
     */
    public static class MContentsBean {
        /**
         * Each item stores its own ModuleID, independent of the outer bean's ModuleID.
         */
        private int ModuleID;
        private int ItemID;
        private String Title;
        private String Description;
        private String LinkUrl;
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

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }

        public void setLinkUrl(String LinkUrl) {
            this.LinkUrl = LinkUrl;
        }

        public String getFaceImageUrl() {
            return FaceImageUrl;
        }

        public void setFaceImageUrl(String FaceImageUrl) {
            this.FaceImageUrl = FaceImageUrl;
        }
    }
}
