/*
 * Receives the media list a search returned for a query, or the error that ended it.
 */
package com.baidu.news.search;

import java.util.ArrayList;

public interface MediaListCallback {

	void onMediaList(String query, ArrayList<MediaInfo> mediaList);

	void onError(String query, Throwable error);
}
