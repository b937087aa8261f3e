/*
 * Volley request base that delivers the response body as a String to a Response.Listener. The
 * constructor sets the retry policy and turns off caching; subclasses set url and add parameters
 * with addParam. parseNetworkResponse decodes the body, unzipping it when the server answers with
 * gzip, which getHeaders asks for. If decoding fails it falls back to the raw bytes. getParams
 * fills in default pd, sv and district values whenever they are missing.
 */
package com.baidu.news.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.baidu.news.NewsApplication;
import com.baidu.news.util.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public abstract class StringRequest extends Request {

    /**
     * One mutable map per request, shared across getParams calls, so the defaults added there stay
     * in it.
     */
    private final Map<String, String> params = new HashMap<String, String>();
    private final Response.Listener<String> listener;
    /**
     * Set by each subclass's constructor; Volley reads it through getUrl.
     */
    protected String url;


    /**
     * Volley's raw-typed hook: it casts the parsed object to String and routes it to the typed
     * overload.
     */
    @Override
    protected void deliverResponse(Object response) {
        deliverResponse((String) response);
    }


    public StringRequest(int method, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Volley gets a null URL because getUrl returns the url field instead.
        super(method, null, errorListener);
        // Initial timeout of 12000 ms, up to 3 retries, backoff multiplier 1.0.
        setRetryPolicy(new DefaultRetryPolicy(12000, 3, 1.0f));
        this.listener = listener;
        setShouldCache(false);

    }


    /**
     * The listener is not null-checked; it runs for every successful parse.
     */
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = decodeBody(response.data, response.headers);
        } catch (Throwable e) {
            // decoding failed (e.g. out of memory): retry with the raw bytes
            e.printStackTrace();
            // A genuine I/O error, such as a bad gzip header, ends as a VolleyError. An
            // unsupported charset or any other Throwable falls through to the raw-bytes attempt.
            if (e instanceof IOException && !(e instanceof UnsupportedEncodingException)) {
                return Response.error(new VolleyError(e));
            }
            // On OutOfMemoryError it asks for a GC and pauses 50 ms before allocating the fallback
            // String.
            if (e instanceof OutOfMemoryError) {
                try {
                    System.gc();
                    Thread.sleep(50);
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }
            }
            try {
                // The fallback decodes with the platform default charset.
                parsed = new String(response.data);
            } catch (Throwable e1) {
                e1.printStackTrace();
                return Response.error(new VolleyError(e1));
            }
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    private static String decodeBody(byte[] data, Map<String, String> headers) throws IOException {
        // A null body yields an empty string rather than an error.
        if (data == null) {
            return "";
        }
        if (headers == null || headers.size() == 0) {
            return new String(data, HttpHeaderParser.parseCharset(headers));
        }
        boolean isGzip = false;
        if (headers.containsKey("Content-Encoding")) {
            String encoding = headers.get("Content-Encoding");
            // The value match ignores case, but the header name must be exactly
            // "Content-Encoding".
            if (encoding != null && encoding.toLowerCase().equals("gzip")) {
                isGzip = true;
            }
        }
        if (isGzip) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            GZIPInputStream gis = new GZIPInputStream(bais);
            // The unzipped bytes are decoded with the platform default charset, not any charset
            // named in Content-Type.
            BufferedReader reader = new BufferedReader(new InputStreamReader(gis));
            StringBuffer buffer = new StringBuffer();
            char[] chunk = new char[4096];
            int count;
            while ((count = reader.read(chunk)) != -1) {
                buffer.append(chunk, 0, count);
            }
            gis.close();
            return buffer.toString();
        }
        return new String(data, HttpHeaderParser.parseCharset(headers));
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    @Override
    public String getUrl() {
        return url;
    }

    protected void addParam(String name, String value) {
        params.put(name, value);
    }

    @Override
    protected Map<String, String> getParams() {
        // Defaults are added only when absent, so a value a subclass set with addParam for pd, sv
        // or district wins.
        if ((params != null) && (!params.containsKey("pd"))) {
            params.put("pd", "newsgov");
        }
        if ((params != null) && (!params.containsKey("sv")))
        {
            params.put("sv", Utils.getAppVersionName(NewsApplication.getInstance()));
        }

        if (params != null && (!params.containsKey("district"))) {
            params.put("district", "四川省");
        }
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map on each call; the gzip Accept-Encoding is why decodeBody must handle
        // compressed bodies.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent","bdnews_android_phone");
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }

}
