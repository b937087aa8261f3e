/*
 * Declares one release() hook, which CommentServiceImpl implements as a no-op.
 */
package com.baidu.news.base;

public interface Lifecycle {
    void release();
}
