/*
 * Holds an int Count and a list of MContentsBean page entries, each with a page name, a page ID
 * and a background picture string.
 */
package com.velrobex.network.bean;

import java.util.List;

public class SpecialModuleBean {
    /**
     * Count is set separately from m_Contents, so it may differ from the list size; nothing here
     * derives one from the other.
     */
    private int Count;
    private List<MContentsBean> m_Contents;

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public List<MContentsBean> getM_Contents() {
        return m_Contents;
    }

    public void setM_Contents(List<MContentsBean> m_Contents) {
        this.m_Contents = m_Contents;
    }

    public static class MContentsBean {
        private String PageName;
        private int PageID;
        private String PageBackGroundPic;

        public String getPageName() {
            return PageName;
        }

        public void setPageName(String PageName) {
            this.PageName = PageName;
        }

        public int getPageID() {
            return PageID;
        }

        public void setPageID(int PageID) {
            this.PageID = PageID;
        }

        public String getPageBackGroundPic() {
            return PageBackGroundPic;
        }

        public void setPageBackGroundPic(String PageBackGroundPic) {
            this.PageBackGroundPic = PageBackGroundPic;
        }
    }
}
