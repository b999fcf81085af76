/*
 * RC4: initState runs the key schedule and process XORs the data with the keystream. The same call
 * therefore both encrypts and decrypts. Each call builds a fresh state, so no state is shared
 * between calls.
 */
package com.c.util;

public class Rc4Cipher {

    private static byte[] initState(String pkey) {
        final int STATE_LENGTH = 256;

        int i = 0, j = 0;
        int keyPos = 0;
        int tmp = 0;
        // getBytes uses the platform default charset, so a non-ASCII key can give different bytes
        // on different platforms.
        byte[] key = pkey.getBytes();// get the key
        byte[] state = new byte[STATE_LENGTH];
        for (i = 0; i < STATE_LENGTH; i++)
            state[i] = (byte) i;
        if (key == null || key.length == 0)
            return null;
        i = 0;
        while (i < STATE_LENGTH) {
            // j += S[i] + key[i mod keyLength], modulo 256, then S[i] and S[j] are swapped. The &
            // 0xFF masks read the signed bytes as 0 to 255.
            j = ((j + (state[i] & 0xFF) + (key[keyPos] & 0xFF)) & 0xFF);
            tmp = state[i];
            state[i] = state[j];
            state[j] = (byte) tmp;
            keyPos++;
            keyPos %= key.length;
            i++;
        }
        return state;
    }

    public static byte[] encrypt(byte[] data, String pkey) {
        // A null data or key returns null without building any state.
        if (data == null || pkey == null) {
            return null;
        }
        return process(data, pkey);
    }

    private static byte[] process(byte[] data, String pkey) {
        int i = 0;
        int j = 0;
        int k = 0;
        byte[] state = initState(pkey);
        byte[] out = new byte[data.length];
        for (k = 0; k < data.length; k++) {
            i++;
            i = i & 0xFF;
            j = (j + (state[i] & 0xFF)) & 0xFF;
            byte temp = state[i];
            state[i] = state[j];
            state[j] = temp;
            // The output byte is S[(S[i]+S[j]) mod 256] XOR data[k]. The output has the same
            // length as the input.
            int t = ((state[i] & 0xFF) + (state[j] & 0xFF)) & 0xFF;
            byte cByte = data[k];
            out[k] = (byte) (state[t] ^ cByte);
        }
        return out;
    }

}
