/*
 * Declares the read-state service: read marks on news, audio items, banner items and raw ids, a
 * count of marked ids, and a collected-state lookup for collected news.
 */
package com.baidu.news.readstate;

import com.baidu.news.base.ManagedService;
import com.baidu.news.model.AudioItem;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.CollectNews;
import com.baidu.news.model.News;

public interface ReadStateStore extends ManagedService {

	boolean isRead(String mNid);

	/**
	 * How many ids are marked read.
	 */
	int getReadCount();

	void setNewsRead(News item, boolean read);

	void setItemRead(AudioItem item, boolean read);

	void setRefRead(BannerItem item, boolean read);

	void setNidRead(String nid, boolean read);

	boolean isCollected(CollectNews item);
}
