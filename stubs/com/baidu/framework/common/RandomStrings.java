/*
 * Stand-in for the framework library's random strings (com.baidu.framework.common).
 */
package com.baidu.framework.common;

import java.security.SecureRandom;

public final class RandomStrings {

    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomStrings() {
    }

    /** A random string of length letters, and digits too when withDigits. */
    public static String generate(int length, boolean withDigits) {
        String alphabet = withDigits ? LETTERS + DIGITS : LETTERS;
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return builder.toString();
    }
}
