/*
 * Sends a BaijiaListRequest whose success listener parses the reply and, when its type is 0, saves
 * the raw text under "subscribe_baijia". getSubscription parses that stored text again on each
 * call, so it reflects the latest successful refresh.
 */
package com.baidu.news.subscribe;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.news.RequestQueueHolder;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.BaijiaListRequest;
import com.baidu.news.ad.api.ChannelNewsParser;
import com.baidu.news.ad.api.ChannelNewsResult;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.storage.StringStore;

import org.json.JSONException;

/**
 * 订阅服务实现
 */
public class SubscribeServiceImpl implements SubscribeService {

    /**
     * Package-private so that SubscribeSuccessListener writes successful replies through it.
     */
    StringStore store = StoreProvider.getStringStore();

    public SubscribeServiceImpl(Context context) {

    }

    @Override
    public void release() {

    }

    @Override
    public ChannelNewsResult getSubscription() {
        ChannelNewsResult result = null;
        // Returns null when nothing is stored or the stored text fails to parse; a parse error is
        // only printed.
        String content = store.get("subscribe_baijia");
        if (!TextUtils.isEmpty(content)) {
            try {
                result = ChannelNewsParser.parse(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void subscribeRefresh(SubscribeListener listener, boolean isCheckStatus) {
        // isCheckStatus goes to the request unchanged, and its effect is decided there.
        BaijiaListRequest request = new BaijiaListRequest(
                createSuccessListener(listener),
                createErrorListener(listener),
                isCheckStatus
        );
        RequestQueueHolder.getRequestQueue().add(request);
    }

    @Override
    public void subscribe(SubscribeListener listener) {
        // subscribe is the same as subscribeRefresh with isCheckStatus false.
        subscribeRefresh(listener, false);
    }

    private StringResponseListener createSuccessListener(SubscribeListener listener) {
        return new SubscribeSuccessListener(this, listener);
    }

    private RequestErrorListener createErrorListener(SubscribeListener listener) {
        return new SubscribeErrorListener(this, listener);
    }

}
