/*
 * Drives the keyword suggestion list of SearchTopicNewActivity. Message 1000 reads the current
 * input and requests its tag list. The answer comes back through NavigateItemsCallback as message
 * 1 with the groups, or as 0 on error. Message 1 rebuilds the activity's groupTitles and
 * groupItems, refreshes the adapter and expands each group. Message -1 empties them but still
 * shows the list, while 0 or an empty result hides it.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.baidu.news.model.NavigateItem;

import java.util.ArrayList;

class SearchTopicHandler extends Handler {
    final SearchTopicNewActivity activity;

    SearchTopicHandler(SearchTopicNewActivity activity) {
        super();
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // A null message is ignored.
        if (msg != null) {
            switch (msg.what) {
                case 1000: // 异步请求输入框内容的联想词
                    String word = activity.getInputText();
                    activity.configManager
                            .requestTagList(new NavigateItemsCallback(this), word);
                    break;
                case 0:
                    activity.updateListVisibility(false);
                    break;
                case 1: // 显示联想词内容
                    ArrayList<Pair<String, ArrayList<NavigateItem>>> list = (ArrayList<Pair<String, ArrayList<NavigateItem>>>) msg.obj;
                    // A null or empty result hides the list and leaves the previous groups in
                    // place.
                    if (list != null && list.size() > 0) {
                        
                        activity.updateListVisibility(true);
                        
                        if (list != null && list.size() > 0) {
                            activity.groupTitles.clear();
                            activity.groupItems.clear();
                            for (Pair< String, ArrayList<NavigateItem>> pair : list) {
                                // Pairs with a null title are skipped, so titles and item lists
                                // stay the same length and aligned by index.
                                if (pair.first != null) {
                                    activity.groupTitles.add(pair.first);
                                    activity.groupItems.add(pair.second);
                                }
                            }
                            activity.adapter.notifyDataSetChanged();
                            // Expansion follows notifyDataSetChanged, so indexes 0 to
                            // groupTitles.size() - 1 match the rebuilt groups.
                            for (int i = 0; i < activity.groupTitles.size(); i++) {
                                activity.expandableList.expandGroup(i);
                            }
                            
                        }
                    } else {
                        activity.updateListVisibility(false);
                    }
                    break;
                case -1:
                    activity.groupTitles.clear();
                    activity.groupItems.clear();
                    activity.adapter.notifyDataSetChanged();
                    activity.updateListVisibility(true);
                    break;
                default:
                    break;
            }
        }

    }

}
