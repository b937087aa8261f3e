/*
 * Validates a cover response. Empty text, non-JSON text, a nonzero errno, a missing "data" or an
 * empty cover array each throw. Otherwise it builds the CoverItems, saves the raw text, and either
 * posts the list as message 10 or, without a handler, starts a background image load. Every
 * failure ends as message 11.
 */
package com.baidu.news.cover;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.Response;
import com.baidu.news.NewsApplication;
import com.baidu.news.error.ServerErrorException;
import com.baidu.newsgov.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络返回
 *
 */
class CoverResponseListener implements Response.Listener<String> {

    private final Handler handler;

    CoverResponseListener(Handler inHandler) {
        handler = inHandler;
    }

    @Override
    public void onResponse(String info) {
        try {
            if (TextUtils.isEmpty(info)) {
                throw new ServerErrorException(R.string.json_data_error);
            }

            JSONObject json = null;
            try {
                json = new JSONObject(info);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ServerErrorException(R.string.json_data_error);
            }
            // A missing errno is accepted; only an errno that is present and nonzero, such as 1,
            // counts as a server error. optInt yields 0 for a non-numeric errno, so that case
            // passes too.
            if (json.has("errno") && json.optInt("errno") != 0){
                throw new ServerErrorException(R.string.server_exception);
            }

            if (!json.has("data")) {
                throw new ServerErrorException(R.string.json_data_error);
            }

            JSONObject data = json.optJSONObject("data");
            JSONArray jsonArrCovers = data.optJSONArray("cover");
            if (jsonArrCovers == null || jsonArrCovers.length() == 0) {
                throw new ServerErrorException(R.string.json_data_error);
            }     

            int count = jsonArrCovers.length();
            ArrayList<CoverItem> list = new ArrayList<CoverItem>();
            
            for (int index = 0; index < count; ++index) {
                CoverItem entity = new CoverItem(jsonArrCovers.getJSONObject(index));
                list.add(entity);
            }

            // Saving happens only after every item has parsed, so a response that fails partway
            // never replaces the stored cover.
            CoverManager.saveCover(NewsApplication.getInstance(), info);

            // 没有handler时只在后台下载封面图片
            if (handler == null) {
                CoverManager.loadCoverImage(list, null, false, null);
            } else {
                Message msg = handler.obtainMessage(10, list);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every exception, including the ServerErrorExceptions thrown above, is wrapped in a
            // new ServerErrorException with network_exception before it is posted as message 11.
            if (handler != null) {
                Message msg = handler.obtainMessage(11, new ServerErrorException(e, R.string.network_exception));
                handler.sendMessage(msg);
            }
        }
    }
}
