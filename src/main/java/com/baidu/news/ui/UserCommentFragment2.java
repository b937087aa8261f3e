package com.baidu.news.ui;

/**
 * The user center's feed tab: the replies and news around the user's comments, in the reply
 * rows of UserCommentAdapter, loaded from the feed instead of the comment list.
 */
public class UserCommentFragment2 extends UserCommentFragment {

    @Override
    protected int getViewType() {
        return 2;
    }

    @Override
    protected boolean fetchFirstPage() {
        presenter.refreshComments(true);
        return true;
    }

    @Override
    protected boolean fetchNextPage() {
        return presenter.loadLatest();
    }
}
