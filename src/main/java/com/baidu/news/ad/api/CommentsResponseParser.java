/*
 * Turns a getcomments JSON body into a CommentsResponse, reading errno and hasmore itself and
 * handing the three comment arrays to NewsJsonParser.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;
import com.baidu.news.model.Comment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsResponseParser extends NavResultHandler {
    @Override
    public RequestType parse(String content) throws JSONException {

        JSONObject json = new JSONObject(content);

        // optInt yields 0 when errno is missing.
        int errno = json.optInt("errno");
        // getJSONObject throws JSONException when data is absent or not an object, so a body
        // without data fails the parse instead of yielding empty lists.
        JSONObject data = json.getJSONObject("data");
        boolean hasmore = data.optBoolean("hasmore");

        // 新闻评论
        ArrayList<Comment> comments = NewsJsonParser.parseComments(data,
                "comments");

        // VIP评论
        ArrayList<Comment> vipComments = NewsJsonParser.parseComments(data,
                "vip_comments");

        // 最热评论
        ArrayList<Comment> hotComments = NewsJsonParser.parseComments(data,
                "hot_comments");

        return new CommentsResponse(errno, hasmore, comments, vipComments,
                hotComments);
    }
}
