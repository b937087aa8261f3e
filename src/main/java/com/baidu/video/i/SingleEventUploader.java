/*
 * Sends one exception event at once as a URL-encoded UTF-8 form instead of batched JSON. Only the
 * fields named in keys that the payload holds become form parameters, each read as a string. HTTP
 * 200 removes the task from the owner's list; other statuses and exceptions go to retryTask.
 */
package com.baidu.video.i;

import com.baidu.video.ApiUrls;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class SingleEventUploader implements Runnable {
    final StatUploader owner;
    /**
     * Form fields follow the order of this array; payload keys not listed here, such as id, are
     * left out.
     */
    private final String[] keys = new String[]{ "app","version","type","url","network","ext_data","exception"};
	private DefaultHttpClient httpclient;
	private JSONObject payload;
	protected SingleEventUploader(StatUploader owner,JSONObject payload) {
		this.owner = owner;
		httpclient = new DefaultHttpClient();
		this.payload = payload;
	}

	@Override
	public void run() {
		if( this.payload == null )
			return;
		HttpPost httppostRegister = new HttpPost(ApiUrls.postLog);
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		for( int i = 0; i < keys.length; i++ ){
			if( this.payload.has(keys[i])){
				try {
					formparams.add(new BasicNameValuePair(keys[i],this.payload.getString(keys[i])));
				} catch (JSONException e1) {
					e1.printStackTrace();
					// A field that cannot be read as a string ends the run without retry.
					return;
				}
			}
		}
		try {
			httppostRegister.setEntity(new UrlEncodedFormEntity(formparams, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		// Takes the current client for this attempt and stores a fresh one, since the finally
		// block shuts this one down and a retry reruns the same object.
		DefaultHttpClient client = httpclient;
		httpclient = new DefaultHttpClient();
		try{		
			HttpClientParams.setCookiePolicy(client.getParams(),
					CookiePolicy.BROWSER_COMPATIBILITY);
			HttpResponse response = client.execute(httppostRegister);
			if (response != null
					&& response.getStatusLine().getStatusCode() == 200) {
                synchronized(owner.tasks){
                    for (int i = 0; i < owner.tasks.size(); i++) {
                    	if (owner.tasks.get(i).equals(this)) {
                    		owner.tasks.remove(i);
                    		break;
                    	}
                    }
                }
				return;
			}
			
			owner.retryTask(this, new Exception());
		}catch(Exception e){
			owner.retryTask(this, e);
		}finally{
			client.getConnectionManager().shutdown();
		}


	}

}
