/*
 * Holds one search response: top-level string and int fields plus a list of MkContentsBean
 * results, each with two int IDs and six strings. The field names match the keys in the sample
 * comments letter for letter, case included. Every member is a plain accessor that stores or
 * returns a value without validating, copying or computing anything.
 */
package com.velrobex.network.bean;

import java.util.List;

/**
 * 搜索结果实体类
 */
public class SearchBean {

    /**
     * alias : string
     * sword : string
     * sDate : string
     * mk_SL : string
     * mk_ST : string
     * mk_CT : 0
     * mk_TTH : 0
     * mk_PC : 0
     * mk_PN : 0
     * mk_RC : 0
     * mk_CNT : 0
     * mk_Contents : [{"mk_MID":0,"mk_IID":0,"mk_STT":"string","mk_MTT":"string","mk_SDT":"string","mk_URL":"string","mk_MURL":"string","Type":"string"}]
     */

    private String alias;
    private String sword;
    private String sDate;
    private String mk_SL;
    private String mk_ST;
    /**
     * The six int fields default to 0 when never set, so a real 0 cannot be told apart from an
     * absent value.
     */
    private int mk_CT;
    private int mk_TTH;
    private int mk_PC;
    private int mk_PN;
    private int mk_RC;
    private int mk_CNT;
    /**
     * Null until set. getMk_Contents returns this same reference, so callers should check for null
     * before iterating.
     */
    private List<MkContentsBean> mk_Contents;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getSword() {
        return sword;
    }

    public void setSword(String sword) {
        this.sword = sword;
    }

    /**
     * The accessors for sDate are spelled getSDate/setSDate. Bean introspection therefore derives
     * the property name SDate, because two leading capitals are left as they are, not sDate.
     */
    public String getSDate() {
        return sDate;
    }

    public void setSDate(String sDate) {
        this.sDate = sDate;
    }

    public String getMk_SL() {
        return mk_SL;
    }

    public void setMk_SL(String mk_SL) {
        this.mk_SL = mk_SL;
    }

    public String getMk_ST() {
        return mk_ST;
    }

    public void setMk_ST(String mk_ST) {
        this.mk_ST = mk_ST;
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
     * Static nested class, so results can be created without a SearchBean instance. It shares
     * mk_MID, mk_IID, mk_STT, mk_SDT and mk_URL with TextListBean.MkContentsBean, but adds mk_MTT,
     * mk_MURL and Type and lacks mk_FacePicUrl.
     */
    public static class MkContentsBean {
        /**
         * mk_MID : 0
         * mk_IID : 0
         * mk_STT : string
         * mk_MTT : string
         * mk_SDT : string
         * mk_URL : string
         * mk_MURL : string
         * Type : string
         */

        private int mk_MID;
        private int mk_IID;
        private String mk_STT;
        private String mk_MTT;
        private String mk_SDT;
        private String mk_URL;
        private String mk_MURL;
        private String Type;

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

        public String getMk_MTT() {
            return mk_MTT;
        }

        public void setMk_MTT(String mk_MTT) {
            this.mk_MTT = mk_MTT;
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

        public String getMk_MURL() {
            return mk_MURL;
        }

        public void setMk_MURL(String mk_MURL) {
            this.mk_MURL = mk_MURL;
        }

        /**
         * Type is the only field here without the mk_ prefix, matching the capitalised key in the
         * sample above.
         */
        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }
    }
}
