/*
 * Confirm callback that, once confirmed, reports a click on its news item, passing the item's own
 * id, through the adapter behind the parent listener.
 */
package com.baidu.news.ui;

import com.baidu.news.model.News;
import com.baidu.news.offline.ConfirmListener;

class CollectDeleteCallback implements ConfirmListener{

	private final News news;
	
	final NewsCollectClickListener parent;

	CollectDeleteCallback(NewsCollectClickListener parent, News news){
		this.parent = parent;
		this.news = news;
	}
	
	@Override
	public void onConfirm() {
		this.parent.owner.reportNewsClick(this.news,this.news.newsId);
	}
	
}
