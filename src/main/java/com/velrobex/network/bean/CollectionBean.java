/*
 * Mirrors the favourites-list reply: a Code and Message pair plus a list of entries, each naming
 * an item id, a module id, a title and a type string. The capitalised field names match the JSON
 * keys that Gson reads case-sensitively, so they must stay as they are.
 */
package com.velrobex.network.bean;

import java.util.List;

/**
 * 收藏列表实体类
 * Result : [{"ItemID":0,"ModuleID":0,"Title":"string","Type":"string"}]
 * Type : vediolive, audiolive, audioalbum, vedioalbum, audio, vedio, article
 */
public class CollectionBean {
    private String Code;
    private String Message;
    /**
     * Gson leaves this null, not empty, when the reply has no Result key, so check it before
     * iterating.
     */
    private List<ResultBean> Result;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public List<ResultBean> getResult() {
        return Result;
    }

    public void setResult(List<ResultBean> result) {
        Result = result;
    }

    public static class ResultBean {
        private int ItemID;
        private int ModuleID;
        private String Title;
        /**
         * Kept as a plain string; nothing here checks it against the values listed in the class
         * comment.
         */
        private String Type;

        public int getItemID() {
            return ItemID;
        }

        public void setItemID(int itemID) {
            ItemID = itemID;
        }

        public int getModuleID() {
            return ModuleID;
        }

        public void setModuleID(int moduleID) {
            ModuleID = moduleID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }
    }
}
