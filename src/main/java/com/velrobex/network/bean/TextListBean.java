/*
 * Holds one article list response: top-level int and string fields plus a list of MkContentsBean
 * items, each with two int IDs and four strings. It shares mk_CT, mk_TTH, mk_PC, mk_PN, mk_RC,
 * mk_CNT and a mk_Contents list with SearchBean. Its other outer fields and its item fields
 * differ, so the two types cannot be swapped. All members only store or return values.
 */
package com.velrobex.network.bean;

import java.util.List;

/**
 * 文章列表实体类
 */
public class TextListBean {

    /**
     * mk_MID : 0
     * mk_MNM : string
     * mk_CID : 0
     * mk_CNM : string
     * mk_CURL : string
     * mk_CT : 0
     * mk_TTH : 0
     * mk_PC : 0
     * mk_PN : 0
     * mk_RC : 0
     * mk_CNT : 0
     * mk_Contents : [{"mk_MID":0,"mk_IID":0,"mk_STT":"string","mk_SDT":"string","mk_URL":"string","mk_FacePicUrl":"string"}]
     */

    private int mk_MID;
    private String mk_MNM;
    private int mk_CID;
    private String mk_CNM;
    private String mk_CURL;
    /**
     * These six ints default to 0 when absent, and nothing here compares any of them with the size
     * of mk_Contents.
     */
    private int mk_CT;
    private int mk_TTH;
    private int mk_PC;
    private int mk_PN;
    private int mk_RC;
    private int mk_CNT;
    /**
     * Null until setMk_Contents runs. The getter hands back that same list, so a caller's edits
     * change this bean's content.
     */
    private List<MkContentsBean> mk_Contents;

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

    public List<MkContentsBean> getMk_Contents() {
        return mk_Contents;
    }

    public void setMk_Contents(List<MkContentsBean> mk_Contents) {
        this.mk_Contents = mk_Contents;
    }

    /**
     * Static nested class. Its mk_MID is stored per item and is never copied from the outer
     * mk_MID.
     */
    public static class MkContentsBean {
        /**
         * mk_MID : 0
         * mk_IID : 0
         * mk_STT : string
         * mk_SDT : string
         * mk_URL : string
         * mk_FacePicUrl : string
         */

        private int mk_MID;
        private int mk_IID;
        private String mk_STT;
        private String mk_SDT;
        private String mk_URL;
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

        /**
         * mk_FacePicUrl keeps mixed case after the prefix, matching the sample key letter for
         * letter.
         */
        public String getMk_FacePicUrl() {
            return mk_FacePicUrl;
        }

        public void setMk_FacePicUrl(String mk_FacePicUrl) {
            this.mk_FacePicUrl = mk_FacePicUrl;
        }
    }
}
