/*
 * Records a posted comment locally and announces it. run shows a success toast and builds a
 * ShareTextEvent from the comment text, the user's display name and a portrait image URL. It then
 * adds a matching Comment to the owner host's comment list under the host URL, posts the event on
 * the default EventBus and refreshes the host. Because run shows a Toast, it must run on a thread
 * with a Looper, normally the UI thread.
 */
package com.baidu.news.share;

import android.widget.Toast;

import com.baidu.news.NewsApplication;
import com.baidu.news.account.UserAccountManager;
import com.baidu.news.event.ShareTextEvent;
import com.baidu.news.model.Comment;
import com.baidu.news.util.HexUtils;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import de.greenrobot.event.EventBus;

class CommentPostTask implements Runnable {
    private final boolean sync;
    private final String source;
    private final String content;
    final BaseFragment owner;

    CommentPostTask(BaseFragment owner, String content, boolean sync, String source) {
        this.owner = owner;
        this.content = content;
        this.sync = sync;
        this.source = source;
    }

    public void run() {
        Toast.makeText(NewsApplication.getAppContext(), R.string.comment_success_tip, Toast.LENGTH_SHORT).show();
        ShareTextEvent shareEvent = new ShareTextEvent();
        shareEvent.content = content;

        // The name falls back from the account display name to the session display name and then
        // to a fixed placeholder, so the title always has a value.
        String accountName = UserAccountManager.getInstance().getDisplayName();
        String sessionDisplayName = UserAccountManager.getInstance().getSessionDisplayName();
        if (Utils.isEmpty(accountName)) {
            if (!Utils.isEmpty(sessionDisplayName)) {
                accountName = sessionDisplayName;
            } else if (Utils.isEmpty(accountName)) {
                accountName = "未同步用户名";
            }
        }

        // A missing uid becomes "0" so the parse below has a number to work on.
        String uid = UserAccountManager.getInstance().getUid();
        if (Utils.isEmpty(uid)) {
            uid = "0";
        } else {
            uid = UserAccountManager.getInstance().getUid();
        }

        StringBuilder url = new StringBuilder();
        url.append("http://portrait-img.example/sys/portrait/item/");

        // The uid is parsed as an int and combined with the name by HexUtils.encodeHex to form the
        // image file name under the fixed base path. Integer.parseInt throws NumberFormatException
        // for a uid that is not a decimal int.
        url.append(HexUtils.encodeHex(Integer.parseInt(uid), accountName));
        url.append(".jpg");

        shareEvent.summary = url.toString();
        shareEvent.title = accountName;
        shareEvent.targetUrl = owner.host.url;
        // The Comment is built from the event's content, title and summary, the current time in
        // milliseconds, a fixed label, and the sync flag and source given to the constructor.
        Comment comment = new Comment("0", shareEvent.content, shareEvent.title, System.currentTimeMillis(),
                shareEvent.summary, "tieba", sync, source);
        // The comment is added to the list before the event is posted and before refresh, so the
        // refreshed host already has it in its list.
        owner.host.commentList.addUserComment(owner.host.url, comment);
        EventBus.getDefault().post(shareEvent);
        owner.host.refresh();
    }
}
