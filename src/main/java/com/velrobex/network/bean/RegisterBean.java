/*
 * Reply to registering, holding only Code and Message, whose capitalised names must match the JSON
 * keys exactly.
 */
package com.velrobex.network.bean;

/**
 * 注册返回实体类
 * Code : "1" 成功，其他为失败，失败时显示 Message
 */
public class RegisterBean {
    private String Code;
    private String Message;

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
}
