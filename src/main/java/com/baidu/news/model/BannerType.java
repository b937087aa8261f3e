/*
 * Exposes a string tag that tells which kind of banner an object is.
 */
package com.baidu.news.model;

public interface BannerType {
	String getType();
}
