/*
 * Handles the search messages for ModelSearchFragment and works directly on its package-visible
 * fields. A delayed search message re-reads the query and starts a tag search through
 * themeController. A success message refills the shared hateModels from the returned HateGroup
 * when its title matches the current query, then shows and expands the results. A failure message
 * empties the results and the adapter.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.news.model.HateGroup;
import com.baidu.news.model.UserModelBeans;

import java.util.ArrayList;

class SearchHandler2 extends Handler {
    final ModelSearchFragment fragment;

    SearchHandler2(ModelSearchFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message is dropped unless fragment.isAdded() returns true.
        if (fragment.isAdded()) {
            switch (msg.what) {
                case ModelSearchFragment.DELAYED_SEARCH_MSG:
                    final String q = fragment.getQuery();
                    // The query is checked again because the text can change or become blank
                    // during the 100 ms delay.
                    if (ModelSearchFragment.isValidQuery(q)) {
                        fragment.themeController.searchWithTag(q, fragment.searchType);
                    }
                    break;

                case ModelSearchFragment.SEARCH_SUCESSED_MSG:
                    if (fragment.emptyView != null) {
                        fragment.emptyView.hide();
                    }
                    HateGroup tag = (HateGroup) msg.obj;
                    String queryStr = fragment.getQuery();
                    // Stale replies are dropped: a reply titled "a" that arrives after the box
                    // already holds "ab" leaves the results untouched. The empty view above is
                    // hidden either way.
                    if (null != tag
                            && null != queryStr
                            && queryStr.equals(tag.title)) {
                        ArrayList<UserModelBeans.HateModel> hateList = tag.hateModels;
                        // The list is cleared and refilled in place, because searchAdapter and the
                        // fragment hold this same instance. A null model list leaves it empty.
                        fragment.hateModels.clear();
                        if (hateList != null) {
                            for (int i = 0; i < hateList.size(); i++) {
                                UserModelBeans.HateModel hate = hateList.get(i);
                                fragment.hateModels.add(hate);
                            }
                        }
                        fragment.setSuggestVisible(true);
                        fragment.searchAdapter.updateData(fragment.hateModels, queryStr);
                        fragment.searchAdapter.notifyDataSetChanged();
                        // Every group is expanded once the adapter has the new data, so all
                        // results are shown open.
                        for (int i = 0; i < fragment.searchAdapter.getGroupCount(); i++) {
                            fragment.suggestList.expandGroup(i);
                        }
                    }
                    break;
                case ModelSearchFragment.SEARCH_FAIL_MSG:
                    // Failure empties the results but keeps the query text.
                    fragment.hateModels.clear();
                    fragment.searchAdapter.updateData(fragment.hateModels, fragment
                            .getQuery());
                    fragment.searchAdapter.notifyDataSetChanged();
                    fragment.setSuggestVisible(false);
                    break;

                default:
                    break;
            }
        }
    }
}
