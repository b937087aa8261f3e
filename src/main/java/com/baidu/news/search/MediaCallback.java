/*
 * Receives the media entries found for a query, or the error that ended the request.
 */
package com.baidu.news.search;

import java.util.ArrayList;

public interface MediaCallback {

	void onMedia(String query, ArrayList<MediaInfo> mediaList);

	void onError(String query, Throwable error);
}
