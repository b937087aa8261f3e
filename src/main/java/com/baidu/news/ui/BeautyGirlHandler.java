/*
 * Applies loading results and UI commands to BeautyPicFragment on the thread the handler runs on.
 * Refresh results replace the fragment's card list, and next-page results append to it. Both end
 * the loading state and the pull-to-refresh animation. The negative codes set content, switch
 * topic or unset images on request, and codes 5 and 6 report subscription results. Messages that
 * arrive after the fragment is detached are dropped.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.news.model.ImageInfo2;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;

class BeautyGirlHandler extends Handler {

    final BeautyPicFragment ctl;

    BeautyGirlHandler(BeautyPicFragment fragment) {
        ctl = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        boolean hasNext;
        // Dropping messages once the fragment is detached also ends the self-repeating -4 chain.
        if (!ctl.isAdded()) {
            return;
        }
        switch (message.what) {
            //刷新
            case 2:
                // Code 2 carries the picture list in obj; the refresh listener also sets arg2 to
                // 1, which is not read here.
                ctl.setLoading(false);
                ctl.refreshView.onRefreshComplete();
                ArrayList<ImageInfo2> list = (ArrayList<ImageInfo2>) message.obj;
                // An empty refresh result keeps the existing cards on screen.
                if (list.size() > 0) {
                    ctl.cards.clear();
                    ctl.cards.addAll(list);
                    ctl.setContent2(ctl.cards);

                    ctl.webView.scrollTo(0, 0);
                    if (ctl.emptyView.getVisibility() == View.VISIBLE) {
                        AppLog.logInfo("BeautyGirl", "set gone");
                        ctl.emptyView.setVisibility(View.GONE);
                    }
                }
                break;

            //刷新失败
            case 1:
                ctl.handleError(message);
                ctl.setLoading(false);
                ctl.refreshView.onRefreshComplete();
                if (ctl.emptyView.getVisibility() == View.VISIBLE) {
                    // 有缓存数据，则不显示空白提醒界面
                    if (ctl.cards != null && ctl.cards.size() > 0) {
                        ctl.emptyView.setVisibility(View.GONE);
                    } else {
                        AppLog.logInfo("BeautyGirl", "MSG_REFRESH_FAIL set gone");
                        // With nothing to show, the empty view gets the fragment as its click
                        // listener, and the prompt text replaces the spinner.
                        ctl.emptyView.setOnClickListener(ctl);
                        ctl.progressBar.setVisibility(View.GONE);
                        ctl.emptyPrompt.setText(R.string.empty_prompt_text_view);
                    }
                }
                break;

            //下一页
            case 4:
                ctl.loadingNext = false;
                ctl.setLoading(false);
                ctl.refreshView.onRefreshComplete();

                list = (ArrayList<ImageInfo2>) message.obj;
                if (list.size() > 0) {
                    // Only the new page is passed to setContentPage; cards keeps the running
                    // total.
                    ctl.cards.addAll(list);
                }
                // hasNext is false for an empty page and is passed on to setContentPage.
                hasNext = true;
                if (list.size() <= 0) {
                    hasNext = false;
                }
                ctl.setContentPage(list, hasNext);
                break;

            //下一页
            case 3:
                ctl.loadingNext = false;
                ctl.handleError(message);
                ctl.setLoading(false);
                ctl.refreshView.onRefreshComplete();
                // A failed next page is reported to setContentPage as an empty page with hasNext
                // false.
                list = new ArrayList<>();
                ctl.setContentPage(list, false);
                break;

            //设置内容
            case -1:
                // Unlike code 2, this sets content without touching cards.
                list = (ArrayList<ImageInfo2>) message.obj;
                if (list.size() > 0) {
                    ctl.setContent2(list);
                }
                break;

            //设置内容
            case -2:
                list = (ArrayList<ImageInfo2>) message.obj;
                hasNext = true;
                if (list.size() <= 0) {
                    hasNext = false;
                }
                ctl.setContentPage(list, hasNext);
                break;

            case -3:
                if (message.obj != null) {
                    // The topic name is taken from the message object's string form.
                    String topicName = message.obj.toString();
                    ctl.switchTopic(topicName);
                }
                break;
            case -4:
                // Reposts itself every 100 ms and does nothing else, until the fragment is no
                // longer added.
                ctl.handler.sendEmptyMessageDelayed(-4, 100);
                break;

            case -5://unsetImages
                ctl.unsetImages();
                break;

            //订阅成功
            case 5:
                // Codes 5 and 6 are the ones BeautyGirlLoadListener sends; success also hides the
                // subscribe button.
                ctl.subscribeButton.setVisibility(View.GONE);
                Utils.showToast(R.string.subscribeSuccessed);
                break;

            //订阅失败
            case 6:
                Utils.showToast(R.string.subscribeFailed);
                break;

            default:
                break;
        }
    }

}
