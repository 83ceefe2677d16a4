/*
 * Login reply: Code and Message plus a nested object carrying the session key and numeric user id,
 * with field names matching the JSON keys.
 */
package com.velrobex.network.bean;

/**
 * 登录返回实体类
 * Code : "1" 成功，其他为失败，失败时显示 Message
 * Result : {"SessionKey":"string","UserId":0}
 */
public class LoginBean {
    private String Code;
    private String Message;
    /**
     * Null when the reply carries no Result object, so read Code before calling its getters.
     */
    private ResultBean Result;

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

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean result) {
        Result = result;
    }

    public static class ResultBean {
        private String SessionKey;
        /**
         * A primitive int, so a missing key reads as 0 rather than null.
         */
        private int UserId;

        public String getSessionKey() {
            return SessionKey;
        }

        public void setSessionKey(String sessionKey) {
            SessionKey = sessionKey;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }
    }
}
