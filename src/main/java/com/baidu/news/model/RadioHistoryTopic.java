/*
 * Radio history entry built from a RadioTopic's id plus a date. The date is appended to the key,
 * so the same radio topic on different dates gives distinct keys.
 */
package com.baidu.news.model;

public class RadioHistoryTopic extends InfoTopic {

	public String date;
	
	public RadioHistoryTopic(RadioTopic topic, String date){
		super(topic.id);
		this.date = date;
	}

	@Override
	public String getType() {
		return "radio";
	}
	
	@Override
	public String getKey() {
		// For example, this gives "radio_" + title + "_" + date.
		return new StringBuilder(String.valueOf(getType())).append("_").append(getTitle()).append("_").append(date).toString();
	}
}
