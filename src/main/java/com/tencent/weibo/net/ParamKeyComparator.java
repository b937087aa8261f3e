/*
 * Orders parameter keys by String.compareTo, reduced to -1, 0 or 1, so RequestParams.toString can
 * sort keys before joining them into a query string.
 */
package com.tencent.weibo.net;

import java.util.Comparator;

class ParamKeyComparator implements Comparator {
    final RequestParams owner;

    ParamKeyComparator(RequestParams requestParams) {
        this.owner = requestParams;
    }

    @Override
    public int compare(Object key1, Object key2) {
        return compareKeys((String) key1, (String) key2);
    }

    public int compareKeys(String key1, String key2) {
        return key1.compareTo(key2) > 0 ? 1
                : key1.compareTo(key2) < 0 ? -1 : 0;
    }
}
