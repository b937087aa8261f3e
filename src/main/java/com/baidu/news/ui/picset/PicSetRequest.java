package com.baidu.news.ui.picset;

import com.android.volley.Response;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.LowPriorityRequest;

/**
 * Asks for a page of picture sets of one topic: the request type, the offset and timestamp to
 * page from, how many sets, the network ("wifi" or "3G"), the OS version, the device id, the
 * content level and, when given, one set's id.
 */
public class PicSetRequest extends LowPriorityRequest {

    public PicSetRequest(String topic, String type, int start, String timestamp, int count,
            String net, String dpi, String cuid, int level, String packageId,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(1 /* POST */, listener, errorListener);
        addParam("topic", topic);
        addParam("type", type);
        addParam("start", String.valueOf(start));
        addParam("ts", timestamp);
        addParam("num", String.valueOf(count));
        addParam("net", net);
        addParam("dpi", dpi);
        addParam("cuid", cuid);
        addParam("level", String.valueOf(level));
        if (packageId != null) {
            addParam("package_id", packageId);
        }
        url = EnvironmentConfig.appApiUrl + "get" + type.toLowerCase();
    }
}
