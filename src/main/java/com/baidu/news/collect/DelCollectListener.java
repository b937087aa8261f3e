/*
 * Parses the reply to a delete-collect request and logs success when errno is 0, changing no
 * state. optInt returns 0 when errno is absent, so such a reply also logs as success; a reply that
 * is not JSON only gets its stack trace printed.
 */
package com.baidu.news.collect;

import com.baidu.news.request.StringResponseListener;
import com.baidu.news.util.AppLog;

import org.json.JSONObject;

class DelCollectListener extends StringResponseListener {

    final CollectManagerImpl owner;

    DelCollectListener(CollectManagerImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            int errno = jsonObj.optInt("errno");
            if (errno == 0) {
                AppLog.logDetail(CollectManagerImpl.LOG_TAG, "===del collect success ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
