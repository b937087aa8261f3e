/*
 * Contract shared by banner kinds for title, link, image, read flag and JSON form.
 */
package com.baidu.news.model;

public interface BannerItem extends BannerType, JsonSerializable {
	public String getTitle();
	public String getLink();
	public void buildJson(boolean isRead);
	public Image getImage();
	public boolean isRead();
}
