/*
 * Handles the response for a radio topic list: parses the JSON with Gson, then on success caches
 * the items, updates the history topic's counters and notifies the callback, and on failure passes
 * a ParseException2 or an ErrorCodeException to onTopicError. Both the success and the error
 * callbacks receive the history topic from parent.getRadioHistoryTopic rather than the requested
 * topic. The raw JSON is stored in stringStore only after a parse with errno 0.
 */
package com.baidu.news.media;

import com.baidu.news.request.StringResponseListener;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.RadioHistoryTopic;
import com.baidu.news.model.RadioList;
import com.baidu.news.model.RadioTopic;
import com.baidu.news.util.AppLog;
import com.google.gson.Gson;

import java.util.ArrayList;

class RadioListHandler extends StringResponseListener {
    final MediaManagerImpl parent;
    private final RadioTopic topic;
    private final String cacheKey;
    private final RadioListCallback listener;
    private final boolean refresh;

    RadioListHandler(final MediaManagerImpl p, final RadioTopic topic, final String cacheKey,
                     final RadioListCallback listener, final boolean refresh) {
        parent = p;
        this.topic = topic;
        this.cacheKey = cacheKey;
        this.listener = listener;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(final String jsonText) {
        final RadioHistoryTopic historyTopic = parent.getRadioHistoryTopic(topic, cacheKey);
        AppLog.logTagged("media", topic.id, "refresh_ok");

        RadioList list = null;
        try {
            final Gson gson = new Gson();
            // Gson throws on malformed JSON and returns null for empty input; both cases end in
            // onTopicError.
            list = gson.fromJson(jsonText, new RadioListTypeToken(this).getType());
        } catch (Exception e) {
            e.printStackTrace();
            listener.onTopicError(historyTopic, new ParseException2());

            reportThrowable(e);
            return;
        }

        if (list == null) {
            listener.onTopicError(historyTopic, new ParseException2());
            return;
        }

        if (list.getErrno() == 0) {
            AppLog.logTagged("media", historyTopic.id, "parse_ok");
            final ArrayList<RadioList.RadioModel> displayList = new ArrayList<RadioList.RadioModel>();
            final ArrayList<RadioList.RadioModel> newsList = list.getData().getNews();
            final int count = newsList.size();

            // The topic's key is flagged true in preferences and committed before the list is
            // shown.
            parent.preferences.putBoolean(historyTopic.getKey(), true);
            parent.preferences.commit();

            for (int i = 0; i < count; i++) {
                final RadioList.RadioModel model = newsList.get(i);
                // Only the first 20 items are shown; e.g. 35 items give a display list of 20,
                // loadedCount 20, totalCount 35 and 35 ids in nidList.
                if (i < 20) {
                    displayList.add(model);
                }
            }

            // The full list, not the display slice, is cached under the history topic.
            parent.radioListCache.put(historyTopic, newsList);
            historyTopic.loadedCount = Math.min(20, newsList.size());
            historyTopic.lastUpdate = String.valueOf(System.currentTimeMillis());
            historyTopic.nidList.clear();
            for (int i = 0; i < newsList.size(); i++) {
                final RadioList.RadioModel model = newsList.get(i);
                historyTopic.nidList.add(model.getNid());
            }
            historyTopic.totalCount = newsList.size();
            AppLog.logTagged("media", historyTopic.id, "before_show");

            listener.onTopicLoaded(historyTopic, displayList, refresh);

            try {
                // The raw text is stored after the callback, and a failure here is printed without
                // changing what the callback received.
                parent.stringStore.put(historyTopic.getKey(), jsonText);
            } catch (final Throwable t) {
                t.printStackTrace();
            }
        } else {
            // A nonzero errno becomes an ErrorCodeException carrying that code and is also
            // reported.
            listener.onTopicError(historyTopic, new ErrorCodeException(list.getErrno()));

            reportCode(list.getErrno());
        }
    }
}
