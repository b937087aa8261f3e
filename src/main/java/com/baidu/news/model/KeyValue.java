/*
 * Mutable pair of strings with a counter that starts at zero.
 */
package com.baidu.news.model;

public class KeyValue {
	public String key;

	public String value;

	public int count = 0;
	
	public KeyValue(String key, String value){
		this.key = key;
		this.value = value;
	}
}
