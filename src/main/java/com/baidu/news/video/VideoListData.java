/*
 * Holds the state of one video list: the parsed videos, the paging position, the filter and order
 * lists, and the selected area and order. parse fills the list from a response and resets paging
 * first, unless the call continues a previous type-2 source with a nonzero cmd. parseFilters
 * rebuilds the filter lists, and VideoListLoader sets cmd and the timestamp before each request.
 * Every access to the videos list in this class synchronizes on that list.
 */
package com.baidu.news.video;

import com.baidu.news.util.AppLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoListData {
    static final String TAG = VideoListData.class.getSimpleName();

    private int sourceType = 0;

    private int videoNum;

    private String selectedArea = "";

    private String selectedOrder = "";

    private boolean fromFirstPage = true;

    private int beginIndex = 0;

    private boolean hasMore = false;

    /**
     * Field initializers run in order, so beginIndex is still 0 here and nextBegin starts at 18.
     */
    private int nextBegin = beginIndex + 18;

    private String nextKey = "";

    private int cmd = 0;
    
    private int loadType;

    private final ArrayList<VideoInfo> videos = new ArrayList<VideoInfo>();

    private final List<VideoFilter> conds = new ArrayList<VideoFilter>();
    
    private final List<VideoFilter> orders = new ArrayList<VideoFilter>();
    
    private long timestamp;
    
    /**
     * Constructor
     */
    public VideoListData() {
    }
    
    public void parse(JSONObject obj, int from) {
        if (obj.has("video_list")) {
            JSONObject data = obj.optJSONObject("video_list");
            AppLog.logDetail(TAG, "parse mCmd=" + cmd + ",from=" + from);
            // The sourceType tested here is the one left by the previous parse, because it is
            // overwritten further down; reset also puts cmd back to 0.
            if (cmd == 0 || sourceType != 2) {
                reset();
            }
    
            videoNum = data.optInt("video_num");
            synchronized (videos) {
                if (data.has("videos")) {
                    // The list is cleared before filling, so each response replaces the previous
                    // videos, and the duplicate check in addVideo only compares videos within this
                    // one response.
                    videos.clear();
                    JSONArray jsonArray = data.optJSONArray("videos");
        
                    for (int i = 0; i < jsonArray.length(); i++) {
                        VideoInfo info = new VideoInfo(jsonArray.optJSONObject(i));
                        // Each video is tagged with the load type in effect when the response is
                        // parsed.
                        info.setWorksTypeId(loadType);
                        addVideo(info);
                    }
                }
            }
            sourceType = from;
        
            if (sourceType == 2) {
                // 通过判断 begin 值判断是否是第一页
                fromFirstPage = beginIndex == 0;
        
                // A missing end key yields 0. For example, end 36 with video_num 100 gives
                // beginIndex 36, nextBegin 54 and hasMore true; end 100 gives hasMore false.
                beginIndex = data.optInt("end");
                nextBegin = beginIndex + 18;
        
                AppLog.logDetail(TAG, "video_num=" + videoNum);
                AppLog.logDetail(TAG, "new begin=" + beginIndex);
        
                hasMore = (beginIndex < videoNum);
            }
        }
    }
    
    public void setLoadType(int type) {
        this.loadType = type;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setSelectedArea(String area) {
        selectedArea = area;
    }

    public String getSelectedArea() {
        return selectedArea;
    }

    public void setSelectedOrder(String order) {
        selectedOrder = order;
    }

    public String getSelectedOrder() {
        return selectedOrder;
    }

    /**
     * An out-of-range pos is ignored; index is not checked here, and an index past the options
     * array makes that filter's getSelected return null.
     */
    public void selectCond(int pos, int index) {
        if (pos >= 0 && pos < conds.size()) {
            VideoFilter filter = conds.get(pos);
            if (filter != null) {
                filter.setSelectedIndex(index);
            }
        }
    }

    /**
     * @return list of conditions
     */
    public List<VideoFilter> getConds() {
        return conds;
    }

    /**
     * @return list of orders
     */
    public List<VideoFilter> getOrders() {
        return orders;
    }

    /**
     * Set the the key of the subsequent page
     * 
     * @param key
     *            the string of key
     */
    public void setNextKey(String key) {
        nextKey = key;
    }

    /**
     * @return string of nextKey
     */
    public String getNextKey() {
        return nextKey;
    }

    /**
     * @return timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @param timestamp The timestamp to set.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * A video is dropped on a low-end device when isYingyin is true, and also when its works id
     * equals that of a video already in the list; getWorksId must therefore not return null for
     * listed videos.
     */
    private void addVideo(VideoInfo video) {
        boolean isExist = false;
        if (DeviceUtils.isLowEndDevice() && video.isYingyin()) {
            // 低端机型过滤掉影音
            isExist = true;
        } else {
            synchronized (videos) {
                for (VideoInfo v : videos) {
                    // 检查是否有重复的视频，如果有就不添加了
                    if (v.getWorksId().equals(video.getWorksId())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    videos.add(video);
                }
            }
        }
    }

    public int getVideoNum() {
        return videoNum;
    }

    /**
     * For a source other than type 2, the flag becomes true once any video is present and stays
     * true until reset or a type-2 parse overwrites it.
     */
    public boolean hasMore() {
        synchronized (videos) {
            if (sourceType != 2 && videos.size() > 0) {
                // 视频个数大于0时，可以加载更多
                hasMore = true;
            }
            return hasMore;
        }
    }

    public boolean isFromFirstPage() {
        AppLog.logDetail(TAG, "isFromeFirstPage().mIsFromFirstPage = " + fromFirstPage);
        return fromFirstPage;
    }

    public int getBeginIndex() {
        return beginIndex;
    }

    public int getNextBegin() {
        return nextBegin;
    }

    /**
     * 获得当前视频列表
     * 
     * @return ArrayList<VideoInfo> 当前视频列表
     */
    public ArrayList<VideoInfo> getVideos() {
        // The lock is released on return, so code that iterates the returned live list is not
        // covered by it.
        synchronized (videos) {
            return videos;
        }
    }
    
    /**
     * Conditions whose field is area are left out of conds; a missing conds or orders key leaves
     * that list unchanged.
     */
    public void parseFilters(JSONObject data) {
        if (data.has("conds")) {
            JSONArray jsonArray = data.optJSONArray("conds");
    
            synchronized (conds) {
                conds.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    VideoFilter filter = new VideoFilter(this, jsonArray.optJSONObject(i));
                    if (!"area".equals(filter.getField())) {
                        conds.add(filter);
                    }
                }
            }
        }

        if (data.has("orders")) {
            JSONArray jsonArray = data.optJSONArray("orders");
    
            synchronized (orders) {
                orders.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    orders.add(new VideoFilter(this, jsonArray.optJSONObject(i)));
                }
            }
        }
    }

    /**
     * Only paging, the count and the videos are reset; sourceType, fromFirstPage, the filters and
     * the selected area and order keep their values.
     */
    public void reset() {
        cmd = 0;
        beginIndex = 0;
        nextBegin = 18;
        videoNum = 0;

        synchronized (videos) {
            videos.clear();
        }
        hasMore = false;
    }
}
