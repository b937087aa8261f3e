/*
 * Receives user info for the achievement screen. Messages 2 and 3 carrying UserInfoBeans store it
 * on the fragment, then refresh the modify buttons and bind the data.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.news.model.UserInfoBeans;

class UserInfoHandler extends Handler {
    final ReadAchievementFragment owner;

    UserInfoHandler(ReadAchievementFragment readAchievementFragment) {
        super();
        owner = readAchievementFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
            case 3: {
                Object userInfo = msg.obj;
                // Other payloads, including null, are dropped without any update.
                if (userInfo != null && userInfo instanceof UserInfoBeans) {
                    owner.userInfo = (UserInfoBeans) msg.obj;
                    owner.refreshModifyButtons();
                    owner.bindUserInfo(owner.userInfo);
                }
                break;
            }
            default:
                break;
        }
    }
}
