/*
 * Reply to querying, adding or removing a favourite: Code and Message plus a boolean Result. Gson
 * leaves the primitive at false when the key is missing, which reads the same as not collected.
 */
package com.velrobex.network.bean;

/**
 * 收藏查询/添加/删除返回实体类
 * Result : true 已收藏（查询时），false 未收藏
 */
public class CollectionOperationBean {
    private String Code;
    private String Message;
    private boolean Result;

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

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }
}
