/*
 * Encodes a string as lowercase hex framed by the bytes of an int: the int's two low bytes come
 * first, lowest first, then each byte of the string, then the int's two high bytes.
 */
package com.baidu.news.util;

public class HexUtils {

    private static final String TAG = HexUtils.class.getSimpleName();
    private static final char[] HEX_DIGITS = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    private static final String byteToHex(int b) {
        int msb = b / 16;
        int lsb = b % 16;

        return "" + HEX_DIGITS[msb] + HEX_DIGITS[lsb];
    }

    private static final int[] splitBytes(int b) {
        int b0 = b & 0xFF;
        int b1 = (b & 0xFF00) >> 8;
        int b2 = (b & 0xFF0000) >> 16;
        // Masking after the shift drops the sign-extended bits, so a negative int still yields
        // values from 0 to 255.
        int b3 = (b >> 24) & 0xFF;

        return new int[]{b0, b1, b2, b3};
    }

    /**
     * For example, direction 0x0102 with input "A" gives "0201" + "41" + "0000". The input bytes
     * come from the platform default charset.
     */
    public static String encodeHex(int direction, String input) {
        int[] dir = splitBytes(direction);
        String encoded = "";

        encoded += HexUtils.byteToHex(dir[0]);
        encoded += HexUtils.byteToHex(dir[1]);

        byte[] bytes = input.getBytes();

        for (byte b : bytes) {
            encoded += HexUtils.byteToHex(b & 0xFF);
        }

        encoded += HexUtils.byteToHex(dir[2]);
        encoded += HexUtils.byteToHex(dir[3]);

        return encoded;
    }
}
