/*
 * Holds one page of media-listing values as plain mutable fields, each with its own getter and
 * setter, plus a list of nested MContentsBean entries that carry titles, image strings, link
 * strings, file paths and a play flag. No method computes or checks anything: every setter stores
 * its argument as given and every getter returns the stored value, so nulls, zeros, negatives and
 * empty lists pass through unchanged. Until a setter runs, int fields read 0, the boolean reads
 * false and object fields read null.
 */
package com.velrobex.network.bean;

import java.util.List;

/**
 * Page-level values: module and channel identity, sizes, paging counters and the m_Contents list.
 * None of the counters is checked against the others or against the size of the list.
 */
public class VideoAudioListBean {

    private int version;
    private int m_ModuleID;
    private String m_ModuleTitle;
    private int m_ChannelID;
    private String m_ChannelName;
    /**
     * Declared as Object, so any value can be stored; callers must check its runtime type before
     * casting what getMk_CURL returns.
     */
    private Object mk_CURL;
    private int m_Code;
    private int m_Height;
    private int m_PicHeight;
    private int m_TitleL;
    private int m_MediaC;
    /**
     * m_PerPageCount and m_PageNumber are stored without a range check, so 0 or negative values
     * are kept as given.
     */
    private int m_PerPageCount;
    private int m_PageNumber;
    /**
     * m_RecCnt and m_ActualCount are independent ints; nothing here derives either one from the
     * other or from m_Contents.size().
     */
    private int m_RecCnt;
    private int m_ActualCount;
    private String m_ST;
    /**
     * Null until setM_Contents runs. The setter keeps the caller's list reference, so later
     * changes made through that reference show up in getM_Contents and the reverse.
     */
    private List<MContentsBean> m_Contents;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getM_ModuleID() {
        return m_ModuleID;
    }

    public void setM_ModuleID(int m_ModuleID) {
        this.m_ModuleID = m_ModuleID;
    }

    public String getM_ModuleTitle() {
        return m_ModuleTitle;
    }

    public void setM_ModuleTitle(String m_ModuleTitle) {
        this.m_ModuleTitle = m_ModuleTitle;
    }

    public int getM_ChannelID() {
        return m_ChannelID;
    }

    public void setM_ChannelID(int m_ChannelID) {
        this.m_ChannelID = m_ChannelID;
    }

    public String getM_ChannelName() {
        return m_ChannelName;
    }

    public void setM_ChannelName(String m_ChannelName) {
        this.m_ChannelName = m_ChannelName;
    }

    public Object getMk_CURL() {
        return mk_CURL;
    }

    public void setMk_CURL(Object mk_CURL) {
        this.mk_CURL = mk_CURL;
    }

    public int getM_Code() {
        return m_Code;
    }

    public void setM_Code(int m_Code) {
        this.m_Code = m_Code;
    }

    public int getM_Height() {
        return m_Height;
    }

    public void setM_Height(int m_Height) {
        this.m_Height = m_Height;
    }

    public int getM_PicHeight() {
        return m_PicHeight;
    }

    public void setM_PicHeight(int m_PicHeight) {
        this.m_PicHeight = m_PicHeight;
    }

    public int getM_TitleL() {
        return m_TitleL;
    }

    public void setM_TitleL(int m_TitleL) {
        this.m_TitleL = m_TitleL;
    }

    public int getM_MediaC() {
        return m_MediaC;
    }

    public void setM_MediaC(int m_MediaC) {
        this.m_MediaC = m_MediaC;
    }

    public int getM_PerPageCount() {
        return m_PerPageCount;
    }

    public void setM_PerPageCount(int m_PerPageCount) {
        this.m_PerPageCount = m_PerPageCount;
    }

    public int getM_PageNumber() {
        return m_PageNumber;
    }

    public void setM_PageNumber(int m_PageNumber) {
        this.m_PageNumber = m_PageNumber;
    }

    public int getM_RecCnt() {
        return m_RecCnt;
    }

    public void setM_RecCnt(int m_RecCnt) {
        this.m_RecCnt = m_RecCnt;
    }

    public int getM_ActualCount() {
        return m_ActualCount;
    }

    public void setM_ActualCount(int m_ActualCount) {
        this.m_ActualCount = m_ActualCount;
    }

    public String getM_ST() {
        return m_ST;
    }

    public void setM_ST(String m_ST) {
        this.m_ST = m_ST;
    }

    /**
     * Returns the stored list itself, which may be null, so callers should test for null before
     * iterating.
     */
    public List<MContentsBean> getM_Contents() {
        return m_Contents;
    }

    public void setM_Contents(List<MContentsBean> m_Contents) {
        this.m_Contents = m_Contents;
    }

    /**
     * Static nested type, so entries can be built without an outer VideoAudioListBean. Its
     * m_ModuleID is a separate field from the outer one, and nothing keeps the two equal.
     */
    public static class MContentsBean {

