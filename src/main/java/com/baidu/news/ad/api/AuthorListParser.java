/*
 * Converts between the author list JSON and AuthorListResult: parse fills a result from a reply or
 * cached text, and serialize writes one back in the same shape.
 */
package com.baidu.news.ad.api;

import com.baidu.news.model.Author;
import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes the author list: {"errno":0,"data":{"ts":..,"hasmore":..,"author":[..]}}.
 */
public class AuthorListParser extends NavResultHandler {

    @Override
    public RequestType parse(String content) throws JSONException {
        JSONObject root = new JSONObject(content);
        AuthorListResult result;
        JSONObject data = root.optJSONObject("data");
        if (data != null) {
            ArrayList<Author> authors = NewsJsonParser.parseAuthors(data);
            result = new AuthorListResult(content, data.optString("ts"), data.optBoolean("hasmore"), authors);
        } else {
            // Without data the result has ts "0", no more pages and no authors, but it still keeps
            // the raw text.
            result = new AuthorListResult(content, "0", false, new ArrayList<Author>());
        }
        // The constructor fixes type at 0, so the errno is set afterwards; a missing errno also
        // gives 0.
        result.type = root.optInt("errno");
        return result;
    }

    /**
     * Writes the keys that parse reads, so the output parses back to the same authors.
     */
    public String serialize(AuthorListResult result) throws JSONException {
        JSONObject root = new JSONObject();
        // type goes out as errno, which parse reads back into type.
        root.put("errno", result.type);
        JSONObject data = new JSONObject();
        root.put("data", data);
        data.put("ts", result.timestamp);
        data.put("hasmore", result.hasMore);
        NewsJsonParser.writeAuthors(data, result.authors);
        return root.toString();
    }
}
