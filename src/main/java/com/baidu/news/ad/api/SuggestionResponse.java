package com.baidu.news.ad.api;

import com.baidu.news.request.RequestType;

import java.util.ArrayList;

/**
 * This class is in charge of wrapping search suggestion results.
 *
 */
public class SuggestionResponse extends RequestType {

	public ArrayList<String> suggestions = new ArrayList<String>();

	public SuggestionResponse(ArrayList<String> suggestions) {
		super(0);
		this.suggestions = suggestions;
	}
}
