/*
 * Pairs an integer code with a name in package-private fields.
 */
package com.baidu.video.util;

public class CodeName {
    int code;
    String name;
    CodeName(int code, String name) {
        this.code = code;
        this.name = name;
    }
}
