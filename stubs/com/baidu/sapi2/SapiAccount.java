/*
 * Stand-in for the Baidu account SDK's signed-in account (com.baidu.sapi2).
 */
package com.baidu.sapi2;

import org.json.JSONException;
import org.json.JSONObject;

public class SapiAccount {
    public String uid;
    public String username;
    public String displayname;
    public String bduss;
    public String ptoken;
    public String stoken;

    String get(String key) {
        if ("uid".equals(key)) {
            return uid;
        } else if ("username".equals(key)) {
            return username;
        } else if ("displayname".equals(key)) {
            return displayname;
        } else if ("bduss".equals(key)) {
            return bduss;
        } else if ("ptoken".equals(key)) {
            return ptoken;
        } else if ("stoken".equals(key)) {
            return stoken;
        }
        return null;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("uid", uid).put("username", username)
                .put("displayname", displayname).put("bduss", bduss).put("ptoken", ptoken)
                .put("stoken", stoken);
    }

    static SapiAccount fromJson(JSONObject json) {
        SapiAccount account = new SapiAccount();
        account.uid = json.optString("uid", null);
        account.username = json.optString("username", null);
        account.displayname = json.optString("displayname", null);
        account.bduss = json.optString("bduss", null);
        account.ptoken = json.optString("ptoken", null);
        account.stoken = json.optString("stoken", null);
        return account;
    }
}
