package com.baidu.news.ui;

import com.baidu.newsgov.R;

/**
 * Detail pager over the news of the push message list (news_from 19): the list's items from the
 * tapped one on, each fetched as the recently read pages are, under the push column.
 */
public class PushNewsDetailFragment extends ReadingDetailFragment {

    @Override
    protected String getTopicName() {
        return context.getString(R.string.news_class_push_topic);
    }

    @Override
    protected int getColumnId() {
        return 4;
    }
}
