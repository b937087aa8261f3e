/*
 * Holds one block of a download: an inclusive byte range from startPos to endPos and the bytes
 * already written. DownloadThread reads it to build its Range request and adds to it after each
 * chunk; toJson and the JSON constructor save and restore this state.
 */
package com.baidu.news.download;

import com.baidu.news.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadThreadInfo {
    private long startPos;
    private long endPos;
    private long completeSize;
    public static final String TAG = DownloadThreadInfo.class.getSimpleName();
    
    public DownloadThreadInfo(long startPos, long endPos) {
        this.startPos = startPos;
        this.endPos = endPos;
    }
    
    public DownloadThreadInfo(JSONObject jo) {
        AppLog.logDetail(TAG, "=DownloadThreadInfo()=jo=" + jo);
        // A null object, or any missing key, leaves that value at 0.
        if (null != jo) {
            //fromJSONOBject
            this.startPos = jo.optLong("startpos");
            this.endPos = jo.optLong("endpos");
            this.completeSize = jo.optLong("completesize");
        }
    }
    
    /**
     * 获取开始位置
     */
    public long getStartPos() {
        return startPos;                
    }         
    /**
     *  获取结束位置
     */
    public long getEndPos() {
        return endPos;        
    }    
    /**
     * 获取完成大小
     */
    public long getCompleteSize() {
        return completeSize;        
    }
    
    /**
     * Adds the length of one written chunk; the argument is a delta, not a new total.
     */
    public void addCompleteSize(long completeSize) {
        this.completeSize += completeSize;
    }
    
    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        AppLog.logDetail(TAG, "=toJSONOBject()=mStartPos=" + startPos + "=mEndPos=" + endPos + "=mCompleteSize=" + completeSize);
        try {
            // Keys match those read by the JSON constructor, so a round trip restores the block.
            jo.put("startpos", startPos);
            jo.put("endpos", endPos);
            jo.put("completesize", completeSize);
        } catch (JSONException e) {
            AppLog.logDetail(TAG, "=toJSONOBject()=e=" + e);
        }
        return jo;
    }
}
