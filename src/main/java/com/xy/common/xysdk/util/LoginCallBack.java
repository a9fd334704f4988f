package com.xy.common.xysdk.util;

/**
 * Told how a real-name step ended; XYLoginCenter implements it.
 */
public interface LoginCallBack {
    /** The step was closed without a verification. */
    void notifyClosed();

    /** The user's status is now the given one; "0" lets the user in. */
    void notifyStatus(String status);
}
