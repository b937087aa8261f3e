/*
 * Section header of the comment list: a title and a type (none, hot or normal; normal by default)
 * that steers how rows render.
 */
package com.baidu.news.ui;

public class CommentGroup {
    public static int TYPE_NONE = 0;

    public static int TYPE_HOT = 1;

    public static int TYPE_NORMAL = 2;

    public String title;

    public int type = TYPE_NORMAL;

    public CommentGroup(String title) {
        this.title = title;
    }

    public CommentGroup(String title, int type) {
        this(title);
        this.type = type;
    }

}
