/*
 * Tracks a paged video channel. parseVideos reads one page from the response under "channel_" plus
 * the channel key, replaces the current video list with it and advances the page counter. The
 * caller sets the channel key and load mode, then calls parseVideos. getVideos, getPageNum and
 * hasMore are read only after parsing finishes.
 */
package com.baidu.news.model;

import com.baidu.news.util.AppLog;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoList {

    private static final String TAG = VideoList.class.getSimpleName();
    /**
     * 上次解析的状态
     */
    private int state = 0;
    /**
     * 加载类型
     */
    private int loadMode = 0;
    /**
     * 频道编号
     */
    private String channelKey = "";    
    /**
     * 总页数
     */
    private int pageCount = 0; 
    /**
     * 当前请求页码
     */
    private int pageNum = 1;
    /**
     * 总条数
     */
    private int totalNum = 0;
    /**
     * 是否有后续数据
     */
    private boolean hasMore = true;
    /**
     * 搜索关键字
     */
    private String searchKey = "";
    /**
     * 视频列表
     */
    private List<VideoItem> videos = new LinkedList<VideoItem>();

    public VideoList() {
    }

    /**
     * 解析频道中的视频列表
     */
    public void parseVideos(JSONObject jsonObject, int loadStatus) throws JSONException {
        String channelTag = "channel_" + channelKey;
        // A response without this channel's key changes nothing.
        if (jsonObject.has(channelTag)) {
            JSONObject channelObject = jsonObject.getJSONObject(channelTag);
            // Paging state survives only when the load mode is nonzero and the previous parse
            // ended in state 2; otherwise everything resets, and because reset also zeroes
            // loadMode, after any reset the caller must set a nonzero mode again before the next
            // page can continue the sequence.
            if (loadMode == 0
                    || state != 2) {
                reset();
            }
            // The page count is computed once per reset, from the first response's video_num.
            if (pageCount == 0) {
                totalNum = channelObject.optInt("video_num");
                computePageCount();
                AppLog.logDetail(TAG, "mTotalNum=" + totalNum);
            }

            JSONArray jsonArray = channelObject.getJSONArray("videos");
            AppLog.logDetail(TAG, "new list.size=" + jsonArray.length());
            // Each page replaces the list rather than appending to it.
            videos.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                if (null != json) {
                    videos.add(new VideoItem(this, json));
                }
            }            
            state = loadStatus;
            // Only state 2 advances the page; with 3 pages, parsing page 3 moves pageNum to 4 and
            // hasMore becomes false.
            if (state == 2) {
                pageNum++;
                hasMore = pageNum <= pageCount;
            }
        }
    }   
    
    /**
     * 设置频道Key
     */
    public void setChannelKey(String key) {
        channelKey = key;
    }

    /**
     * 获取频道key
     */
    public String getChannelKey() {
        return channelKey;
    }

    /**
     * 获取上次解析的loadstate状态
     */
    public int getState() {
        return state;
    }

    /**
     * 设置加载类型
     */
    public void setLoadMode(int mode) {
        loadMode = mode;
    }

    /**
     * 设置当前请求页码
     */
    public void setPageNum(int num) {
        pageNum = num;
    }

    /**
     * 获取当前请求的页码
     */
    public int getPageNum() {
        return pageNum;
    }

    /**
     * 是否有后续数据，需要等当前请求解析完成后调用
     */
    public boolean hasMore() {
        return hasMore;
    }
    
    /**
     * 计算总页数
     */
    private void computePageCount() {
        // Ceiling division by 18: 40 videos give 40 / 18 = 2 with remainder 4, so 3 pages, while 0
        // videos give 0 pages.
        pageCount = totalNum / 18;
        if (totalNum % 18 != 0) {
            pageCount += 1;
        }
    }

    /**
     * 获取视频列表列表，需要等当前请求解析完成后调用
     */
    public List<VideoItem> getVideos() {
        return videos;
    }

    /**
     * 设置搜索关键字
     * 
     * @param key 关键字
     */
    public void setSearchKey(String key) {
        searchKey = key;
    }

    /**
     * 获取搜索关键字
     */    
    public String getSearchKey() {
        return searchKey;
    }

    /**
     * 重置列表，恢复默认状态
     */
    public void reset() {
        pageNum = 1;
        pageCount = 0;
        totalNum = 0;
        hasMore = true;
        loadMode = 0;
        videos.clear();        
    }    
}
