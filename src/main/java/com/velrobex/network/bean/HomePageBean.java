/*
 * Mutable holder for a home screen payload made of five parts: a rolling-picture block, a video
 * block, a version record, an article block and a list of page entries, each modelled by its own
 * static nested type. Every member is a plain get/set pair, so data comes in only through setters
 * and goes out through getters, with no computation, checks or links between blocks. Unset ints
 * read 0 and unset references, including all the lists, read null, so callers must guard each
 * block before walking into its nested fields.
 */
package com.velrobex.network.bean;

import java.util.List;

public class HomePageBean {

    /**
     * Each top-level block is held independently, and any of the five may be null while the others
     * are set, so a caller checks each one on its own.
     */
    private RollPicsBean RollPics;
    private VideosBean Videos;
    /**
     * The getter and setter use the name Version, matching the capitalized field; the int version
     * inside VideosBean is a different value.
     */
    private VersionBean Version;
    /**
     * The only lowercase top-level field; its accessors are getArticels and setArticels.
     */
    private ArticelsBean articels;
    /**
     * Setters for this list and the nested lists keep the caller's list object itself, so edits
     * made after setting show through the getter.
     */
    private List<PagesBean> pages;

    public RollPicsBean getRollPics() {
        return RollPics;
    }

    /**
     * Replaces the whole block reference; the previous block and its list are not merged with the
     * new one.
     */
    public void setRollPics(RollPicsBean RollPics) {
        this.RollPics = RollPics;
    }

    public VideosBean getVideos() {
        return Videos;
    }

    public void setVideos(VideosBean Videos) {
        this.Videos = Videos;
    }

    public VersionBean getVersion() {
        return Version;
    }

    public void setVersion(VersionBean Version) {
        this.Version = Version;
    }

    public ArticelsBean getArticels() {
        return articels;
    }

    public void setArticels(ArticelsBean articels) {
        this.articels = articels;
    }

    public List<PagesBean> getPages() {
        return pages;
    }

    public void setPages(List<PagesBean> pages) {
        this.pages = pages;
    }

    /**
     * Static nested block whose items are MkContentsBean, a different type from the
     * MkContentsBeanX items of the article block, so the compiler keeps the two lists apart.
     */
    public static class RollPicsBean {

        /**
         * Typed Object, so the getter returns whatever was stored; code that needs a String must
         * test with instanceof before casting or it risks a ClassCastException.
         */
        private Object mk_ST;
        private String mk_SL;
        /**
         * mk_CT, mk_MID, mk_TTH, mk_TTR and mk_IC are stored ints only and none is derived from
         * mk_Contents, so with a four-item list mk_IC still reads 0 unless it was set.
         */
        private int mk_CT;
        private int mk_MID;
        private int mk_TTH;
        private int mk_TTR;
        private int mk_IC;
        /**
         * Null until set, and never replaced by an empty list here.
         */
        private List<MkContentsBean> mk_Contents;

        public Object getMk_ST() {
            return mk_ST;
        }

        public void setMk_ST(Object mk_ST) {
            this.mk_ST = mk_ST;
        }

        public String getMk_SL() {
            return mk_SL;
        }

        public void setMk_SL(String mk_SL) {
            this.mk_SL = mk_SL;
        }

        public int getMk_CT() {
            return mk_CT;
        }

        public void setMk_CT(int mk_CT) {
            this.mk_CT = mk_CT;
        }

        public int getMk_MID() {
            return mk_MID;
        }

        public void setMk_MID(int mk_MID) {
            this.mk_MID = mk_MID;
        }

        public int getMk_TTH() {
            return mk_TTH;
        }

        public void setMk_TTH(int mk_TTH) {
            this.mk_TTH = mk_TTH;
        }

        public int getMk_TTR() {
            return mk_TTR;
        }

        public void setMk_TTR(int mk_TTR) {
            this.mk_TTR = mk_TTR;
        }

        public int getMk_IC() {
            return mk_IC;
        }

        public void setMk_IC(int mk_IC) {
            this.mk_IC = mk_IC;
        }

        /**
         * Returns the stored list itself, so adding or removing items through it changes this
         * block.
         */
        public List<MkContentsBean> getMk_Contents() {
            return mk_Contents;
        }

        public void setMk_Contents(List<MkContentsBean> mk_Contents) {
            this.mk_Contents = mk_Contents;
        }

