/*
 * Holds verification flags; RealNamePayHandler treats limitStatus or timeStatus equal to 1 as a
 * limited user.
 */
package com.xy.common.xysdk;

/**
 * The verification reply of profile/userVerified.
 */
public class RealNameResult {
    public String status;
    public int unsmzLimitLogin;
    public int antiAddictionLoginType;
    public int limitStatus;
    public int timeStatus;
}
