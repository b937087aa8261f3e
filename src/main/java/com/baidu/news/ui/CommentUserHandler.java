/*
 * Handles user-account results for the RightMenuFragment: error code 6 forces a logout and a
 * resync, while codes 2 and 3 display the user info that was received.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.news.account.UserAccountManager;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.model.UserInfoBeans;
import com.baidu.newsgov.R;

class CommentUserHandler extends Handler {

    final RightMenuFragment fragment;

    CommentUserHandler(RightMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                Object obj = msg.obj;
                // The message is ignored when its payload is not an ErrorCodeException or when its
                // error code is anything other than 6.
                if (obj != null && obj instanceof ErrorCodeException) {
                    ErrorCodeException e = (ErrorCodeException) obj;
                    if (e.getErrorCode() == 6) {
                        Toast.makeText(fragment.context, R.string.comment_bduss_invalid,
                                Toast.LENGTH_SHORT).show();
                        // The read counter is cleared before the logout, and syncUserInfo(false)
                        // runs last, after the account state has changed.
                        fragment.readCounter.clear();
                        UserAccountManager.getInstance().logout();
                        fragment.syncUserInfo(false);
                    }
                }
                break;
            }
            // Codes 2 and 3 are handled the same way, and any payload other than UserInfoBeans is
            // ignored.
            case 2:
            case 3: {
                Object obj = msg.obj;
                if (obj != null && obj instanceof UserInfoBeans) {
                    UserInfoBeans userInfo = (UserInfoBeans) obj;
                    fragment.showUserInfo(userInfo);
                }
                break;
            }
        }
    }
}
