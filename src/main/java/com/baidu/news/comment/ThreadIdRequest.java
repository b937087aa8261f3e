/*
 * Carries a thread id and page number under the ErrorInfo name "comment_get_thread_id".
 */
package com.baidu.news.comment;

import com.baidu.news.ErrorInfo;

public class ThreadIdRequest extends ErrorInfo {
    public String threadId;
    public int page;
    
    public ThreadIdRequest(String threadId, int page) {
        super("comment_get_thread_id");
        this.threadId = threadId;
        this.page = page;
    }
}
