/*
 * Turns the raw text response of a news-entry request into a SubjectInfo and passes it on. A parse
 * failure or a nonzero response type is sent to the callback as an error and reported. A
 * successful entry is first saved in the repository's database and then cached and passed to the
 * callback.
 */
package com.baidu.news.repository;

import com.baidu.news.ad.api.ZInfoParser;
import com.baidu.news.ad.api.ZInfoResponse;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.request.StringResponseListener;

class NewsFetchListener extends StringResponseListener {
    private final NewsLoadCallback callback;
    private final String newsUrl;
    final NewsRepositoryImpl repository;
    
    NewsFetchListener(NewsRepositoryImpl repository, NewsLoadCallback callback, String newsUrl) {
    	this.repository = repository;
        this.callback = callback;
        this.newsUrl = newsUrl;
    }

    @Override
    public void onResponse(String rawData) {
        ZInfoResponse response;
        try {
            // Any throwable from parsing, including a wrong result type in the cast, becomes a
            // ParseException2 for the callback.
            response = (ZInfoResponse) new ZInfoParser().parse(rawData);
        } catch (Throwable throwable) {
            callback.onError(newsUrl, new ParseException2());
            reportThrowable(throwable);
            return;
        }
        // A nonzero type is a server error code; it is wrapped in ErrorCodeException so the
        // callback sees the code.
        if (response.type != 0) {
            if (callback != null) {
                callback.onError(newsUrl, new ErrorCodeException(response.type));
                reportCode(response.type);
            }
        } else {
            // The entry is persisted even when no callback is present, but it is cached in memory
            // only when a callback is present.
            repository.localStore.saveSubjectInfo(response.zInfo, "", response.rawJson);
            if (callback != null) {
                repository.newsEntryCache.put(newsUrl, response.zInfo);
                callback.onSuccess(newsUrl, response.zInfo);
            }
        }
    }
}
