/*
 * Turns messages posted to the picture-set fragment into UI updates, with the branch chosen by
 * msg.what. Negative codes push pictures or images into the fragment's web view. Codes 2 and 1 end
 * a pull-to-refresh with a new list or an error, 4 and 3 end a load of the next page, and 10 and
 * 11 report a subscription result. The branches share state through the fragment's fields: cards
 * holds the shown list, refreshing and loadingNext mark loads in progress, and emptyView,
 * promptText and progressBar form the retry prompt.
 */
package com.baidu.news.ui.picset;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;

/**
 * 消息处理类
 */
class FragmentMessageHandler extends Handler {

    final PicSetFragment fragment;

    FragmentMessageHandler(PicSetFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // A message that arrives after the fragment is detached is dropped here, so no branch
        // below touches views of a fragment that has no activity.
        if (fragment.getActivity() == null) {
            return;
        }
        switch (msg.what) {
            case -3:
                // Only a non-null obj is used, and its toString() is passed on as the subscribe
                // id.
                if (msg.obj != null) {
                    String subscribeId = msg.obj.toString();
                    fragment.setImageToWebView(subscribeId);
                }
                break;
            case -2:
                // msg.obj must be a non-null ArrayList here; an empty list is still sent to the
                // web view, with more set to false.
                ArrayList pictureList = (ArrayList) msg.obj;
                boolean more = pictureList.size() > 0;
                fragment.addContentToWebView(pictureList, more);
                break;
            case -1:
                pictureList = (ArrayList) msg.obj;
                // An empty list leaves the web view as it was.
                if (pictureList.size() > 0) {
                    fragment.setContent3(pictureList);
                }
                break;
            // Refresh succeeded. The old cards are replaced only when the new list has items: a
            // refresh that returns 0 items while 5 cards are shown keeps those 5, and the empty
            // view is then hidden.
            case 2:
                fragment.setLoadingIndicator(false);
                fragment.refreshing = false;
                pictureList = (ArrayList) msg.obj;
                AppLog.logDetail("PicSetFragment", "refresh size = " + pictureList.size());
                if (pictureList.size() > 0) {
                    fragment.cards.clear();
                    fragment.cards.addAll(pictureList);
                    fragment.setContent3(fragment.cards);
                }
                fragment.refreshWebView.onRefreshComplete();
                // 一旦有数据，文字清除，
                if (fragment.cards != null && fragment.cards.size() > 0) {
                    fragment.emptyView.setVisibility(View.GONE);
                } else {
                    // With no cards, the empty view becomes a click target handled by the
                    // fragment, the spinner is hidden and the prompt shows the empty-prompt text,
                    // which together form the retry prompt.
                    fragment.emptyView.setOnClickListener(fragment);
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.promptText.setText(R.string.empty_prompt_text_view);
                }
                fragment.updateLoadingState(false);
                break;

            case 1:
                fragment.setLoadingIndicator(false);
                fragment.refreshing = false;
                // Refresh failed. The toast is chosen by exception type, most specific class
                // first; an obj that is not an Exception shows no toast, but the refresh is still
                // ended and the empty view still updated.
                if (msg.obj instanceof Exception) {
                    if (msg.obj instanceof ErrorCodeException) {
                        Toast.makeText(fragment.context, fragment.getString(R.string.server_exception), Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof ParseException2) {
                        Toast.makeText(fragment.context, fragment.getString(R.string.json_data_error), Toast.LENGTH_SHORT).show();
                    } else {
                        Utils.ignoreMessage(msg);
                        Toast.makeText(fragment.context, fragment.getString(R.string.network_exception), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                fragment.refreshWebView.onRefreshComplete();
                if (fragment.cards != null && fragment.cards.size() > 0) {
                    fragment.emptyView.setVisibility(View.GONE);
                } else {
                    fragment.emptyView.setOnClickListener(fragment);
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.promptText.setText(R.string.empty_prompt_text_view);
                }
                fragment.updateLoadingState(false);
                break;

            // Next page failed. Only an ErrorCodeException updates the empty view; any other obj,
            // exception or not, falls to the network toast. Either way loadingNext is cleared and
            // setLoadNextFinish2 runs.
            case 3:
                fragment.setLoadingIndicator(false);
                if (msg.obj instanceof ErrorCodeException) {
                    Toast.makeText(fragment.context, fragment.getString(R.string.server_exception), Toast.LENGTH_SHORT).show();
                    if (fragment.cards != null && fragment.cards.size() > 0) {
                        fragment.emptyView.setVisibility(View.GONE);
                    } else {
                        fragment.emptyView.setOnClickListener(fragment);
                        fragment.progressBar.setVisibility(View.GONE);
                        fragment.promptText.setText(R.string.empty_prompt_text_view);
                    }
                } else {
                    Utils.ignoreMessage(msg);
                    Toast.makeText(fragment.context, fragment.getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
                }
                fragment.loadingNext = false;
                fragment.setLoadNextFinish2();
                fragment.updateLoadingState(false);
                break;

            case 5:
                // 获取图集列表数据为空
                fragment.setLoadingIndicator(false);
                fragment.showToastMessage(R.string.noDataInServer);
                break;
            // Next page loaded. A null list skips the append but still clears loadingNext. An
            // empty list is appended as is, with more set to false and a no-more-data toast. A
            // non-empty list is appended to cards and to the web view with more set to true.
            case 4:
                fragment.setLoadingIndicator(false);
                pictureList = (ArrayList) msg.obj;
                if (pictureList != null) {
                    if (pictureList.size() > 0) {
                        fragment.cards.addAll(pictureList);
                        fragment.addContentToWebView(pictureList, true);
                    } else {
                        fragment.cards.addAll(pictureList);
                        fragment.addContentToWebView(pictureList, false);
                        fragment.showToastMessage(R.string.noMoreDataInServer);
                    }
                }
                fragment.loadingNext = false;
                fragment.setLoadNextFinish2();
                fragment.updateLoadingState(false);
                break;

            case 10:
                // Subscription succeeded: the subscribe button is hidden, so it can no longer be
                // pressed.
                fragment.subscribeButton.setVisibility(View.GONE);
                Utils.showToast(R.string.subscribeSuccessed);

                break;

            case 11:
                Utils.showToast(R.string.subscribeFailed);
                break;

            case -5:
                fragment.unsetImages();
                break;
            // Each -4 delivery schedules another -4 on fragment.handler 100 ms later, so the chain
            // keeps itself going; here only the detached check above skips a reschedule.
            case -4:
                // 每100毫秒重新发送一次
                fragment.handler.sendEmptyMessageDelayed(-4, 100);
                break;
            default:
                break;
        }
    }
}
