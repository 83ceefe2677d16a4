/*
 * Mutable holder for one item's details plus a list of its collection entries. Each entry carries
 * separate path and url strings for audio and video, a file name, a lyric and a local play flag.
 * All members are plain get/set pairs: nothing is computed, validated or kept in step between
 * fields, so the counts and paging values say only what a caller stored. Unset ints read 0, and
 * unset strings and the list read null.
 */
package com.velrobex.network.bean;

import java.util.List;

public class DemandDetailsBean {

    private int ModuleID;
    private int ItemID;
    private int version;
    private String Title;
    private String c_Title;
    /**
     * page_Index, num_PerPage and totalNum are stored as given with no range check, so a page
     * index of 0 and one never set look the same.
     */
    private int page_Index;
    private int m_ModuleMediaType;
    private int num_PerPage;
    /**
     * m_Code is kept as a bare int; nothing here reads or interprets it.
     */
    private int m_Code;
    private String m_ST;
    /**
     * Not tied to the list size: after setCollection_Contents with three entries, getTotalNum
     * still returns whatever was last set, or 0 if it was never set.
     */
    private int totalNum;
    private int WordLengh;
    private String FaceImageUrl;
    /**
     * Null until setCollection_Contents runs, so callers that iterate must handle null as well as
     * an empty list.
     */
    private List<CollectionContentsBean> collection_Contents;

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

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getC_Title() {
        return c_Title;
    }

    public void setC_Title(String c_Title) {
        this.c_Title = c_Title;
    }

    public int getPage_Index() {
        return page_Index;
    }

    public void setPage_Index(int page_Index) {
        this.page_Index = page_Index;
    }

    public int getM_ModuleMediaType() {
        return m_ModuleMediaType;
    }

    public void setM_ModuleMediaType(int m_ModuleMediaType) {
        this.m_ModuleMediaType = m_ModuleMediaType;
    }

    public int getNum_PerPage() {
        return num_PerPage;
    }

    public void setNum_PerPage(int num_PerPage) {
        this.num_PerPage = num_PerPage;
    }

    public int getM_Code() {
        return m_Code;
    }

    public void setM_Code(int m_Code) {
        this.m_Code = m_Code;
    }

    public String getM_ST() {
        return m_ST;
    }

    public void setM_ST(String m_ST) {
        this.m_ST = m_ST;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getWordLengh() {
        return WordLengh;
    }

    public void setWordLengh(int WordLengh) {
        this.WordLengh = WordLengh;
    }

    public List<CollectionContentsBean> getCollection_Contents() {
        return collection_Contents;
    }

    /**
     * Stores the given list reference, not a copy, so the caller and this bean share one list.
     */
    public void setCollection_Contents(List<CollectionContentsBean> collection_Contents) {
        this.collection_Contents = collection_Contents;
    }

    public String getFaceImageUrl() {
        return FaceImageUrl;
    }

    public void setFaceImageUrl(String FaceImageUrl) {
        this.FaceImageUrl = FaceImageUrl;

    }

    /**
     * Static nested entry type; each entry also carries its own collect_ModuleID and
     * collect_ItemID, which nothing compares with the outer ModuleID and ItemID.
     */
    public static class CollectionContentsBean {

        private int collect_ModuleID;
        private int collect_ItemID;
        private int collect_Index;
        private String collect_VedioPath;
        /**
         * collect_AudioPah and collect_AudioUrl, like the two video fields, are independent:
         * setting one leaves the other untouched, and nothing here chooses between them.
         */
        private String collect_AudioPah;
        private String collect_AudioUrl;
        private String collect_VedioUrl;
        private String fileName;
        private String lyric;
        /**
         * Playback flag for the list row: the server does not send it, the screens set it. It uses
         * the boolean bean form isPlay()/setPlay. It starts false.
         */
        private boolean isPlay;

        public int getCollect_ModuleID() {
            return collect_ModuleID;
        }

        public void setCollect_ModuleID(int collect_ModuleID) {
            this.collect_ModuleID = collect_ModuleID;
        }

        public int getCollect_ItemID() {
            return collect_ItemID;
        }

        public void setCollect_ItemID(int collect_ItemID) {
            this.collect_ItemID = collect_ItemID;
        }

        public int getCollect_Index() {
            return collect_Index;
        }

        public void setCollect_Index(int collect_Index) {
            this.collect_Index = collect_Index;
        }

        public String getCollect_VedioPath() {
            return collect_VedioPath;
        }

        public void setCollect_VedioPath(String collect_VedioPath) {
            this.collect_VedioPath = collect_VedioPath;
        }

        public String getCollect_AudioPah() {
            return collect_AudioPah;
        }

        public void setCollect_AudioPah(String collect_AudioPah) {
            this.collect_AudioPah = collect_AudioPah;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getCollect_AudioUrl() {
            return collect_AudioUrl;
        }

        public void setCollect_AudioUrl(String collect_AudioUrl) {
            this.collect_AudioUrl = collect_AudioUrl;
        }

        public String getCollect_VedioUrl() {
            return collect_VedioUrl;
        }

        public void setCollect_VedioUrl(String collect_VedioUrl) {
            this.collect_VedioUrl = collect_VedioUrl;
        }

        public String getLyric() {
            return lyric;
        }

        public void setLyric(String lyric) {
            this.lyric = lyric;
        }

        public boolean isPlay() {
            return isPlay;
        }

        /**
         * Changing the flag on one entry leaves every other entry as it was, so a rule such as
         * only one entry playing at a time has to be kept by whoever calls this.
         */
        public void setPlay(boolean play) {
            isPlay = play;
        }
    }
}
