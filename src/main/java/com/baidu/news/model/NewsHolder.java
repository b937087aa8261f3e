/*
 * Holds a fixed News reference together with mutable priority, label and hint values.
 */
package com.baidu.news.model;

public class NewsHolder {
    final News news;
    public int priority;
    public String label;
    public String hint;

    public NewsHolder(News news) {
        this.news = news;
    }
}
