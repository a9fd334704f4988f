/*
 * Pairs a ciphertext with its key; XYLoginCenter's queries decrypt reply results from it.
 */
package com.xy.common.xysdk;

/**
 * An encrypted reply body, read with StringUtils.AESdecrypt(data, key).
 */
public class EncryptedData {
    public String data;
    public String key;
}
