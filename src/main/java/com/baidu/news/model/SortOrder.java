/*
 * Two sort orders, TIME and HOT, with no data attached to either.
 */
package com.baidu.news.model;

public enum SortOrder {
    TIME,
    HOT
}
