/*
 * Parses a subscription reply and treats only type 0 as success. In that case the listener is told
 * first and the raw content is then stored through owner.store for getSubscription. A parse
 * failure (result stays null) and a non-zero type both lead to onError with an ErrorCodeException
 * carrying no code, and nothing is stored.
 */
package com.baidu.news.subscribe;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.ChannelNewsParser;
import com.baidu.news.ad.api.ChannelNewsResult;

class SubscribeSuccessListener extends StringResponseListener {
    private final SubscribeServiceImpl owner;
    private final SubscribeListener listener;

    SubscribeSuccessListener(SubscribeServiceImpl owner, SubscribeListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(String content) {
        ChannelNewsResult result = null;
        try {
            // A parse exception is printed and swallowed, which leaves result null and sends the
            // error branch below.
            result = ChannelNewsParser.parse(content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result != null && result.type == 0) {
            if (listener != null) {
                listener.onSuccess(result);
            }
            // The raw reply text is stored rather than the parsed object, and it is stored even
            // when no listener was given.
            owner.store.put("subscribe_baijia", content);
        } else if (listener != null) {
            listener.onError(new ErrorCodeException());
        }
    }
}
