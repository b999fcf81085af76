/*
 * Turns a byte array into an uppercase hex string, two characters per byte, with "" for null.
 */
package com.zaldadex.zaldadex.net;

import java.util.Locale;

public class HexUtil {

    /**
     * 转换bytes为16进制字符串<br>
     */
    public static final String bytesToHex(byte[] bytes) {
        if (bytes == null){
            return "";
        }
        StringBuffer sb = new StringBuffer(bytes.length);
        String sTmp;
        
        for (int i = 0; i < bytes.length; i++) {
            // Masking makes negative bytes 0–255, e.g. -1 becomes "ff".
            sTmp = Integer.toHexString(0xFF & bytes[i]);
            // A single digit is left-padded, so 10 becomes "0A".
            if (sTmp.length() < 2){
                sb.append(0);
            }
            sb.append(sTmp.toUpperCase(Locale.getDefault()));
        }
        return sb.toString();
    }
}
