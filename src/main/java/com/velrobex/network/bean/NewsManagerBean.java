/*
 * Describes one page and the modules placed on it. It holds a page ID, a page name typed as
 * Object, and a list of ModulesInPageBean entries, each with a module ID, a name and a Type
 * string. Neither class is Parcelable, and no method does more than read or store a field.
 */
package com.velrobex.network.bean;

import java.util.List;

public class NewsManagerBean {
    private int PageID;
    /**
     * PageName is typed Object, not String, so callers must check and cast whatever value it
     * holds.
     */
    private Object PageName;

    public int getPageID() {
        return PageID;
    }

    public void setPageID(int PageID) {
        this.PageID = PageID;
    }

    public Object getPageName() {
        return PageName;
    }

    public void setPageName(Object PageName) {
        this.PageName = PageName;
    }

    public List<ModulesInPageBean> getModulesInPage() {
        return ModulesInPage;
    }

    public void setModulesInPage(List<ModulesInPageBean> ModulesInPage) {
        this.ModulesInPage = ModulesInPage;
    }

    /**
     * Declared after its accessors; in Java the position of a field has no effect on them.
     */
    private List<ModulesInPageBean> ModulesInPage;

    public static class ModulesInPageBean {
        private int ModuleID;
        private String ModuleName;
        private String Type;

        public ModulesInPageBean() {
        }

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

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }
    }
}
