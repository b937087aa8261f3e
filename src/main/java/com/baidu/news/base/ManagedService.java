/*
 * Adds nothing to Lifecycle; CommentService extends it to gain release().
 */
package com.baidu.news.base;

public interface ManagedService extends Lifecycle {
}
