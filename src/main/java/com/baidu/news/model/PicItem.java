/*
 * Plain data for one picture of a set, with isLast defaulting to 1 and modelInfo to an empty
 * string.
 */
package com.baidu.news.model;

public class PicItem {
    public int height;
    public int width;
    public int isLast = 1;
    public String objUrl;
    public String modelInfo = "";
    public String title;
}
