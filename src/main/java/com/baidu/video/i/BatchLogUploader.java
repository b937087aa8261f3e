/*
 * Uploads one batch of buffered events as a JSON document, with device and app fields wrapped
 * around the events array and posted as the raw request body. On HTTP 200 the task removes itself
 * from the owner's task list, which marks it done. Any other status or exception hands it to
 * retryTask, which may resubmit this same object.
 */
package com.baidu.video.i;

import com.baidu.f.c.AppConstants;
import com.baidu.video.util.DebugLog;
import com.baidu.video.util.DeviceInfo;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

class BatchLogUploader implements Runnable {
	final StatUploader owner;
	private DefaultHttpClient httpclient;
	/**
	 * Events batched by the owner; when null, run returns at once without touching the task list.
	 */
	private JSONArray data;
	protected BatchLogUploader(StatUploader owner,JSONArray data) {
    	this.owner=owner;
		httpclient = new DefaultHttpClient();
		this.data = data;
	}
    @Override
    public void run() {
    	if( this.data == null )
    		return;
		try {
			JSONObject resobj = new JSONObject();
			resobj.put("app", "androidvideo");
			resobj.put("appversion", AppConstants.version);
			resobj.put("machine",DeviceInfo.getDeviceModel(owner.context));
			resobj.put("mid",DeviceInfo.getUniqueCode(owner.context));
			resobj.put("osversion", DeviceInfo.getOsVersion(owner.context));
			resobj.put("network", DeviceInfo.getNetworkType2(owner.context));
			resobj.put("channel", AppConstants.channel);

			resobj.put("data", data);
			HttpPost httppostRegister = new HttpPost("http://app.video.vendor.example/postlog/?app=androidphone");
			String json = resobj.toString();
			DebugLog.info(StatUploader.TAG, "uploadstring:" + json);
			httppostRegister.setEntity(new ByteArrayEntity(json.getBytes()));

			HttpClientParams.setCookiePolicy(httpclient.getParams(),
					CookiePolicy.BROWSER_COMPATIBILITY);
			HttpResponse response;
			try {
				response = httpclient.execute(httppostRegister);
			} finally {
				// Close this attempt's connections; a retry of this task gets a fresh client.
				httpclient.getConnectionManager().shutdown();
				httpclient = new DefaultHttpClient();
			}
			if (response != null
					&& response.getStatusLine().getStatusCode() == 200) {
                // Locks the shared list, which submitTask, retryTask and the other tasks also
                // change. The match uses equals, which these classes leave as identity.
                synchronized(owner.tasks){
                    for (int i = 0; i < owner.tasks.size(); i++) {
                    	if (owner.tasks.get(i).equals(this)) {
                    		owner.tasks.remove(i);
                    		break;
                    	}
                    }
                }
				DebugLog.info("upload detail log result = "+response.getStatusLine().getStatusCode());
				return;
			}
			
			// A non-200 response is passed as a bare exception so it takes the same retry path as
			// a network failure.
			owner.retryTask(this, new Exception());
		} catch (Exception e) {
			owner.retryTask(this, e);
		}
		
	}

}
