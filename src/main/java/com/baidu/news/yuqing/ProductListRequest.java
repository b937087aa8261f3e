/*
 * Builds a POST to the getproductlist endpoint with ln, an, pid, bid, pn, tag_type, mid and wf
 * parameters taken from the caller.
 */
package com.baidu.news.yuqing;

import com.android.volley.Response;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.NewsApplication;
import com.baidu.news.request.HighPriorityRequest;
import com.baidu.news.util.Utils;

public class ProductListRequest extends HighPriorityRequest {

    public ProductListRequest(int lineNumber, int articleNumber, int pageNum, String productId, String bid, String tagType,
            Response.Listener<String> responseListener, Response.ErrorListener errorListener, boolean disableCache) {
        // 1 = POST
        super(1, responseListener, errorListener);

        // Numbers become strings by concatenation, so lineNumber 20 is sent as ln=20.
        addParam("ln", "" + lineNumber);
        addParam("an", "" + articleNumber);
        addParam("pid", productId);
        addParam("bid", bid);
        addParam("pn", pageNum + "");
        addParam("tag_type", tagType);
        // mid comes from the device id helper on the application context, and wf is always "1".
        addParam("mid", Utils.getDeviceMacId(NewsApplication.getAppContext()));
        addParam("wf", "1");

        url = EnvironmentConfig.appApiUrl + "getproductlist";

    }

}
