package com.baidu.news.request;

import com.baidu.news.error.ErrorCodeException;

import org.json.JSONException;

/**
 * Base of the reply parsers: parse turns a reply's text into its result.
 */
public abstract class NavResultHandler {

    public abstract RequestType parse(String content) throws ErrorCodeException, JSONException;
}
