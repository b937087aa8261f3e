/*
 * Uploads one stored log file: it reads all the bytes, decrypts them with AesCrypto, parses the
 * text as a JSON array of events and posts it inside the same device and app envelope used for
 * batches. The file is deleted and the task removed from the owner's list only after HTTP 200;
 * otherwise retryTask gets the task. Each run uses a fresh client that is shut down when the run
 * ends.
 */
package com.baidu.video.i;

import com.baidu.f.c.AppConstants;
import com.baidu.video.util.AesCrypto;
import com.baidu.video.util.DebugLog;
import com.baidu.video.util.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.json.JSONArray;
import org.json.JSONObject;

class FileLogUploader implements Runnable {
    final StatUploader owner;
	private String filePath;
	private DefaultHttpClient httpclient;
	protected FileLogUploader(StatUploader owner,String filePath) {
		this.owner = owner;
		this.filePath = null;
		httpclient = new DefaultHttpClient();
		this.filePath = filePath;
	}
	public String getFilePath(){
		return this.filePath;
	}

	@Override
	public void run() {
		DebugLog.info(StatUploader.TAG,"load data url:"+getFilePath());
		File file = new File(getFilePath());
		// If the file is gone, for example because an earlier successful run already deleted it,
		// the run ends without retry.
		if (null == file || !file.exists()) {
			return;
		}
		// A new client for each run means a retried task never reuses a connection manager that
		// was already shut down; the finally block closes it.
		final DefaultHttpClient client = new DefaultHttpClient();
		httpclient = client;
		try {		
			JSONObject resobj = new JSONObject();
			resobj.put("app", "androidvideo");
			resobj.put("appversion", AppConstants.version);
			resobj.put("machine",DeviceInfo.getDeviceModel(owner.context));
			resobj.put("mid",DeviceInfo.getUniqueCode(owner.context));
			resobj.put("osversion", DeviceInfo.getOsVersion(owner.context));
			resobj.put("network", DeviceInfo.getNetworkType2(owner.context));
			resobj.put("channel", AppConstants.channel);
			
			FileInputStream in = new FileInputStream(getFilePath());
			byte[] result = null;
			result = new byte[in.available()];
			in.read(result);
			in.close();
			String strDecrypt = new String(AesCrypto.decrypt("LOG_FILE_KEY_PLACEHOLDER",result));
			DebugLog.info(StatUploader.TAG,"load data:"+strDecrypt);
			// Empty decrypted text becomes an empty data array rather than a parse error.
			if(strDecrypt == null || strDecrypt.length()==0){
				resobj.put("data", new JSONArray());
			}else{
			   	resobj.put("data", new JSONArray(strDecrypt));
			}
		 	
			HttpPost httppostRegister = new HttpPost("http://app.video.vendor.example/postlog/?app=androidphone");
			DebugLog.info("url---------------------------------- = http://app.video.vendor.example/postlog/?app=androidphone");
			httppostRegister.addHeader("product", "videoandroid");
			httppostRegister.setEntity(new ByteArrayEntity(resobj.toString()
					.getBytes()));
			
			// Lets the client resend up to 3 times on I/O failure, including requests already
			// sent, before the outer retry path is used.
			httpclient.setHttpRequestRetryHandler(
					new DefaultHttpRequestRetryHandler(3, true));
			HttpClientParams.setCookiePolicy(httpclient.getParams(),
					CookiePolicy.BROWSER_COMPATIBILITY);

			HttpResponse response = httpclient.execute(httppostRegister);
			if (response != null
					&& response.getStatusLine().getStatusCode() == 200) {
				DebugLog.info("upload detail log result = "+response.getStatusLine().getStatusCode());

				// The file is deleted before the task is removed, so a later scan will not find
				// and upload the same file again.
				file.delete();
				synchronized(owner.tasks){
	                for (int j = 0; j < owner.tasks.size(); j++) {
	                	if (owner.tasks.get(j).equals(this)) {
	                		owner.tasks.remove(j);
	                		break;
	                	}
	                }
				}
				return;
			}

			owner.retryTask(this, new Exception());
		} catch (Exception e) {
			owner.retryTask(this, e);			
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
