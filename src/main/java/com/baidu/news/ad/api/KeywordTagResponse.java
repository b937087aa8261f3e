/*
 * Carries the errno and the list of channels parsed for a keyword tag lookup.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.RequestType;
import com.baidu.news.model.UserChannel;

import java.util.ArrayList;

public class KeywordTagResponse extends RequestType {
    public KeywordTagResponse(int errno, ArrayList<UserChannel> channels) {
        super(errno);
        this.channels = channels;
    }

    public ArrayList<UserChannel> channels = new ArrayList<UserChannel>();
}
