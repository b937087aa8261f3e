/*
 * Declares an empty public class with no fields or methods.
 */
package com.baidu.news.video;

public class VideoPlaceholder {
}
