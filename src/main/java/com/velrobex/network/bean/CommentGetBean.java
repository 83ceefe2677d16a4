/*
 * Reply to fetching comments: Code and Message plus a list of entries, each carrying the user
 * name, the message text and a creation date. Field names follow the JSON keys exactly, capitals
 * included, because Gson matches them by name.
 */
package com.velrobex.network.bean;

import java.util.List;

/**
 * 获取评论返回实体类
 * Code : "1" 成功，其他为失败，失败时显示 Message
 * Result : [{"UserName":"string","MessageText":"string","CreateDate":"string"}]
 */
public class CommentGetBean {
    private String Code;
    private String Message;
    /**
     * Gson leaves this null, not an empty list, when the reply omits Result.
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
        private String UserName;
        private String MessageText;
        /**
         * Kept as the raw string from the reply; no date parsing or formatting happens here.
         */
        private String CreateDate;

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getMessageText() {
            return MessageText;
        }

        public void setMessageText(String messageText) {
            MessageText = messageText;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String createDate) {
            CreateDate = createDate;
        }
    }
}
