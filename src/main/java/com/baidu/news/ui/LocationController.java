/*
 * Gets the device location, saves the province, city and county it reports, uploads them, and
 * exposes the stored results. One shared instance is built from the application context, and
 * initLocation configures the location client and hands it the receive listener. requestLocation
 * calls the client and schedules LocationStopTask one second later. The listener saves each result
 * and calls uploadLocation, whose Volley replies pass through handleUploadResponse into
 * uploadCallback. That callback writes preferences and posts messages to handler, and the getters
 * read those preferences back with fixed defaults.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.news.NewsApplication;
import com.baidu.news.RequestQueueHolder;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.location.LocationUploadRequest;
import com.baidu.news.location.UploadCallback;
import com.baidu.news.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

/**
 * 定位辅助类
 */
public class LocationController extends BaseController {

    /**
     * Created lazily by getInstance with no handler, so upload messages 1 and 2 are only sent
     * after setHandler supplies one.
     */
    private static LocationController instance = null;
    private Handler mainHandler = new Handler();
    private boolean gpsEnabled = false;

    private LocationClientOption clientOption = null;
    LocationClient locationClient;
    private BDLocationListener locationListener = new LocationReceiveListener(this);	
    
	UploadCallback uploadCallback = new LocationUploadListener(this);


	public static LocationController getInstance() {
		if (instance == null) {
			instance = new LocationController(
					NewsApplication.getInstance(), null);
		}
		return instance;
	}   
	
	/**
	 * Returns whatever Utils.getPreference gives for the key LocationReceiveListener writes;
	 * unlike the id getters, no default is applied.
	 */
	public String getLogProvince(){
		return Utils.getPreference(context, "log_province_location");
	}
	
	public String getLogCity(){
		return Utils.getPreference(context, "log_city_location");
	}
	
	public String getLogCounty(){
		return Utils.getPreference(context, "log_county_location");
	}
	
	
	

	private LocationController() {
		super(NewsApplication.getInstance(), null);
		initLocation();
	}

	private LocationController(Context context, Handler handler) {
		super(context, handler);
		initLocation();
	}

	/** 开启定位. */
	public void requestLocation() {
		// Acts only when a client exists and its c() check returns false; a call while c() returns
		// true does nothing.
		if (locationClient != null && !locationClient.c()) {
            clientOption.a(false);
            locationClient.d();

            // The stop task is posted unconditionally and runs 1000 ms later on mainHandler,
            // whether or not a location arrived.
            mainHandler.postDelayed(new LocationStopTask(this), 1000);
		}
	}
	
	/** 停止定位. */
	public void stopLocation() {
		if (locationClient != null){
            // Only when c() returns true does it reapply the option with gpsEnabled, pass
            // locationListener to c(...) and call e().
            if(locationClient.c()){
            	clientOption.a(gpsEnabled);
            	locationClient.c(locationListener);
            	locationClient.e();
            	
            }
		}
	}
	
	
	private void initLocation(){		
		locationClient = new LocationClient(context);			
        clientOption = new LocationClientOption();
        clientOption.b("all");
        clientOption.a("bd09ll");
        clientOption.b(1);
        clientOption.c("locSDKDemo2");
        clientOption.a(30*60*1000);
		locationClient.a(clientOption);
	    locationClient.b(locationListener);
	}


    /**
     * 上传定位到的省、市、县
     */
    public void uploadLocation(String province, String city, String county) {
        // Only city is kept for the success path, so onUploadSuccess receives the city as the
        // display name.
        LocationUploadRequest request = new LocationUploadRequest(
                province, city, county,
                createResponseListener(province, city, county),
                createErrorListener(province, city, county));
        RequestQueueHolder.getRequestQueue().add(request);
    }
    
    /**
     * 创建数据加载后监听接口
     */
    private Response.Listener<String> createResponseListener(
            final String province, final String city, final String county) {
        return new LocationResponseListener(this, city);
    }

    /**
     * 创建数据加载出错监听接口
     */
    private Response.ErrorListener createErrorListener(
            final String province, final String city, final String county) {
        return new LocationErrorListener(this);
    }
    /**
     * Parses the upload reply. A missing errno reads as 0, any other errno throws
     * ErrorCodeException, and a missing data object throws JSONException. For example
     * {"errno":0,"data":{"localid":"12"}} leads to uploadCallback.onUploadSuccess("12", city).
     */
    void handleUploadResponse(String city, String response, UploadCallback cb)
            throws ErrorCodeException, JSONException {
        if (uploadCallback != null) {

            JSONObject json = new JSONObject(response);
            int errno = json.optInt("errno");

            if (errno != 0) {
                throw new ErrorCodeException();
            }

            JSONObject data = json.getJSONObject("data");
            String localId = data.optString("localid");

            uploadCallback.onUploadSuccess(localId, city);
        }
    }
    /**
     * location_id is written only on the first successful upload, so this keeps that first id; an
     * empty or missing value reads as "0".
     */
    public String getLocationId() {
        String id= Utils.getPreference(context, "location_id");
        if(id==null||id.equals(""))
        	return "0";
        else
        	return id;
    }

    public String getLocationDisplayName() {
        String displayName = Utils.getPreference(context, "location_displayName");
        if(displayName==null||displayName.equals(""))
        	return "北京";
        else
        	return displayName;
    }

    /**
     * log_location_id is overwritten on every successful upload, so this returns the latest id, or
     * "0" when none is stored.
     */
    public String getLogLocationId() {
        String displayName = Utils.getPreference(context, "log_location_id");
        if(displayName==null||displayName.equals(""))
        	return "0";
        else
        	return displayName;
    }

    public String getLogLocationDisplayName() {
        String id= Utils.getPreference(context, "log_location_displayName");
        if(id==null||id.equals(""))
        	return "北京";
        else
        	return id;
    }
    
    

  
}
