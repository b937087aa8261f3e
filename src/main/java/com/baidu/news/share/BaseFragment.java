package com.baidu.news.share;

import android.os.Handler;
import android.os.Looper;

import com.baidu.news.comment.PostCallback;
import com.baidu.news.ui.CommentFragment2;

/**
 * The PostCallback that the comment panel (CommentFragment2) hands to CommentService.postComment.
 * The outcome runs on the main thread: CommentPostTask stores the comment under the host's url and
 * refreshes the host, CommentFailTask shows the failure toast.
 */
public class BaseFragment implements PostCallback {
    final CommentFragment2 host;
    private final String content;
    private final boolean sync;
    private final String source;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseFragment(CommentFragment2 host, String content, boolean sync, String source) {
        this.host = host;
        this.content = content;
        this.sync = sync;
        this.source = source;
    }

    @Override
    public void onSuccess(String key, String subKey, boolean isAnonymous, String nickName) {
        handler.post(new CommentPostTask(this, content, sync, source));
    }

    @Override
    public void onError(String key, String subKey, Throwable throwable) {
        handler.post(new CommentFailTask(this));
    }
}
