/*
 * Holds what getuserdata returns: errno, the user's tag channels, TripleKey items parsed from
 * subscribes, and push entries, each as a list.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.RequestType;
import com.baidu.news.model.PushBeans;
import com.baidu.news.model.TripleKey;
import com.baidu.news.model.UserChannel;

import java.util.ArrayList;

public class UserDataResponse extends RequestType {
    public UserDataResponse(int errno, ArrayList<UserChannel> channels,
                            ArrayList<TripleKey> items, ArrayList<PushBeans> pushBeans) {
        super(errno);
        this.channels = channels;
        this.items = items;
        this.pushBeans = pushBeans;
    }

    /**
     * The constructor assigns all three lists after these defaults, so a null argument leaves the
     * field null.
     */
    public ArrayList<UserChannel> channels = new ArrayList<UserChannel>();

    public ArrayList<TripleKey> items = new ArrayList<TripleKey>();
    public ArrayList<PushBeans> pushBeans = new ArrayList<PushBeans>();
}
