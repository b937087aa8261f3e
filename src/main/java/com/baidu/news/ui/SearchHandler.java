/*
 * Runs the fragment's messages on the looper of the thread that created it and ignores them once
 * the fragment is no longer added. MSG_DO_SEARCH asks the suggestion controller for media
 * suggestions or a plain query, depending on source. MSG_DATA_RECEIVED refills the shared
 * suggestions list and switches between the list and the web view. MSG_NO_RESULT empties the list,
 * and MSG_SHOW_KEYBOARD opens the keyboard.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.news.model.NewsTagGroup;
import com.baidu.news.search.MediaInfo;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

class SearchHandler extends Handler {

    final RankingSearchFragment fragment;

    SearchHandler(RankingSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.isAdded()) {
            switch (msg.what) {
                case RankingSearchFragment.MSG_DO_SEARCH: // 发送消息后0.1S请求搜索联想
                    // The text is read when the message fires, not when it was posted, so the
                    // lookup always uses the latest input.
                    final String query = fragment.getQueryText();
                    if (RankingSearchFragment.isValidQuery(query)) {
                        if ("from_media".equals(fragment.source)) {
                            fragment.suggestController.searchWithSuggestions(query);
                        } else {
                            fragment.suggestController.searchByQuery(query);
                        }
                    }
                    break;
                case RankingSearchFragment.MSG_NO_RESULT: // 什么都没返回
                    fragment.suggestions.clear();
                    fragment.suggestAdapter.notifyDataSetChanged();
                    fragment.setSuggestVisible(false);
                    break;
                case RankingSearchFragment.MSG_DATA_RECEIVED:
                    // The empty view is hidden even when the reply is then discarded as stale.
                    if (fragment.emptyView != null) {
                        fragment.emptyView.hide();
                    }
                    NewsTagGroup group = (NewsTagGroup)msg.obj;
                    String queryStr = fragment.getQueryText();
                    // 只有存在查询时才处理返回结果
                    if (group == null || queryStr == null ||
                            !queryStr.equals(group.name)) {
                        break;
                    }
                    final ArrayList<MediaInfo> searchResults = group.items;
                    fragment.suggestions.clear();
                    if (searchResults != null) {
                        for (int i = 0; i < searchResults.size(); i++) {
                            MediaInfo rs = searchResults.get(i);
                            fragment.suggestions.add(rs);
                        }
                    }
                    // A non-empty result brings the list forward; an empty one still notifies the
                    // adapter, then returns to the web view.
                    if (fragment.suggestions.size() > 0) {
                        fragment.setSuggestVisible(true);
                        fragment.suggestAdapter.notifyDataSetChanged();
                    } else {
                        fragment.suggestAdapter.notifyDataSetChanged();
                        fragment.setSuggestVisible(false);
                    }
                    break;
                case RankingSearchFragment.MSG_SHOW_KEYBOARD:
                    Utils.showSoftInput(fragment.getActivity());
                    break;
                default:
                    break;
            }
        }
    }
}
