/*
 * Result of ChannelParser2.parse: the errno as type, plus the groups list of label and
 * NavigateItem pairs, in the order tag, media, author, area for the groups present.
 */
package com.baidu.news.ad.api;

import android.util.Pair;

import com.baidu.news.request.RequestType;
import com.baidu.news.model.NavigateItem;

import java.util.ArrayList;

/**
 * 图谱数据返回结果包装类
 * 
 * <p>
 * 包括四个分组：tag, 媒体，作者和地区
 * </p>
 * 
 */
public class TagGroupResponse extends RequestType {

    public ArrayList<Pair<String, ArrayList<NavigateItem>>> groups = null;
    /**
     * text is not set by the constructor and stays null unless assigned elsewhere.
     */
    public String text = null;

    /**
     * @param type http返回错误码
     * @param groups 分组数据
     */
    public TagGroupResponse(int type, ArrayList<Pair<String, ArrayList<NavigateItem>>> groups) {
        super(type);
        this.groups = groups;
    }
}
