/*
 * Turns the raw string body of a recommended-picture response into a RecommendPicList with Gson
 * and passes it to the RecommendPicCallback, together with the autoRefresh flag fixed at
 * construction. If parsing fails, the callback gets a ParseException2 instead and the cause is
 * reported.
 */
package com.baidu.news.media;

import com.baidu.news.error.ParseException2;
import com.baidu.news.model.RecommendPicList;
import com.baidu.news.request.StringResponseListener;
import com.google.gson.Gson;

class RecommendPicResponseListener extends StringResponseListener {
    final MediaManagerImpl manager;
    private final boolean autoRefresh;
    private final RecommendPicCallback handler;

    RecommendPicResponseListener(final MediaManagerImpl manager, final RecommendPicCallback handler, final boolean autoRefresh) {
        this.manager = manager;
        this.handler = handler;
        this.autoRefresh = autoRefresh;
    }

    @Override
    public void onResponse(final String response) {
        // The try also wraps handler.onSuccess, so an exception thrown by the callback itself is
        // also turned into a ParseException2.
        try {
            // The type token supplies the RecommendPicList target type to Gson, and autoRefresh is
            // passed through unchanged.
            handler.onSuccess((RecommendPicList) new Gson().fromJson(response, new RecommendPicTypeToken(this).getType()), autoRefresh);
        } catch (Exception e) {
            e.printStackTrace();
            handler.onError(new ParseException2());
            reportThrowable(e);
        }
    }
}
