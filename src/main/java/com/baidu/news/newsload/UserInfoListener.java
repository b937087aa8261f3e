package com.baidu.news.newsload;

import com.baidu.news.ad.api.UserInfoParser;
import com.baidu.news.ad.api.UserInfoResponse;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.UserInfoBeans;
import com.baidu.news.request.StringResponseListener;

/**
 * Reads a "getuserinfo" reply and hands it to the callback, if there is one: the user's info for
 * the first page, the read news for a later one.
 */
class UserInfoListener extends StringResponseListener {
    final UnreadRepositoryImpl owner;
    private final int readNewsOffset;
    private final UnreadCallback callback;

    UserInfoListener(UnreadRepositoryImpl owner, int readNewsOffset, UnreadCallback callback) {
        this.owner = owner;
        this.readNewsOffset = readNewsOffset;
        this.callback = callback;
    }

    @Override
    public void onResponse(String content) {
        UserInfoResponse response;
        try {
            response = (UserInfoResponse) new UserInfoParser().parse(content);
        } catch (Throwable t) {
            fail(new ParseException2());
            reportThrowable(t);
            return;
        }
        if (response == null) {
            fail(new ParseException2());
            return;
        }
        if (response.type != 0) {
            fail(new ErrorCodeException(response.type));
            reportCode(response.type);
            return;
        }
        UserInfoBeans info = response.userInfo;
        owner.onUserInfo(readNewsOffset, content, info);
        if (callback != null) {
            boolean hasMore = !info.readNewsList.isEmpty();
            // The first page (offset 0) answers for the user's info; a later one for more read news.
            if (readNewsOffset == 0) {
                callback.onUserInfoLoaded(info, hasMore);
                callback.onCountChanged(info.unreadComment);
            } else {
                callback.onNewsLoaded(info.readNewsList, hasMore);
            }
        }
    }

    private void fail(Throwable error) {
        if (callback != null) {
            callback.onUserInfoFailed(error);
            callback.onCountFailed(error);
            callback.onNewsFailed(error);
        }
    }
}
