/*
 * Plain holder of real-name status strings, named like the StringUtils fields that logout clears.
 */
package com.xy.common.xysdk.data;

/**
 * The account's real-name status, as profile/getUserStatus returns it.
 */
public class XY2AccountManagement {
    /** "1" once the account is bound to a verified identity. */
    public String isbang;
    public String realcard;
    public String realname;
    /** "1" adult, "0" minor. */
    public String agestatus;
}
