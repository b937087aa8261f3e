/*
 * Handles the response of a related-info request for one News. The text is parsed by a
 * NewsBodyParser built for that News; type 0 is success, which calls onSuccess with the same News
 * object, saves it under the topic key when it has parts and replaces its entry in the topic's
 * cached feed JSON. An empty body, a parse failure or any other type ends in onFailure and a
 * report.
 */
package com.baidu.news.related;

import android.text.TextUtils;

import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.FeedParser;
import com.baidu.news.ad.api.FeedResponse;
import com.baidu.news.ad.api.NewsBodyParser;
import com.baidu.news.ad.api.NewsBodyResponse;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.News;
import com.baidu.news.model.Topic;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

class RelatedInfoTask extends StringResponseListener {
    final RelatedStore store;
    private final News news;
    private final RelatedCallback listener;
    private final String topicKey;
    private final Topic topic;

    RelatedInfoTask(final RelatedStore store, final News news,
                    final RelatedCallback listener, final String key,
                    final Topic topic) {
        this.store = store;
        this.news = news;
        this.listener = listener;
        topicKey = key;
        this.topic = topic;
    }

    @Override
    public void onResponse(final String jsonString) {
        AppLog.logInfo("refresh_related_info_ok", news.title);
        NewsBodyResponse response = null;
        // An empty or null body fails with an ErrorCodeException and nothing is parsed.
        if (TextUtils.isEmpty(jsonString)) {
            listener.onFailure(new ErrorCodeException());
            reportException(new ErrorCodeException());
        } else {
            final NewsBodyParser parser = new NewsBodyParser(news);
            try {
                response = (NewsBodyResponse) parser.parse(jsonString);
            } catch (Throwable t) {
                t.printStackTrace();
                listener.onFailure(new ParseException2());
                reportThrowable(t);
            }

            AppLog.logInfo("parse_related_info_ok", news.title);
            if (response != null && response.type == 0) {
                if (listener != null) {
                    listener.onSuccess(news);
                }

                // The save key is topicKey, or the topic's title when topicKey is empty; with
                // neither, nothing is stored or updated.
                String key = topicKey;
                if (TextUtils.isEmpty(key) && topic != null) {
                    key = topic.getTitle();
                }
                if (!TextUtils.isEmpty(key)) {
                    // Only a News with parts is saved, as a one-item list.
                    if (news.hasParts()) {
                        final ArrayList<News> list = new ArrayList<News>();
                        list.add(news);
                        store.saveNews(key, list);
                    }

                    // 更新缓存中新闻
                    if (topic != null) {
                        final ArrayList<String> nids = topic.nidList;
                        final int ncount = nids.size();
                        final String nid = news.newsId;
                        boolean found = false;
                        // The cached feed is read only when the news id is in the topic's nidList;
                        // e.g. id n2 with nidList [n1, n2, n3] is found at index 1.
                        for (int i = 0; i < ncount; i++) {
                            if (nid.equals(nids.get(i))) {
                                found = true;
                                break;
                            }
                        }

                        if (found) {
                            // The cached text lives under topic.getKey(), not the save key; a
                            // parse failure leaves feed null and the cache unchanged.
                            final String jsonText = store.cache.get(topic.getKey());
                            FeedResponse feed = null;
                            FeedParser feedParser = new FeedParser();
                            try {
                                feed = (FeedResponse) feedParser.parse(jsonText);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }

                            if (feed != null) {
                                final ArrayList<News> newsList = feed.newsList;
                                final int count = newsList.size();
                                for (int i = 0; i < count; i++) {
                                    final News n = newsList.get(i);
                                    if (nid.equals(n.newsId)) {
                                        // The cached entry is replaced only when both it and the
                                        // new News have parts; the first entry with a matching id
                                        // ends the search either way.
                                        if (n.hasParts() && news.hasParts()) {
                                            newsList.set(i, news);

                                            try {
                                                // The whole feed is serialised back and overwrites
                                                // the cache entry; a failure here leaves the old
                                                // text in place.
                                                final String objJson = feedParser.toJson(feed);
                                                store.cache.put(topic.getKey(), objJson);
                                            } catch (final Throwable t) {
                                                t.printStackTrace();
                                            }
                                        }

                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (response != null) {
                // A nonzero type is reported by its code and the callback gets a ParseException2.
                listener.onFailure(new ParseException2());
                reportCode(response.type);
            }
        }
    }
}
