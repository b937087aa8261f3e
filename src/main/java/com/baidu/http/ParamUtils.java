package com.baidu.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.params.HttpParams;

/**
 * Query strings and connection parameters for the requests.
 */
public class ParamUtils {

    /**
     * Joins the pairs as name=value&amp;name=value in list order. Values are put in as given;
     * callers encode those that need it.
     */
    public static String buildQuery(List<NameValuePair> params) {
        StringBuilder query = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (NameValuePair pair : params) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(pair.getName()).append('=');
            if (pair.getValue() != null) {
                query.append(pair.getValue());
            }
        }
        return query.toString();
    }

    public static String toQueryString(List<NameValuePair> params) {
        return buildQuery(params);
    }

    /**
     * On a mobile network whose access point names a proxy, routes the client through that
     * proxy; other networks connect directly.
     */
    public static void applyParams(Context context, HttpParams params) {
        if (context == null || params == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return;
        }
        String host = Proxy.getDefaultHost();
        int port = Proxy.getDefaultPort();
        if (host != null && host.length() > 0 && port > 0) {
            ConnRouteParams.setDefaultProxy(params, new HttpHost(host, port));
        }
    }
}
