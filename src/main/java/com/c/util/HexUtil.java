/*
 * Turns text of hex digits into bytes, two characters per byte, using the position of each
 * character in a fixed uppercase alphabet.
 */
package com.c.util;

public class HexUtil {
    private static final String _hexAlphabet = "0123456789ABCDEF";

    /**
     * Convert a single hex character to a nibble (4 bits of data);
     *
     * @param aHexchar the hex character
     * @return Converted nibble, or -1 if the character is not an uppercase hex digit
     */
    public static byte hexCharToByte(char aHexchar) {
        // indexOf gives 0 to 15 for 0-9 and A-F, and -1 for any other character.
        return (byte)_hexAlphabet.indexOf(aHexchar);
    }

    /**
     * Converts a string of hex data into a byte array
     *
     * @param aHexStr A string that contains hex data.  Preferably in
     *                uppercase
     * @return Converted byte array, or null if the string is null or empty
     */
    public static byte[] hexStringToBytes(String aHexStr) {
        if (aHexStr == null || aHexStr.equals("")) {
            return null;
        } else {
            byte[] mHexBytes;

            // Make all alpha characters uppercase
            String arg = aHexStr.toUpperCase();
            final int cT = 2;

            // An odd trailing character is ignored, so "ABC" yields the single byte 0xAB.
            int mLen = arg.length() / cT;


            char[] chars = arg.toCharArray();
            mHexBytes = new byte[mLen];

            for (int i = 0; i < mLen; i++) {
                int pos = i * 2;
                // The high nibble is shifted left by 4 and ORed with the low one, so "7F" gives
                // 0x7F. A -1 from a bad character sets every bit it touches: "G5" gives 0xF5 and
                // "5G" gives 0xFF.
                mHexBytes[i] = (byte)(hexCharToByte(chars[pos]) << 4 | hexCharToByte(chars[pos + 1]));
            }
            return mHexBytes;
        }
    }

}
