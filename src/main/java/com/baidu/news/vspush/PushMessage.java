package com.baidu.news.vspush;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br>类描述:PUSH消息体，由服务器透传的JSON消息解析而来
 * 
 * The keys follow the "push" object of a news item (name, type, push_type); "nid", "title" and
 * "url" carry the target, the text shown and the link of a url push.
 */
public class PushMessage {
    /** 1: 新闻推送, 2: 网址链接推送 */
    public int type;
    public int pushType;
    public String name;
    /** 新闻ID或链接ID */
    public String targetId;
    /** 通知显示的文字 */
    public String message;
    /** 网址链接推送的地址 */
    public String adUrl;

    public PushMessage(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        type = obj.optInt("type");
        pushType = obj.optInt("push_type");
        name = obj.optString("name");
        targetId = obj.optString("nid");
        message = obj.optString("title");
        adUrl = obj.optString("url");
    }
}
