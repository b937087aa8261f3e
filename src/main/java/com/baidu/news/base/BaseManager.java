/*
 * Empty base class; CommentManager extends it but inherits no members.
 */
package com.baidu.news.base;

public class BaseManager {
}
