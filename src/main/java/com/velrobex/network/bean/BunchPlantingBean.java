/*
 * Mutable holder for a page with an int id, a name and a list of module entries; each getter
 * returns the stored value unchanged and each setter overwrites it without checks. Nothing is
 * derived or validated, so an unset int reads 0 and an unset reference reads null.
 */
package com.velrobex.network.bean;

import java.util.List;

public class BunchPlantingBean {

    private int PageID;
    private String PageName;
    private List<ModulesInPageBean> ModulesInPage;

    public int getPageID() {
        return PageID;
    }

    public void setPageID(int PageID) {
        this.PageID = PageID;
    }

    public String getPageName() {
        return PageName;
    }

    public void setPageName(String PageName) {
        this.PageName = PageName;
    }

    public List<ModulesInPageBean> getModulesInPage() {
        return ModulesInPage;
    }

    /**
     * Keeps the caller's list object itself, so later edits to that list show through
     * getModulesInPage.
     */
    public void setModulesInPage(List<ModulesInPageBean> ModulesInPage) {
        this.ModulesInPage = ModulesInPage;
    }

    /**
     * Static nested type, so entries are built without a page instance and join a page only
     * through setModulesInPage.
     */
    public static class ModulesInPageBean {

        private int ModuleID;
        private String ModuleName;
        private String PageBackGroundPic;
        private String Type;

        public int getModuleID() {
            return ModuleID;
        }

        public void setModuleID(int ModuleID) {
            this.ModuleID = ModuleID;
        }

        public String getModuleName() {
            return ModuleName;
        }

        public void setModuleName(String ModuleName) {
            this.ModuleName = ModuleName;
        }

        public String getPageBackGroundPic() {
            return PageBackGroundPic;
        }

        public void setPageBackGroundPic(String PageBackGroundPic) {
            this.PageBackGroundPic = PageBackGroundPic;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }
    }
}
