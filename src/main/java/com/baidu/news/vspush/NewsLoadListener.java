/*
 * Parses a requestNews response into a NewsDetailResponse and routes the outcome to the
 * TopicListener, using the request URL as the keyword. A parse failure becomes ParseException2, a
 * nonzero type becomes ErrorCodeException, and success saves the news to history before it is
 * delivered.
 */
package com.baidu.news.vspush;

import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.NewsDetailParser;
import com.baidu.news.ad.api.NewsDetailResponse;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;

class NewsLoadListener extends StringResponseListener {
    final PushManagerImpl outer;
    private final TopicListener callback;
    private final String keyword;

    NewsLoadListener(PushManagerImpl outer, TopicListener callback, String keyword) {
        super();
        this.outer = outer;
        this.callback = callback;
        this.keyword = keyword;
    }

    @Override
    public void onResponse(String response) {
        NewsDetailResponse nds;
        try {
            nds = (NewsDetailResponse)new NewsDetailParser().parse(response);
        } catch (Throwable e) {
            callback.onTopicError(keyword, new ParseException2());
            reportThrowable(e);
            return;
        }

        // Any type other than 0 is treated as a server error code and forwarded unchanged.
        if (nds.type != 0) {
            // error handling
            if (callback != null) {
                callback.onTopicError(keyword, new ErrorCodeException(nds.type));
                reportCode(nds.type);
            }
        } else {
            // 推送返回的新闻存入历史记录
            outer.newsManager.saveHistoryNews(nds.news.newsId, "news", nds.news.toJsonString(), System.currentTimeMillis());

            if (callback != null) {
                callback.onNewsReceived(keyword, nds.news);
            }
        }
    }
}
