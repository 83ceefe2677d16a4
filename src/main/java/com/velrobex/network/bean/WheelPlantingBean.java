/*
 * Holds five int values and a list of MkContentsBean entries, each entry being one int and five
 * strings, all as mutable fields with plain getters and setters. Nothing is validated or derived:
 * the ints are not checked against the list size, and strings keep whatever value, null or empty
 * included, the caller stored.
 */
package com.velrobex.network.bean;

import java.util.List;

public class WheelPlantingBean {

    private int mk_CT;
    private int mk_MID;
    private int mk_TTH;
    private int mk_TTR;
    private int mk_IC;
    /**
     * Null until setMk_Contents runs. The setter keeps the caller's list reference, so the bean
     * and the caller share one list, and getMk_Contents returns that same object.
     */
    private List<MkContentsBean> mk_Contents;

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

    public List<MkContentsBean> getMk_Contents() {
        return mk_Contents;
    }

    public void setMk_Contents(List<MkContentsBean> mk_Contents) {
        this.mk_Contents = mk_Contents;
    }

    /**
     * Static nested type, so each instance stands alone without an outer WheelPlantingBean. Its
     * five string fields are stored without trimming or validation, and unset ones read null.
     */
    public static class MkContentsBean {

        private int mk_IID;
        private String mk_STT;
        private String mk_SDT;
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
