/*
 * Holds the signed-in user's strings; isVip treats only "1" as VIP, so null or any other value
 * gives false.
 */
package com.xy.common.xysdk.data;

/**
 * The signed-in user.
 */
public class XYUserInfo {
    public String id;
    public String account;
    public String token;
    /** "0" normal, "2" and "3" still to be verified. */
    public String status;
    public String uname;
    public String from;
    public String vip;

    public boolean isVip() {
        return "1".equals(vip);
    }
}
