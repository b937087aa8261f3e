/*
 * Gson fills this holder by matching field names to response keys: errno, then data, which carries
 * hasmore and a list of PdComment entries.
 */
package com.baidu.news.yuqing;

import java.util.ArrayList;

public class PdCommentList {

    public int errno;
    public PdCommentData data;

    public static final class PdCommentData {

        public boolean hasmore;
        public ArrayList<PdComment> list;
    }

    public static final class PdComment {

        public String content;
        public String source;
        public String time;
        public String url;
        public String ts;
    }

}
