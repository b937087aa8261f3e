/*
 * Wraps the News item shown as a subject's top picture.
 */
package com.baidu.news.model;

public class TopPic {
	public News news;

	public TopPic() {
	}
}
