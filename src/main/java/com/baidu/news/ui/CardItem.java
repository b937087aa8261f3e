package com.baidu.news.ui;

/**
 * One interest card of the cold start screen: its title and picture, the channel keywords it
 * subscribes, whether it is picked, and the channel type id of those keywords.
 */
public class CardItem {
    public String title;
    public int imageRes;
    public String[] keywords;
    public boolean selected;
    public int id;

    public CardItem(String title, int imageRes, String[] keywords, boolean selected, int id) {
        this.title = title;
        this.imageRes = imageRes;
        this.keywords = keywords;
        this.selected = selected;
        this.id = id;
    }
}
