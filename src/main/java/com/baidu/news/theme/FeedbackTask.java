/*
 * Posts a user feedback message to the app API's "feedback" endpoint as a UTF-8 form and reports
 * the outcome through FeedbackCallback. Along with the message and contact it sends the device id,
 * OS and app version, channel, model, network type, local id and area. run builds the parameters,
 * runs one POST through a retrying DefaultHttpClient, and counts the reply as success only when it
 * is JSON whose errno is 0. Server-level failures go straight to callback.onFailure. Encoding and
 * transport exceptions go to AppPreferencesImpl.handleUploadFailure together with the task itself.
 * The client is shut down when run ends, so each instance serves one run.
 */
package com.baidu.news.theme;

import android.text.TextUtils;

import com.baidu.news.EnvironmentConfig;
import com.baidu.news.util.ChannelManager;
import com.baidu.news.util.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class FeedbackTask implements Runnable {

    private DefaultHttpClient httpClient;
    private FeedbackCallback callback;

    private String extra;
    private String message;
    private String contact;
    private String networkType;
    private String localId;
    private String area;
    final AppPreferencesImpl manager;
    
    
    public FeedbackTask(AppPreferencesImpl manager, FeedbackCallback callback, String extra, String message, String contact, String networkType, String area, String localId) {
    	this.manager = manager;
    	// Each task owns its client; it is shut down in run's finally block.
    	httpClient = new DefaultHttpClient();
        this.callback = callback;
        this.extra = extra;
        this.message = message;
        this.contact = contact;
        this.networkType = networkType;
        this.area = area;
        this.localId = localId;
    }

    @Override
    public void run() {
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            // Device-derived values are read from the manager's context at send time rather than
            // in the constructor.
            params.add(new BasicNameValuePair("mid", Utils.getCuid(manager.context)));
            params.add(new BasicNameValuePair("msg", message));
            params.add(new BasicNameValuePair("contact", contact));
            params.add(new BasicNameValuePair("pd", "newsgov"));
            params.add(new BasicNameValuePair("os", "android"));
            params.add(new BasicNameValuePair("ov", Utils.getOsVersion(manager.context)));
            params.add(new BasicNameValuePair("ch", ChannelManager.getInstance(manager.context)
                    .getChannel()));
            params.add(new BasicNameValuePair("mb", Utils.getDeviceModel(manager.context)));
            params.add(new BasicNameValuePair("sv", Utils.getAppVersionName(manager.context)));
            params.add(new BasicNameValuePair("networktype", this.networkType));
            params.add(new BasicNameValuePair("localid", this.localId));
            params.add(new BasicNameValuePair("area", this.area));

            String url = (EnvironmentConfig.appApiUrl + "feedback");
            HttpPost httpPost = new HttpPost(url);
            // UrlEncodedFormEntity sends the pairs as application/x-www-form-urlencoded; the
            // charset name can raise UnsupportedEncodingException, which is handled below.
            httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));

            // Up to 2 retries, with the true flag allowing retries even after the request was
            // already sent.
            httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(2, true));
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity httpEntity = response.getEntity();
            String data = EntityUtils.toString(httpEntity);
            // An empty body counts as failure with no exception attached.
            if (TextUtils.isEmpty(data)) {
                callback.onFailure(null);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getInt throws JSONException when errno is missing or not numeric, which
                    // lands in the catch below.
                    int errno = jsonObject.getInt("errno");
                    if (errno != 0) {
                        // A nonzero errno is a server-side rejection, reported with a null
                        // exception.
                        callback.onFailure(null);
                    } else {
                        callback.onSuccess();
                    }
                } catch (JSONException e) {
                    callback.onFailure(e);
                    e.printStackTrace();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Transport and encoding failures are handed to the manager with this task, unlike the
            // server-level failures above, which call the callback directly.
            manager.handleUploadFailure(this, callback, e);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            manager.handleUploadFailure(this, callback, e);
        } catch (IOException e) {
            e.printStackTrace();
            manager.handleUploadFailure(this, callback, e);
        } finally {
            // Runs on every path, so the connection manager is released even after an exception.
            httpClient.getConnectionManager().shutdown();
        }
    }

}
