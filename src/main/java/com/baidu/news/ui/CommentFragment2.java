package com.baidu.news.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.news.account.UserAccountManager;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.comment.CommentManager;
import com.baidu.news.comment.CommentService;
import com.baidu.news.model.Comment;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.ui.widget.ScrollStateListener;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

/**
 * The comment bar that an article, a picture page or a comment list shows in R.id.comment_bar:
 * an input, a send button and two boxes that sync the comment to Sina Weibo and Tencent Weibo.
 * bindComment tells it what the comment is about; a sent comment goes to CommentService with a
 * share.BaseFragment, which on success keeps it under url and calls refresh. The host hides the
 * bar in its PageRefreshListener, which is called after a send and when the keyboard closes.
 */
public class CommentFragment2 extends BaseFragment implements View.OnClickListener,
        ScrollStateListener {

    static final String TAG = CommentFragment2.class.getSimpleName();

    /** The request code of the Sina Weibo client's sign-in page. */
    private static final int SINA_AUTH_REQUEST = 32973;

    /** The request code of AuthTencentActivity, started by WeiboAuthListener. */
    static final int TENCENT_AUTH_REQUEST = 1;

    /** Keeps the posted comments on the device until the server lists them. */
    public CommentService commentList = CommentManager.getInstance();

    /** The key a posted comment is kept under: the news id that the comment lists read back. */
    public String url = null;

    final Handler handler = new Handler();

    final LogService commentManager = LogServiceHolder.getInstance();

    com.f.a.a.a_2 weiboAccount = null;

    private final AppPreferences settings = AppPreferencesHolder.getInstance();

    private PageRefreshListener refreshListener = null;

    private com.f.a.a.c.a_2 sinaAuthHelper = null;

    private EditText input = null;

    private CheckBox sinaSync = null;

    private CheckBox tencentSync = null;

    private String topicName = "";

    private String hint = "";

    private String extra = "";

    private int from = 0;

    private String title = "";

    private Comment replyComment = null;

    public void setRefreshListener(PageRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * What the next comment is about: the page's topic, the input's hint (e.g. "回复abc:"), the
     * news id, its ext, where it was opened from, its title and site, and the comment that is
     * answered (null for a new comment).
     */
    public void bindComment(String topicName, String hint, String newsId, String extra, int from,
            String title, String site, Comment replyComment) {
        this.topicName = topicName;
        this.hint = hint;
        this.url = newsId;
        this.extra = extra;
        this.from = from;
        this.title = title;
        this.replyComment = replyComment;
        if (input != null) {
            showInput();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        contentContainer = (ViewGroup) inflater.inflate(R.layout.comment_input, container, false);
        input = (EditText) contentContainer.findViewById(R.id.comment_input_text);
        contentContainer.findViewById(R.id.comment_input_send).setOnClickListener(this);
        sinaSync = (CheckBox) contentContainer.findViewById(R.id.comment_sync_sina);
        sinaSync.setOnClickListener(this);
        tencentSync = (CheckBox) contentContainer.findViewById(R.id.comment_sync_tencent);
        tencentSync.setOnClickListener(this);
        showInput();
        return contentContainer;
    }

    private void showInput() {
        input.setHint(hint);
        updateSyncState();
        input.requestFocus();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (input != null) {
                    getInputManager().showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    private InputMethodManager getInputManager() {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void close() {
        if (input != null) {
            getInputManager().hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.comment_input_send) {
            send();
        } else if (id == R.id.comment_sync_sina) {
            if (sinaSync.isChecked() && !isSinaAuthorized()) {
                startSinaAuth();
            }
        } else if (id == R.id.comment_sync_tencent) {
            if (tencentSync.isChecked() && !isTencentAuthorized()) {
                startTencentAuth();
            }
        }
    }

    /**
     * Posts the input as a comment, or as a reply to replyComment. A comment needs the network
     * and a signed-in user; the signed-out user is sent to sign in first.
     */
    private void send() {
        String text = input.getText().toString().trim();
        if (Utils.isEmpty(text) || Utils.isEmpty(url)) {
            return;
        }
        if (!Utils.isNetworkAvailable()) {
            Toast.makeText(context, R.string.network_no_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        UserAccountManager accounts = UserAccountManager.getInstance();
        if (!accounts.isLoggedIn()) {
            Toast.makeText(context, R.string.comment_login, Toast.LENGTH_SHORT).show();
            accounts.launchLogin(getActivity());
            return;
        }
        boolean isReply = replyComment != null && replyComment.isReply;
        String replyUserName = isReply ? replyComment.replyUserName : "";
        String replyId = replyComment != null ? replyComment.id : "";
        boolean queued = commentList.postComment(
                new com.baidu.news.share.BaseFragment(this, text, isReply, replyUserName), url, from,
                text, accounts.getAccount().bduss, isReply, replyId, replyId, extra);
        AppLog.logDetail(TAG, "post comment queued = " + queued);
        if (queued) {
            commentManager.recordStringFlag(url, extra, topicName, Utils.getSourceName(from),
                    isReply);
            syncToWeibo(text);
            close();
        } else {
            Toast.makeText(context, R.string.comment_fail_tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A comment was posted and kept: the input starts empty and answers no one.
     */
    public void refresh() {
        replyComment = null;
        if (input != null) {
            input.setText("");
        }
    }

    private void syncToWeibo(String text) {
        String content = text + " 【" + title + "】";
        if (sinaSync.isChecked() && isSinaAuthorized()) {
            new com.f.a.a.a.a_2(weiboAccount).a(content, "", "", new WeiboAuthErrorListener(this));
        }
        if (tencentSync.isChecked() && isTencentAuthorized()) {
            String token = com.tencent.weibo.b.a.a.a.c.a(context, "ACCESS_TOKEN");
            new com.tencent.weibo.b.a.a.c(new com.tencent.weibo.b.a.c.a_2(token)).a(context,
                    content, "json", 0.0, 0.0, 0, 0, new WeiboResultCallback(this), null, 4);
        }
    }

    private boolean isSinaAuthorized() {
        return weiboAccount != null && weiboAccount.a();
    }

    private boolean isTencentAuthorized() {
        return !Utils.isEmpty(com.tencent.weibo.b.a.a.a.c.a(context, "ACCESS_TOKEN"));
    }

    private void startSinaAuth() {
        com.f.a.a.b_2 authInfo = com.f.a.a.b_2.a("YOUR_WEIBO_APP_KEY",
                "https://api.weibo.com/oauth2/default.html");
        sinaAuthHelper = new com.f.a.a.c.a_2(getActivity(), authInfo);
        sinaAuthHelper.a(new WeiboLoginListener(this));
    }

    private void startTencentAuth() {
        long appId = Long.valueOf(com.tencent.weibo.b.a.a.a.c.a().getProperty("APP_KEY"));
        com.tencent.weibo.b.a.b.a.a_2.a(context, appId,
                com.tencent.weibo.b.a.a.a.c.a().getProperty("APP_KEY_SEC"),
                new WeiboAuthListener(this, context));
        com.tencent.weibo.b.a.b.a.a_2.a(context, "");
    }

    /**
     * Both boxes show whether the comment goes to that Weibo too: checked while it is signed in.
     */
    void updateSyncState() {
        String token = settings.getSinaToken();
        String expiresIn = settings.getSinaExpireIn();
        weiboAccount = token != null && expiresIn != null ? new com.f.a.a.a_2(token, expiresIn)
                : null;
        if (sinaSync != null) {
            sinaSync.setChecked(isSinaAuthorized());
            tencentSync.setChecked(isTencentAuthorized());
        }
    }

    /**
     * The end of a Tencent Weibo sign-in: its box is checked only when it passed.
     */
    static void updateAuthState(CommentFragment2 fragment, boolean authorized) {
        if (fragment.tencentSync != null) {
            fragment.tencentSync.setChecked(authorized);
        }
    }

    /**
     * The end of a Sina Weibo sign-in that did not pass: its box is unchecked.
     */
    static void finishLogin(CommentFragment2 fragment, boolean authorized) {
        if (fragment.sinaSync != null) {
            fragment.sinaSync.setChecked(authorized);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SINA_AUTH_REQUEST) {
            if (sinaAuthHelper != null) {
                sinaAuthHelper.a(requestCode, resultCode, data);
            }
        } else if (requestCode == TENCENT_AUTH_REQUEST) {
            updateAuthState(this, isTencentAuthorized());
        }
    }

    @Override
    public void onScrollStart() {
    }

    /**
     * The keyboard closed: the bar closes with it.
     */
    @Override
    public void onScrollEnd() {
        if (isAdded() && !isHidden()) {
            close();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        input = null;
        sinaSync = null;
        tencentSync = null;
    }
}
