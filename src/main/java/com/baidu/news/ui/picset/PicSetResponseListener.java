/*
 * Turns a picture-set response body into handler messages for the controller. The body must be a
 * JSON object; its data array, when present and non-empty, is parsed by the controller and handed
 * to handleRefreshResult for reqType 8 or handleLoadMoreResult for 9. A missing or empty array
 * posts an empty list directly. A failure along the way is caught and posted as an error message,
 * what 1 for a refresh and 3 otherwise.
 */
package com.baidu.news.ui.picset;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.news.error.ParseException2;
import com.baidu.news.model.ImageInfo;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.MemoryUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.android.volley.Response;

class PicSetResponseListener implements Response.Listener<String> {
    final PicSetController controller;
    private final Handler handler;
    private final int reqType;
    private final String topic;

    PicSetResponseListener(PicSetController controller,
                           Handler handler, int reqType, String topic) {
        this.controller = controller;
        this.handler = handler;
        this.reqType = reqType;
        this.topic = topic;
    }

    // reqType 8 is a refresh, 9 a load more
    @Override
    public void onResponse(String response) {
        AppLog.logDetail("BeautyGirlController",
                "onResponse = " + response);

        try {
            ArrayList<ImageInfo> allItems = null;

            // Empty bodies and bodies that are not a JSON object both end in ParseException2,
            // which the outer catch reports as an error.
            if (TextUtils.isEmpty(response)) {
                throw new ParseException2();
            }

            JSONObject result = null;
            try {
                result = new JSONObject(response);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException2();
            }

            JSONArray dataArray = result.optJSONArray("data");
            // No data posts an empty list without calling the controller, so a refresh that
            // returns nothing does not record an update time; a reqType other than 8 or 9 posts
            // nothing.
            if (dataArray == null || dataArray.length() == 0) {
                if (this.handler != null) {
                    if (this.reqType == 8) {
                        this.handler.sendMessage(this.handler.obtainMessage(
                                2,
                                0, 1, new ArrayList<ImageInfo>()));
                    } else if (this.reqType == 9) {
                        this.handler.sendMessage(this.handler.obtainMessage(
                                4,
                                0, 1, new ArrayList<ImageInfo>()));
                    }
                }
                return;
            }

            // parseItems may throw JSONException for an element that is not an object, which the
            // outer catch also reports.
            allItems = controller.parseItems(dataArray);

            if (this.reqType == 8) {
                controller.handleRefreshResult(this.topic,
                        this.reqType, allItems);
            } else if (this.reqType == 9) {
                controller.handleLoadMoreResult(this.topic, allItems);
            }
        } catch (Exception e) {
            if (e instanceof Exception) {
                if (this.handler != null) {
                    this.handler.sendMessage(this.handler.obtainMessage(
                            this.reqType != 8 ?
                                    3 :
                                    1, e));
                }
            } else {
                if (this.handler != null) {
                    MemoryUtil.requestGc();
                    this.handler.sendMessage(this.handler.obtainMessage(
                            this.reqType != 8 ?
                                    3 :
                                    1,
                            new IOException()));
                }
            }
        }
    }
}
