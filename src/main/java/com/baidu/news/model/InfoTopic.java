/*
 * Topic named by a string id whose visibility comes from its counts. It is visible while fewer
 * items are loaded than exist: 20 loaded of 25 is visible, while 25 of 25 is not.
 */
package com.baidu.news.model;

public class InfoTopic extends Topic {

	public String id;

	public InfoTopic(String id) {
		this.id = id;
	}

	protected InfoTopic() {

	}

	@Override
	public boolean isVisible() {
		return (loadedCount < totalCount);
	}

	@Override
	public String getType() {
		return "info";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String getTitle() {
		return id;
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