        /**
         * One rolling item with its own mk_IID and several string fields; it holds no reference
         * back to its RollPicsBean.
         */
        public static class MkContentsBean {

            private int mk_IID;
            /**
             * mk_STT and mk_SDT are stored strings only; no trimming or length limit applies.
             */
            private String mk_STT;
            private String mk_SDT;
            /**
             * mk_URL, mk_IMGURL and mk_IMGTURL are separate strings; nothing checks their format
             * or fills one from another when it is null.
             */
            private String mk_URL;
            private String mk_IMGURL;
            private String mk_IMGTURL;

            public int getMk_IID() {
                return mk_IID;
            }

            public void setMk_IID(int mk_IID) {
                this.mk_IID = mk_IID;
            }

            public String getMk_STT() {
                return mk_STT;
            }

            public void setMk_STT(String mk_STT) {
                this.mk_STT = mk_STT;
            }

            public String getMk_SDT() {
                return mk_SDT;
            }

            public void setMk_SDT(String mk_SDT) {
                this.mk_SDT = mk_SDT;
            }

            public String getMk_URL() {
                return mk_URL;
            }

            public void setMk_URL(String mk_URL) {
                this.mk_URL = mk_URL;
            }

            public String getMk_IMGURL() {
                return mk_IMGURL;
            }

            public void setMk_IMGURL(String mk_IMGURL) {
                this.mk_IMGURL = mk_IMGURL;
            }

            public String getMk_IMGTURL() {
                return mk_IMGTURL;
            }

            public void setMk_IMGTURL(String mk_IMGTURL) {
                this.mk_IMGTURL = mk_IMGTURL;
            }
        }
    }

    /**
     * Static nested block holding a list of MContentsBean items beside many plain ints and
     * strings, none of which is computed from the list.
     */
    public static class VideosBean {

        /**
         * Each MContentsBean item also has its own m_ModuleID, and nothing keeps it equal to this
         * block-level value.
         */
        private int m_ModuleID;
        private String m_ModuleTitle;
        private int m_ChannelID;
        private String m_ChannelName;
        /**
         * m_CURL and m_SL are typed Object, unlike the String-typed m_ST beside them, so callers
         * should cast them only after an instanceof check.
         */
        private Object m_CURL;
        private int m_Code;
        /**
         * m_Height and m_PicHeight are separate ints; neither is scaled from the other.
         */
        private int m_Height;
        private int m_PicHeight;
        private int m_TitleL;
        private int m_MediaC;
        private int m_PerPageCount;
        private int m_PageNumber;
        /**
         * m_RecCnt, m_ActualCount and m_PerPageCount are never compared with m_Contents: with five
         * items set and m_ActualCount left unset, getM_ActualCount returns 0.
         */
        private int m_RecCnt;
        private int m_ActualCount;
        private String m_ST;
        private Object m_SL;
        private List<MContentsBean> m_Contents;
        /**
         * This int is separate from VersionBean.VersionNo on the outer bean; setting one does not
         * change the other.
         */
        private int version;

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

        public Object getM_CURL() {
            return m_CURL;
        }

