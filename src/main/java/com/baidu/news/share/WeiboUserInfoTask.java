/*
 * Runs on the UI thread after a request from ShareWeiboActivity succeeds: it dismisses the
 * progress dialog, shows the success toast and finishes the activity. Only when shareType is 2
 * does it read user.name and user.avatar_large from the JSON response. It then posts a ShareEvent
 * carrying the typed text, the name as title and the avatar URL as summary.
 */
package com.baidu.news.share;

import android.widget.Toast;

import com.baidu.news.event.ShareEvent;
import com.baidu.newsgov.R;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

class WeiboUserInfoTask implements Runnable {
    final ShareWeiboRequestListener owner;
    private final String response;

    WeiboUserInfoTask(ShareWeiboRequestListener owner, String response) {
        this.owner = owner;
        this.response = response;
    }

    public void run() {
        owner.activity.progressDialog.dismiss();
        Toast.makeText(owner.activity, R.string.share_weibo_success,
            Toast.LENGTH_LONG).show();
        // finish only schedules the activity's end, so contentEdit can still be read below.
        owner.activity.finish();

        if (owner.activity.shareType == 2) {
            // A response without user, name or avatar_large throws JSONException, which is
            // swallowed, so no event is posted.
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject user = jsonObject.getJSONObject("user");
                String accountName = user.getString("name");
                String url = user.getString("avatar_large");
                ShareEvent shareEvent = new ShareEvent();
                shareEvent.content = owner.activity.contentEdit.getText().toString();
                shareEvent.title = accountName;
                shareEvent.summary = url;
                EventBus.getDefault().post(shareEvent);
            } catch (JSONException e) {
                // do nothing
            }
        }
    }
}
