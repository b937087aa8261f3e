/*
 * Applies search results to a SearchChannel according to the message's what value. -1 starts a
 * search for the current text, 5 shows news results, 6 shows an error, 1 fills keyword suggestions
 * and 2 clears them. It writes straight into the channel's result and suggestion lists and then
 * refreshes the matching views. Other values are ignored.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.KeywordGroup;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;

class SearchChannelHandler extends Handler {

    final SearchChannel channel;

    SearchChannelHandler(SearchChannel channel) {
        super();
        this.channel = channel;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive once the fragment is no longer added are dropped before any view is
        // touched.
        if (!this.channel.isAdded()) {
            return;
        }
        ArrayList<String> sArr = null;

        switch (msg.what) {
        case -1:
            String keyword = this.channel.getSearchText();
            // If isValidKeyword rejects the text, the message does nothing.
            if (SearchChannel.isValidKeyword(keyword)) {
                this.channel.searchController.search(keyword);
            }
            return;
        case 5:
            this.channel.emptyView.hide();
            // msg.obj must be a list; it replaces all old results, and suggestions are hidden.
            ArrayList lst = (ArrayList) msg.obj;
            this.channel.newsResults.clear();
            this.channel.newsResults.addAll(lst);
            this.channel.refreshLists();

            this.channel.setSuggestVisible(false);
            return;
        case 6:
            // An ErrorCodeException shows only a no-content prompt, and a parse error shows only a
            // toast. Any other error shows a network toast and a prompt.
            if (msg.obj instanceof ErrorCodeException) {
                this.channel.emptyView.showPrompt(this.channel.context
                        .getString(R.string.search_no_content));
            } else if (msg.obj instanceof ParseException2) {
                Utils.showToast(R.string.json_data_error);
            } else {
                Utils.showToast(R.string.network_exception);
                this.channel.emptyView.showPrompt(this.channel.context
                        .getString(R.string.empty_prompt_text_view));
            }
            return;
        case 1:
            if (this.channel.emptyView != null) {
                this.channel.emptyView.hide();
            }
            KeywordGroup group = (KeywordGroup) msg.obj;
            String keyw = this.channel.getSearchText();
            // A late reply for older text is dropped: a group named "ab" that arrives after the
            // user typed "abc" changes nothing. A null keyword list empties the suggestions.
            if (group != null && keyw != null && keyw.equals(group.name)) {
                sArr = group.keywords;
                this.channel.suggestions.clear();
                if (sArr != null) {
                    for (int i = 0; i < sArr.size(); i++) {
                        this.channel.suggestions.add(sArr.get(i));
                    }

                }
                if (this.channel.suggestions.size() > 0) {
                    this.channel.setSuggestVisible(true);
                    this.channel.suggestAdapter.notifyDataSetChanged();
                } else {
                    this.channel.suggestAdapter.notifyDataSetChanged();
                    this.channel.setSuggestVisible(false);
                }

            }

            return;
        case 2:
            this.channel.suggestions.clear();
            this.channel.suggestAdapter.notifyDataSetChanged();
            this.channel.setSuggestVisible(false);
            return;
        }

    }
}
