/*
 * Completes a collect action that was waiting for login. When the owner has pendingLogin set and
 * an action_sync_user_info broadcast arrives, the receiver clears the flag and replays the collect
 * click for the current page.
 */
package com.baidu.news.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * {@link UserInfoSyncReceiver}.
 * 接受用户信息同步广播
 *
 */
class UserInfoSyncReceiver extends BroadcastReceiver {
	final NewsDetailFragment2 owner;

	
    UserInfoSyncReceiver(NewsDetailFragment2 owner_)
    {
    	owner = owner_;
    }
	
    @Override
    public void onReceive(Context context, Intent intent) {
        if (owner.pendingLogin && intent != null
                && "action_sync_user_info".equals(intent
                        .getAction())) {
        	// The flag is cleared before the click, so a repeated broadcast does not collect a
        	// second time.
        	owner.pendingLogin = false;
            // 获取当前显示的卡片
            ItemViewHolder2 holder = owner.getCurrentPageHolder();
            if (holder != null) {
            	owner.onCollectClicked(holder, holder.news, true);
            }
        }
    }
};
