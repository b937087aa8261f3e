package com.baidu.news;

/**
 * Base of the plain notice events (e.g. the channel lists changed): the type alone carries the
 * news.
 */
public class NamedItem {
}
