package com.xy.common.xysdk.data;

/**
 * Settings the server sends at start.
 */
public class XYSettings {
    /** Real-name rule for payments: "2" makes closing the real-name screen close the pay screen. */
    public String pay_smz;
}
