/*
 * A tab entry identified by its type and key, with the remaining fields carrying display data.
 */
package com.baidu.news.model;

public class TabItem {
    private static final String TAG = TabItem.class.getSimpleName();
    /**
     * 项类型
     */
    public int type = 1;
    public String key = "";
    public String label;
    public String hint;
    
    public String tag;

    public String image;
    /**
     * 是否显示
     */
    public boolean visible = true;
    public String extra;

    public TabItem(int t, String k, boolean visible) {
        this.type = t;
        this.key = k;
        this.visible = visible;
    }

    public TabItem(int t, String k, String extra, boolean visible) {
        this.type = t;
        this.key = k;
        this.visible = visible;
        this.extra = extra;
    }
    
    /**
     * 默认构造方法
     */
    public TabItem() {
    }
    
    @Override
    public boolean equals(Object obj) {
        boolean flag = false;
        if (null != obj && obj instanceof TabItem) {
            // Two items are equal when both type and key match; label, visibility and the other
            // fields are ignored.
            flag = type == ((TabItem)obj).type && key.equals(((TabItem)obj).key);
        }
        return flag;
    }
    
    @Override
    public int hashCode() {
        // Stays consistent with equals by combining the same two fields; type 1 and key "a" give 1
        // + 97 = 98.
        return type +key.hashCode() ;
    }  
}
