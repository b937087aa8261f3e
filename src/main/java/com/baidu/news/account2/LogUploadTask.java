/*
 * Sends one log record as an instant log. run() builds a JSON body with the owner's getJson() as
 * "head" and this task's record from buildPayload() as the only element of "log", then POSTs it
 * form-encoded as field "v". If expireTime is still in the future, the task goes to
 * owner.retryUpload instead of being sent. On success the response goes to onUploadResponse and
 * the task leaves owner.pendingTasks, with shutDown called when the list empties. A rejected
 * response or any exception clears expireTime and goes to onUploadError.
 */
package com.baidu.news.account2;

import com.baidu.http.ParamUtils;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class LogUploadTask implements Runnable {

    final UserActionLogger owner;

    private String action = null;

    /**
     * Captured when the task is constructed, so "tm" records the creation time, not the send time,
     * even across retries.
     */
    private String timestamp = String.valueOf(System.currentTimeMillis());;

    private JSONObject data = null;

    protected int logType = 1;

    /**
     * Built once and cached, so every run of this task resends identical content, including the
     * same count_task number.
     */
    private JSONObject payload = null;

    /**
     * run() replaces this with a client built from the timeout parameters. If an exception comes
     * before that, finally shuts down whichever client the field held earlier.
     */
    private DefaultHttpClient httpClient = new DefaultHttpClient();

    // The upload is postponed until this time.
    private long expireTime = 0;

    /**
     * endTime is in epoch milliseconds, compared with System.currentTimeMillis(); a value of 0 or
     * less means the task is sent on its first run.
     */
    protected LogUploadTask(UserActionLogger logger, int logType, String action, JSONObject data, long endTime) {
        this.owner = logger;
        this.logType = logType;
        this.action = action;
        this.data = data;
        this.expireTime = endTime;
    }

    /**
     * Without endTime, expireTime stays 0 and the task is sent on its first run.
     */
    protected LogUploadTask(UserActionLogger logger, int logType, String action, JSONObject data) {
        this.owner = logger;
        this.logType = logType;
        this.action = action;
        this.data = data;
    }

    /**
     * Reads, increments and commits a persisted counter, so numbers keep rising across restarts. A
     * stored 41 yields "41" and leaves 42 for the next task; with nothing stored, the first task
     * gets "1".
     */
    private String nextTaskId() {
        long count = owner.prefs.getLong("count_task", 1);
        owner.prefs.putLong("count_task", (count + 1));
        owner.prefs.commit();
        return String.valueOf(count);
    }

    /**
     * Returns the json data of the task
     *
     * @return the json data
     */
    public JSONObject buildPayload() {
        // Exceptions while filling the object are ignored, and whatever keys were set by then stay
        // cached.
        if (payload == null) {
            payload = new JSONObject();
            try {
                payload.put("tm", timestamp);
                payload.put("act", action);
                payload.put("data", data);
                payload.put("count_task", nextTaskId());
            } catch (Exception ignored) {
            }
        }
        return payload;
    }

    public String getUploadUrl() {
        return EnvironmentConfig.statUrl + "instantlog?from=news_smart";
    }

    @Override
    public void run() {
        // Example: with expireTime 5 000 ms ahead, this run only calls retryUpload and returns.
        // With 0 or a time already past, it falls through to the upload.
        if ((expireTime > 0) && (System.currentTimeMillis() < expireTime)) {
            owner.retryUpload(this);
            return;
        }

        JSONObject root = new JSONObject();
        try {
            root.put("head", owner.getJson());
            JSONArray array = new JSONArray();
            array.put(buildPayload());
            root.put("log", array);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The whole JSON text travels as one url-encoded form field "v", encoded as UTF-8.
            nameValuePairs.add(new BasicNameValuePair("v", root.toString()));
            HttpPost httpPost = new HttpPost(getUploadUrl());
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
	        httpPost.setHeader("User-Agent", "bdnews_android_phone");

            HttpParams params = new BasicHttpParams();
            ParamUtils.applyParams(owner.context, params);
            int timeoutConnection = 12000;
            HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
            int timeoutSocket = 12000;
            HttpConnectionParams.setSoTimeout(params, timeoutSocket);
            httpClient = new DefaultHttpClient(params);
            httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(2, true));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity entity = httpResponse.getEntity();
            String result = EntityUtils.toString(entity);
            AppLog.logDetail("Log1", "Detail log result = " + result + " mAction:" + action + " url:"
                    + httpPost.getURI());
            if (owner.isUploadSuccess(result)) {
                owner.onUploadResponse(result);
                // Removal and the size check share the lock. Whichever task empties the list shuts
                // the owner down. The owner is locked first, in the order addTask takes.
                synchronized (owner) {
                    synchronized (owner.pendingTasks) {
                        owner.pendingTasks.remove(this);
                        if (owner.pendingTasks.size() == 0) {
                            owner.shutDown();
                        }
                    }
                }
            } else {
                // Clearing expireTime means that if this task runs again, it uploads at once
                // instead of waiting.
                if (expireTime > 0) {
                    expireTime = 0;
                }
                owner.onUploadError(this, new Exception(result));
            }
        } catch (Exception e) {
            if (expireTime > 0) {
                expireTime = 0;
            }
            owner.onUploadError(this, e);
        } finally {
            // Shuts down the connection manager of whichever client the field holds at this point.
            httpClient.getConnectionManager().shutdown();
        }
    }
}
