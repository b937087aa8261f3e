package com.baidu.news.content;

/**
 * The manager of the content customization screen. The screen only holds it; it offers no
 * operations of its own.
 */
public interface ContentManager {
}
