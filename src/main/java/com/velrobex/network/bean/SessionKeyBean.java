/*
 * Pairs a SessionKey string with an Ip string; both start null and are stored and returned as they
 * are.
 */
package com.velrobex.network.bean;

public class SessionKeyBean {
    private String SessionKey;
    private String Ip;

    public String getSessionKey() {
        return SessionKey;
    }

    public void setSessionKey(String sessionKey) {
        SessionKey = sessionKey;
    }

    public String getIp() {
        return Ip;
    }

    public void setIp(String ip) {
        Ip = ip;
    }
}
