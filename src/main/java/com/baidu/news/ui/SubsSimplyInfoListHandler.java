/*
 * Applies controller and loader results to the activity, dispatching on msg.what. The cases cover
 * empty-state and network errors, journal data arriving, subscription results, logo display and
 * appended pages of news. Every message, including unknown codes, ends by completing the
 * pull-to-refresh.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.news.model.News;
import com.baidu.news.model.SubjectList;
import com.baidu.news.offline.OfflineUtils;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;

class SubsSimplyInfoListHandler extends Handler {

    final SubsSimplyInfoListActivity activity;

    SubsSimplyInfoListHandler (SubsSimplyInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The empty view appears only when the activity has no data, and a click on it
                // goes to the activity's click handler.
                if (this.activity.isEmptyData()) {
                    this.activity.emptyView.setVisibility(View.VISIBLE);
                    this.activity.emptyProgressBar.setVisibility(View.GONE);
                    this.activity.emptyPromptText.setText(R.string.empty_prompt_text_view);
                    this.activity.emptyView.setOnClickListener(this.activity);
                }
                int loadType = msg.arg1;
                // The toast shows for load type 0, or for type 1 only when offline data is due;
                // any other type shows nothing.
                if ((loadType != 0)
                        && (loadType != 1 || !OfflineUtils.isOfflineDue(this.activity
                                .getApplicationContext()))) {
                    break;
                }
                Utils.showToast(R.string.network_exception);

                break;
            case 2:
                this.activity.journalData = (SubjectList) msg.obj;
                this.activity.showEmptyState();
                this.activity.updateFooterText(this.activity.hasMorePages);
                break;
            case 3:
                activity.subscribeButton.setVisibility(View.GONE);
                Utils.showToast(R.string.subscribeSuccessed);
                break;
            case 4:
                Utils.showToast(R.string.subscribeFailed);
                break;
            case 5:
                // Codes 5 and 6 both refresh the state; 6 keeps the previous journalData.
                this.activity.journalData = (SubjectList) msg.obj;
                this.activity.updateRefreshState();
                break;
            case 6:
                this.activity.updateRefreshState();
                break;
            case 7:
                this.activity.showJournalLogoImage();
                break;
            case 8:
                // An arg1 of 1 marks more pages, and any other value ends paging. The new items
                // are appended to the existing list rather than replacing it.
                this.activity.hasMorePages = (msg.arg1 == 1);
                //将最新数据加入到列表中.
                this.activity.newsList.addAll((ArrayList<News>) msg.obj);
                this.activity.updateFooterText(this.activity.hasMorePages);
                // The adapter may not exist yet, but the list is updated either way.
                if (this.activity.newsAdapter != null) {
                    this.activity.newsAdapter.notifyDataSetChanged();
                }
                break;
            case 9:
                Utils.showToast(R.string.network_exception);
                this.activity.updateFooterText(this.activity.hasMorePages);
                break;
            default:
                break;
        }
        this.activity.pullRefreshListView.onRefreshComplete();
    }
}
