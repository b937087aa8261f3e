/*
 * Applies user-model results to the fragment, keyed by the codes UserModelCallback sends: 1 get
 * error, 2 set success, 3 get success, 4 save success, 5 set error. Codes 2 to 4 can replace the
 * fragment's userBeans object with the message's model, reload both adapters from it and copy it
 * into cachedBeans. Code 5 only logs. Codes 1 to 3 then redraw the empty state of whichever tab is
 * showing.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.news.model.UserModelBeans;
import com.baidu.news.util.AppLog;

class UserModelHandler extends Handler {

    final UserModelFragment fragment;

    UserModelHandler(UserModelFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {

        switch (message.what) {
            case 1:
                AppLog.logDetail("dev",
                        "=handleMessage()=MSG_REFRESH_FAIL=" + message.obj);
                // A failed get keeps the current data and only refreshes the empty view.
                if (fragment.showingLike)
                    fragment.updateLikeEmptyState(fragment.userBeans.likes);
                else
                    fragment.updateHateEmptyState(fragment.userBeans.hates);
                break;
            case 2:
                AppLog.logDetail("dev",
                        "=handleMessage()=MSG_REFRESH_COMPLETE=" + message.obj);
                // Adapters and cache are touched only when obj really is a UserModelBeans;
                // otherwise the old model stays and only its empty state is redrawn.
                if (message.obj != null && (message.obj instanceof UserModelBeans)) {
                    fragment.userBeans = (UserModelBeans) message.obj;
                    fragment.hateAdapter.setHateList(fragment.userBeans.hates);
                    fragment.likeAdapter.replaceItems(fragment.userBeans.likes);
                    fragment.hateAdapter.notifyDataSetChanged();
                    fragment.likeAdapter.notifyDataSetChanged();
                    fragment.cachedBeans.copyFrom(fragment.userBeans);
                }
                if (fragment.showingLike)
                    fragment.updateLikeEmptyState(fragment.userBeans.likes);
                else
                    fragment.updateHateEmptyState(fragment.userBeans.hates);
                break;
            case 3:
                AppLog.logDetail("dev",
                        "=handleMessage()=MSG_REFRESH_COMPLETE_LOCAL=" + message.obj);
                if (message.obj != null && (message.obj instanceof UserModelBeans)) {
                    fragment.userBeans = (UserModelBeans) message.obj;
                    fragment.cachedBeans.copyFrom(fragment.userBeans);
                }
                // Unlike code 2, the adapters are reloaded even without new data, so they always
                // reflect the current userBeans.
                fragment.hateAdapter.setHateList(fragment.userBeans.hates);
                fragment.likeAdapter.replaceItems(fragment.userBeans.likes);
                fragment.hateAdapter.notifyDataSetChanged();
                fragment.likeAdapter.notifyDataSetChanged();
                if (fragment.showingLike)
                    fragment.updateLikeEmptyState(fragment.userBeans.likes);
                else
                    fragment.updateHateEmptyState(fragment.userBeans.hates);
                break;

            case 4:
                AppLog.logDetail("dev",
                        "=handleMessage()=MSG_SET_SERVER_COMPLETE=" + message.obj);
                if (message.obj != null && (message.obj instanceof UserModelBeans)) {
                    fragment.userBeans = (UserModelBeans) message.obj;
                }
                // Here too the adapters refresh from userBeans whether or not obj held a new
                // model, while the empty view is left as it was.
                fragment.hateAdapter.setHateList(fragment.userBeans.hates);
                fragment.likeAdapter.replaceItems(fragment.userBeans.likes);
                fragment.hateAdapter.notifyDataSetChanged();
                fragment.likeAdapter.notifyDataSetChanged();
                fragment.cachedBeans.copyFrom(fragment.userBeans);
                break;

            case 5:
                AppLog.logDetail("dev",
                        "=handleMessage()=MSG_SET_SERVER_FAIL=" + message.obj);
                break;

            default:
                break;
        }
    }
}
