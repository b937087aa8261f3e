/*
 * Receives the suggestion strings for a query, or the error that ended the request.
 */
package com.baidu.news.search;

import java.util.ArrayList;

public interface SuggestionCallback {

	void onSuggestions(String query, ArrayList<String> suggestions);

	void onError(String query, Throwable error);
}
