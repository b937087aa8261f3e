/*
 * Shows the comment list for one product and topic, with pid and tid taken from the arguments. The
 * controller's results go to PdCommentHandler, which fills comments, the same list the adapter
 * shows. initViews starts the first load through setLoading, and loadMore requests the next page.
 * Both do nothing while the controller reports a load in progress.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baidu.news.theme.Theme;
import com.baidu.news.yuqing.PdCommentList.PdComment;
import com.baidu.newsgov.R;

import java.util.ArrayList;

/**
 * 评论列表 视图模块主类
 */
public class PdCommentFragment extends BaseRefreshListFragment {

    private PdCommentController controller;
    private PdCommentAdapter commentAdapter;
    ArrayList<PdComment> comments = new ArrayList<PdComment>();
    // 协议中用到的参数：产品id
    private String pid;

    // 协议中用到的参数：话题id
    private String tid;

    private Handler commentHandler = new PdCommentHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new PdCommentController(this.context, commentHandler);
        Bundle data = getArguments();
        // Without arguments, pid and tid stay null and are still sent in requests.
        if (data != null) {
            pid = data.getString("key_pid");
            tid = data.getString("key_tid");

        }
        // The adapter is given comments itself, so the handler's edits to that list are what the
        // rows show.
        this.commentAdapter = new PdCommentAdapter(controller,
                this.context, comments);

    }

    @Override
    protected void initViews() {
        super.initViews();
        setAdapter(this.commentAdapter);
        // Starts the first load with refresh set to true.
        setLoading(true);
        this.applyTheme(controller.getTheme());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    protected String getLastUpdatedLabel() {
        return controller.getTitle();
    }

    @Override
    protected void loadMore() {
        // The flag is set before the request, so a second call made before the result arrives does
        // nothing.
        if (!controller.isLoading()) {
            controller.setLoading(true);
            // The anchor is the ts of the last comment shown (with 20 comments, the 20th one's
            // ts), or "0" when the list is empty.
            String id = "0";
            if (comments.size() > 0) {
                id = comments.get(comments.size() - 1).ts;

            }
            controller.loadMoreComments(pid, tid, id);
        }

    }

    @Override
    protected void setLoading(boolean enable) {
        // enable becomes the refresh argument of loadComments. The empty view and the content are
        // updated before the request is sent.
        if (!controller.isLoading()) {
            this.updateEmptyView();
            refreshContent();
            controller.setLoading(true);
            controller.loadComments(pid, tid, enable);
        }

    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater) {
        contentContainer = (ViewGroup) inflater.inflate(R.layout.yqpd_comment_frag, null);
        return contentContainer;
    }

    @Override
    public String getTopicKey() {
        return null;
    }

    @Override
    public void applyTheme(Theme t) {
        super.applyTheme(t);

    }
}