        private int m_ModuleID;
        private String m_Album_Face;
        private int m_ItemID;
        private int m_Audio_DownNum;
        /**
         * pageName and ModuleName are declared as Object, so any value can be stored and callers
         * must check the runtime type before casting.
         */
        private Object pageName;
        private Object ModuleName;
        /**
         * The four collect_ strings and the two path strings are stored exactly as given; no
         * prefix, host or format is applied here, so any caller that needs a complete link must
         * build it from these values.
         */
        private String collect_AudioUrl;
        private String collect_Url;
        private String collect_EditUrl;
        private String collect_VedioUrl;
        private String m_Title;
        private String c_Title;
        private String m_CreateDate;
        private String m_Vedio_Face;
        private String m_Singer_Name;
        private String m_Performers;
        private String m_Recitation;
        private String audio_Path;
        private String vedio_Path;
        /**
         * Defaults to false. isPlay() and setPlay(boolean) form the accessor pair for this
         * boolean, so the getter has no get prefix and the setter name drops the is prefix.
         */
        private boolean isPlay;

        public int getM_ModuleID() {
            return m_ModuleID;
        }

        public void setM_ModuleID(int m_ModuleID) {
            this.m_ModuleID = m_ModuleID;
        }

        public int getM_ItemID() {
            return m_ItemID;
        }

        public void setM_ItemID(int m_ItemID) {
            this.m_ItemID = m_ItemID;
        }

        public int getM_Audio_DownNum() {
            return m_Audio_DownNum;
        }

        public void setM_Audio_DownNum(int m_Audio_DownNum) {
            this.m_Audio_DownNum = m_Audio_DownNum;
        }

        public String getM_Album_Face() {
            return m_Album_Face;
        }

        public void setM_Album_Face(String m_Album_Face) {
            this.m_Album_Face = m_Album_Face;
        }

        public String getM_Title() {
            return m_Title;
        }

        public void setM_Title(String m_Title) {
            this.m_Title = m_Title;
        }

        public String getC_Title() {
            return c_Title;
        }

        public void setC_Title(String c_Title) {
            this.c_Title = c_Title;
        }

        public String getM_CreateDate() {
            return m_CreateDate;
        }

        public void setM_CreateDate(String m_CreateDate) {
            this.m_CreateDate = m_CreateDate;
        }

        public String getM_Vedio_Face() {
            return m_Vedio_Face;
        }

        public void setM_Vedio_Face(String m_Vedio_Face) {
            this.m_Vedio_Face = m_Vedio_Face;
        }

        public String getM_Singer_Name() {
            return m_Singer_Name;
        }

        public void setM_Singer_Name(String m_Singer_Name) {
            this.m_Singer_Name = m_Singer_Name;
        }

        public String getM_Performers() {
            return m_Performers;
        }

        public void setM_Performers(String m_Performers) {
            this.m_Performers = m_Performers;
        }

        public Object getPageName() {
            return pageName;
        }

        public void setPageName(Object pageName) {
            this.pageName = pageName;
        }

        public Object getModuleName() {
            return ModuleName;
        }

        public void setModuleName(Object ModuleName) {
            this.ModuleName = ModuleName;
        }

        public String getCollect_AudioUrl() {
            return collect_AudioUrl;
        }

        public String getCollect_Url() {
            return collect_Url;
        }

        public void setCollect_Url(String collect_Url) {
            this.collect_Url = collect_Url;
        }

        public void setCollect_AudioUrl(String collect_AudioUrl) {
            this.collect_AudioUrl = collect_AudioUrl;
        }

        public String getCollect_EditUrl() {
            return collect_EditUrl;
        }

        public void setCollect_EditUrl(String collect_EditUrl) {
            this.collect_EditUrl = collect_EditUrl;
        }

        public String getCollect_VedioUrl() {
            return collect_VedioUrl;
        }

        public void setCollect_VedioUrl(String collect_VedioUrl) {
            this.collect_VedioUrl = collect_VedioUrl;
        }

        public String getM_Recitation() {
            return m_Recitation;
        }

        public void setM_Recitation(String m_Recitation) {
            this.m_Recitation = m_Recitation;
        }

        public String getAudio_Path() {
            return audio_Path;
        }

        public void setAudio_Path(String audio_Path) {
            this.audio_Path = audio_Path;
        }

        public String getVedio_Path() {
            return vedio_Path;
        }

        public void setVedio_Path(String vedio_Path) {
            this.vedio_Path = vedio_Path;
        }

        public boolean isPlay() {
            return isPlay;
        }

        /**
         * Assigns the field directly and notifies no listener or adapter, so a view that shows
         * this entry must be refreshed by the caller after the flag changes.
         */
        public void setPlay(boolean play) {
            isPlay = play;
        }
    }
}
