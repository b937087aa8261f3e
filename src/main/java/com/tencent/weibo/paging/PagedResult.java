/*
 * Base class for paged API results. parseResult copies result_list, total, p, ps and is_last_list
 * from the JSON response into a map under the keys array, total, p, ps and isLastPage. If any
 * field is missing or has the wrong type, a JSONException is thrown and no partial map is
 * returned.
 */
package com.tencent.weibo.paging;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽象类，解析分页信息
 * 
 * 
 */
public abstract class PagedResult implements Serializable {
    /**
     * 从返回结果中读取列表及分页信息
     */
    public Map<String, Object> parseResult(JSONObject result)
            throws JSONException {
        Map<String, Object> ladderInfo = new HashMap<String, Object>();

        JSONArray list = result.getJSONArray("result_list");
        int total = result.getInt("total");
        int p = result.getInt("p");
        int ps = result.getInt("ps");
        boolean lastPage = result.getBoolean("is_last_list");

        ladderInfo.put("array", list);
        ladderInfo.put("total", total);
        ladderInfo.put("p", p);
        ladderInfo.put("ps", ps);
        ladderInfo.put("isLastPage", lastPage);
        return ladderInfo;
    }

}
