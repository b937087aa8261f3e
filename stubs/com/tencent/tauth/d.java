/*
 * Stand-in for the QQ SDK's error (com.tencent.tauth, shrunk name d).
 */
package com.tencent.tauth;

public class d {
    /** Code. */
    public int a;
    /** Message. */
    public String b;
    /** Detail. */
    public String c;
}
