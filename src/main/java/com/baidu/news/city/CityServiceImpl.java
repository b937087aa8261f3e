/*
 * Puts city network requests on the shared Volley queue and wires each one to listeners that carry
 * the callback and city id back to the caller. loadAreaConf pairs a CityResponseHandler with a
 * CityErrorHandler around an AreaConfRequest, and submitRequest pairs a CityStringListener with a
 * CityErrorListener around a SuggestionRequest2. The service keeps only the context, so nothing
 * here ties one request to the next.
 */
package com.baidu.news.city;

import android.content.Context;

import com.android.volley.Response;
import com.baidu.news.RequestQueueHolder;
import com.baidu.news.ad.api.SuggestionRequest2;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ui.ChannelCallback;
import com.baidu.news.util.Utils;

public class CityServiceImpl implements CityService {

    static final String TAG = CityServiceImpl.class.getSimpleName();
    protected Context context = null;

    public CityServiceImpl(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void release() {
    }

    @Override
    public void loadAreaConf(String cityName, CityCallback cityCallback, boolean isRequestedManually) {
        StringResponseListener successListener = createResponseHandler(cityName, cityCallback);
        RequestErrorListener failureListener = createErrorHandler(cityName, cityCallback);

        AreaConfRequest request = new AreaConfRequest(cityName, successListener, failureListener);

        // Both listeners receive the same request object through setRequest once it has been
        // queued.
        RequestQueueHolder.getRequestQueue().add(request);

        successListener.setRequest(request);
        failureListener.setRequest(request);
    }

    /**
     * Builds the error side of loadAreaConf; only the service itself is handed to
     * CityErrorHandler.
     */
    private RequestErrorListener createErrorHandler(String cityName, CityCallback cityCallback) {
        return new CityErrorHandler(this);
    }

    private StringResponseListener createResponseHandler(String cityName, CityCallback cityCallback) {
        return new CityResponseHandler(this, cityCallback);
    }

    @Override
    public boolean submitRequest(ChannelCallback cb, String cityId) {

        // An empty city id returns false without queueing anything. A return of true means only
        // that the request was queued, not that it succeeded.
        if (Utils.isEmpty(cityId)) {
            return false;
        }

        SuggestionRequest2 request = new SuggestionRequest2(cityId, createSuccessListener(cb, cityId),
                createFailureListener(cb, cityId));

        RequestQueueHolder.getRequestQueue().add(request);

        return true;
    }

    private Response.ErrorListener createFailureListener(ChannelCallback cb, String cityId) {
        return new CityErrorListener(this, cb, cityId);
    }

    private Response.Listener<String> createSuccessListener(ChannelCallback cb, String cityId) {
        return new CityStringListener(this, cb, cityId);
    }
}
