/*
 * Handles the reply to a collect upload: on errno 0 it stores an empty string under the
 * pending-urls key, so retryPendingCollect finds nothing to resend. A missing errno also reads as
 * 0, while any other code or an unparsable reply leaves the urls saved for the next retry.
 */
package com.baidu.news.collect;

import com.baidu.news.request.StringResponseListener;
import com.baidu.news.util.AppLog;

import org.json.JSONObject;

class DoCollectListener extends StringResponseListener {

    final CollectManagerImpl owner;

    DoCollectListener(CollectManagerImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        AppLog.logDetail(CollectManagerImpl.LOG_TAG,
                "===do createDoCollectSuccessListener response= " + response);
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
            int errno = jsonObj.optInt("errno");
            if (errno == 0) {
                AppLog.logDetail(CollectManagerImpl.LOG_TAG, "===do collect success ");
                owner.saveDoCollectUrls("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
