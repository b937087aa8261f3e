package com.baidu.video.util;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    /**
     * copy list by item, the item object is same of each two list
     */
    public static <T> List<T> copyList( List<T> src ) {
        List<T> list = new ArrayList<T>();

        for( T t : src ) {
            list.add(t);
        }

        return list;
    }
}
