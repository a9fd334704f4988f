/*
 * Generic reply envelope: code 200 alone counts as success, and result holds the payload.
 */
package com.xy.common.xysdk.data;

/**
 * The envelope of every server reply.
 */
public class XYCommonResp<T> {
    public int code;
    public String msg;
    public T result;

    public boolean isSuccess() {
        return code == 200;
    }
}
