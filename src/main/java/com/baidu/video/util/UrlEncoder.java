package com.baidu.video.util;

import java.nio.charset.StandardCharsets;

/**
 * Makes a url fit to request: what a url can't hold (spaces, other text than ASCII) is
 * percent-encoded as UTF-8, while the url's own characters (":/?&=#%") stay; null gives "".
 */
public class UrlEncoder {

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder encoded = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c > 0x20 && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0) {
                encoded.append((char) c);
            } else {
                encoded.append('%').append(String.format("%02X", c));
            }
        }
        return encoded.toString();
    }
}
