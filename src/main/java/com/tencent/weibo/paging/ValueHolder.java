package com.tencent.weibo.paging;

/**
 * 该类可以用来对简单类型的属性进行封装
 * 
 */
public class ValueHolder {
    /**
     * 得到封装的内容
     * 
     * @return 封装的内容
     */
    public String getValue() {
        return value;
    }

    /**
     * 默认构造方法
     */
    public ValueHolder() {

    }

    /**
     * 使用构造方法，对该类进行封装
     * 
     * @param str
     *            字符串内容
     */
    public ValueHolder(String str) {
        this.value = str;
    }

    /**
     * Only set by the constructor; the no-argument one leaves it null, so getValue then returns
     * null.
     */
    private String value;
}
