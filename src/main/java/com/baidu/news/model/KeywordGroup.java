/*
 * Pairs a group name with its keyword list; the constructor keeps the given list rather than
 * copying it.
 */
package com.baidu.news.model;

import java.util.ArrayList;

public class KeywordGroup {
	public String name;
	public ArrayList<String> keywords = new ArrayList<String>();
	public KeywordGroup(String name, ArrayList<String> keywords){
		this.name = name;
		this.keywords = keywords;
	}
}