        public void setM_CURL(Object m_CURL) {
            this.m_CURL = m_CURL;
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

        public Object getM_SL() {
            return m_SL;
        }

        public void setM_SL(Object m_SL) {
            this.m_SL = m_SL;
        }

        /**
         * Returns the held list, not a copy, so changes made through the result alter this block's
         * contents.
         */
        public List<MContentsBean> getM_Contents() {
            return m_Contents;
        }

        public void setM_Contents(List<MContentsBean> m_Contents) {
            this.m_Contents = m_Contents;
        }

        /**
         * One video entry of independent fields. Its audio and video data each come as two
         * strings, a url and a path, and nothing here decides which one a caller uses.
         */
        public static class MContentsBean {

            private int m_ModuleID;
            private int m_ItemID;
            private String m_Title;
            /**
             * Kept as a String, so no date parsing or format check happens here; callers that
             * compare dates must parse it themselves.
             */
            private String m_CreateDate;
            private String m_Vedio_Face;
            private String m_Singer_Name;
            private String m_Performers;
            private String m_Recitation;
            /**
             * pageName and ModuleName are typed Object, so the getters hand back whatever was
             * stored; test the type before treating either as a String.
             */
            private Object pageName;
            private Object ModuleName;
            private String collect_AudioUrl;
            /**
             * Another independent string; it is not built from collect_AudioUrl or
             * collect_VedioUrl.
             */
            private String collect_EditUrl;
            private String audio_Path;
            private String collect_VedioUrl;
            private String vedio_Path;
            /**
             * Stored int only; nothing here increments it, so it changes only through
             * setM_Audio_DownNum.
             */
            private int m_Audio_DownNum;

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

            public String getM_Title() {
                return m_Title;
            }

            public void setM_Title(String m_Title) {
                this.m_Title = m_Title;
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

            public String getM_Recitation() {
                return m_Recitation;
            }

            public void setM_Recitation(String m_Recitation) {
                this.m_Recitation = m_Recitation;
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

            public void setCollect_AudioUrl(String collect_AudioUrl) {
                this.collect_AudioUrl = collect_AudioUrl;
            }

            public String getCollect_EditUrl() {
                return collect_EditUrl;
            }

            public void setCollect_EditUrl(String collect_EditUrl) {
                this.collect_EditUrl = collect_EditUrl;
            }

            public String getAudio_Path() {
                return audio_Path;
            }

            public void setAudio_Path(String audio_Path) {
                this.audio_Path = audio_Path;
            }

            public String getCollect_VedioUrl() {
                return collect_VedioUrl;
            }

            public void setCollect_VedioUrl(String collect_VedioUrl) {
                this.collect_VedioUrl = collect_VedioUrl;
            }

            public String getVedio_Path() {
                return vedio_Path;
            }

            public void setVedio_Path(String vedio_Path) {
                this.vedio_Path = vedio_Path;
            }

            public int getM_Audio_DownNum() {
                return m_Audio_DownNum;
            }

            public void setM_Audio_DownNum(int m_Audio_DownNum) {
                this.m_Audio_DownNum = m_Audio_DownNum;
            }
        }
    }

    /**
     * Static nested record of three values with no logic; nothing in this file compares VersionNo
     * with any other number.
     */
    public static class VersionBean {

        private int VersionNo;
        private String VersionName;
        private String VersionPath;

        public int getVersionNo() {
            return VersionNo;
        }

        public void setVersionNo(int VersionNo) {
            this.VersionNo = VersionNo;
        }

        public String getVersionName() {
            return VersionName;
        }

        public void setVersionName(String VersionName) {
            this.VersionName = VersionName;
        }

        /**
         * Returns the stored string unchanged, or null when it was never set.
         */
        public String getVersionPath() {
            return VersionPath;
        }

        public void setVersionPath(String VersionPath) {
            this.VersionPath = VersionPath;
        }
    }

    /**
     * mk_ST is typed Object as in RollPicsBean, and mk_SL too (a String there). Here mk_CURL is a
     * String, while VideosBean types its m_CURL as Object.
     */
    public static class ArticelsBean {

        /**
         * mk_MID here and mk_MID on each MkContentsBeanX item are separate fields that nothing
         * keeps equal.
         */
        private int mk_MID;
        private String mk_MNM;
        private int mk_CID;
        private String mk_CNM;
        private String mk_CURL;
        private int mk_CT;
        private int mk_TTH;
        /**
         * mk_PC, mk_PN, mk_RC and mk_CNT are stored as given and none is derived from mk_Contents,
         * so an empty list does not reset them and a long one does not raise them.
         */
        private int mk_PC;
        private int mk_PN;
        private int mk_RC;
        private int mk_CNT;
        private Object mk_SL;
        private Object mk_ST;
        /**
         * Holds MkContentsBeanX items, so entries built for RollPicsBean cannot be added here.
         */
        private List<MkContentsBeanX> mk_Contents;

        public Object getMk_ST() {
            return mk_ST;
        }

        public void setMk_ST(Object mk_ST) {
            this.mk_ST = mk_ST;
        }

        public Object getMk_SL() {
            return mk_SL;
        }

        public void setMk_SL(Object mk_SL) {
            this.mk_SL = mk_SL;
        }

        public int getMk_MID() {
            return mk_MID;
        }

        public void setMk_MID(int mk_MID) {
            this.mk_MID = mk_MID;
        }

        public String getMk_MNM() {
            return mk_MNM;
        }

        public void setMk_MNM(String mk_MNM) {
            this.mk_MNM = mk_MNM;
        }

        public int getMk_CID() {
            return mk_CID;
        }

        public void setMk_CID(int mk_CID) {
            this.mk_CID = mk_CID;
        }

        public String getMk_CNM() {
            return mk_CNM;
        }

        public void setMk_CNM(String mk_CNM) {
            this.mk_CNM = mk_CNM;
        }

        public String getMk_CURL() {
            return mk_CURL;
        }

        /**
         * Accepts any string, including null; no url format is checked.
         */
        public void setMk_CURL(String mk_CURL) {
            this.mk_CURL = mk_CURL;
        }

        public int getMk_CT() {
            return mk_CT;
        }

        public void setMk_CT(int mk_CT) {
            this.mk_CT = mk_CT;
        }

        public int getMk_TTH() {
            return mk_TTH;
        }

        public void setMk_TTH(int mk_TTH) {
            this.mk_TTH = mk_TTH;
        }

        public int getMk_PC() {
            return mk_PC;
        }

        public void setMk_PC(int mk_PC) {
            this.mk_PC = mk_PC;
        }

        public int getMk_PN() {
            return mk_PN;
        }

        public void setMk_PN(int mk_PN) {
            this.mk_PN = mk_PN;
        }

        public int getMk_RC() {
            return mk_RC;
        }

        public void setMk_RC(int mk_RC) {
            this.mk_RC = mk_RC;
        }

        public int getMk_CNT() {
            return mk_CNT;
        }

        public void setMk_CNT(int mk_CNT) {
            this.mk_CNT = mk_CNT;
        }

        public List<MkContentsBeanX> getMk_Contents() {
            return mk_Contents;
        }

        /**
         * Keeps the caller's list; passing null leaves getMk_Contents returning null rather than
         * an empty list.
         */
        public void setMk_Contents(List<MkContentsBeanX> mk_Contents) {
            this.mk_Contents = mk_Contents;
        }

        /**
         * Article item type. Unlike MkContentsBean it has mk_MID and mk_FacePicUrl and lacks the
         * two image url fields, so the two types are not interchangeable.
         */
        public static class MkContentsBeanX {

            private int mk_MID;
            private int mk_IID;
            private String mk_STT;
            private String mk_SDT;
            private String mk_URL;
            /**
             * Null until set; the item has no fallback to the block-level mk_CURL.
             */
            private String mk_FacePicUrl;

            public int getMk_MID() {
                return mk_MID;
            }

            public void setMk_MID(int mk_MID) {
                this.mk_MID = mk_MID;
            }

            public int getMk_IID() {
                return mk_IID;
            }

            public void setMk_IID(int mk_IID) {
                this.mk_IID = mk_IID;
            }

            public String getMk_STT() {
                return mk_STT;
            }

            public void setMk_STT(String mk_STT) {
                this.mk_STT = mk_STT;
            }

            public String getMk_SDT() {
                return mk_SDT;
            }

            public void setMk_SDT(String mk_SDT) {
                this.mk_SDT = mk_SDT;
            }

            public String getMk_URL() {
                return mk_URL;
            }

            public void setMk_URL(String mk_URL) {
                this.mk_URL = mk_URL;
            }

            public String getMk_FacePicUrl() {
                return mk_FacePicUrl;
            }

            public void setMk_FacePicUrl(String mk_FacePicUrl) {
                this.mk_FacePicUrl = mk_FacePicUrl;
            }
        }
    }

    /**
     * Static nested page entry; getPages returns these in the list's stored order, since nothing
     * here sorts by Order.
     */
    public static class PagesBean {

        /**
         * Pid and Order are plain ints with no uniqueness or range check, so duplicates and 0
         * values pass through unchanged.
         */
        private int Pid;
        private int Order;
        private String PicUrl;

        public int getPid() {
            return Pid;
        }

        public void setPid(int Pid) {
            this.Pid = Pid;
        }

        /**
         * Returns the stored value only, so list position and Order may disagree; for example, an
         * entry with Order 2 can sit at index 0.
         */
        public int getOrder() {
            return Order;
        }

        public void setOrder(int Order) {
            this.Order = Order;
        }

        public String getPicUrl() {
            return PicUrl;
        }

        /**
         * Stores the string as given; a null or empty PicUrl is accepted.
         */
        public void setPicUrl(String PicUrl) {
            this.PicUrl = PicUrl;
        }
    }
}
