/*
 * Shows a single custom-layout push notification whose notification id and PendingIntent request
 * code are both R.string.app_name, so each new push replaces the previous one. A running count
 * kept in AppPreferences is raised and saved for each push that is shown. The count both titles
 * the notification and, for news pushes, picks the target: one unread push opens
 * NewsDetailActivity, and more than one opens MessageBoxActivity. cancelNotification removes the
 * notification and resets the stored count to 0.
 */
package com.baidu.news.vspush;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.ui.BrowserActivity;
import com.baidu.news.ui.MessageBoxActivity;
import com.baidu.news.ui.NewsDetailActivity;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.DateUtils;
import com.baidu.newsgov.R;

/**
 * <br>类描述:推送通知实现类 
 * 
 */
public class PushNotifierImpl implements PushNotifier {

    private PushNotifierImpl instance;
    private Context context;
    private NotificationManager notificationManager;

    /**
     * Static count of constructions; release sets it back to 0.
     */
    private static volatile int instanceCount = 0;
    /**
     * Per-object copy of the count; the value that persists is the one in AppPreferences.
     */
    private int notificationCount = 0;

    PushNotifierImpl(Context context) {
        this.context = context;
        synchronized (this) {
            if (this.instance == null) {
                this.instance = this;
            }
        }

        // notificationManager is null on any newly built object, so this condition always holds
        // and each instance fetches its own NotificationManager.
        if (instanceCount == 0 || notificationManager == null) {
            initNotificationManager();
        }
        instanceCount++;
    }

    private void initNotificationManager() {
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void release() {
        instanceCount = 0;
        instance = null;
    }

    @SuppressLint("NewApi")
    @Override
    public void showNotification(PushMessage item, boolean isRingOpen) {
        AppLog.logDetail("PushNotificationMgrImpl", "showNotification...mNid=" + item.targetId + " isRingOpen:"
                + isRingOpen);
        // Reads the persisted count and adds one, so a stored 2 becomes 3. This is computed before
        // buildIntent because that method branches on it.
        notificationCount = getNotificationCount() + 1; // 更新消息数量

        PendingIntent intent = buildIntent(item, R.string.app_name);
        // buildIntent returns null for types other than 1 and 2; in that case nothing is shown and
        // the raised count is not persisted.
        if (intent != null) {
            saveNotificationCount();

            String showTitle = item.message;

            // Uses the Notification constructor that takes an icon, ticker text and a time; the
            // ticker shows the push message.
            Notification push = new Notification(R.drawable.push_icon, showTitle, System.currentTimeMillis());

            String appName = context.getString(R.string.app_name);

            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
            int base64ImagePlaceHolder = R.drawable.icon;

            contentView.setImageViewResource(R.id.image, base64ImagePlaceHolder);
            String title = appName;
            // With a count of 3 the title becomes the app name followed by (共3条); a count of 1
            // leaves it plain.
            if (notificationCount > 1) {
                title += "(共" + notificationCount + "条)";
            }
            contentView.setTextViewText(R.id.title, title);
            contentView.setTextViewText(R.id.text, item.message);
            contentView.setTextViewText(R.id.time, DateUtils.getCurrentTime());

            push.contentView = contentView;

            push.contentIntent = intent;

            // When ring is enabled the default sound is added; otherwise sound is cleared so that
            // none plays.
            if (isRingOpen) {
                push.defaults |= Notification.DEFAULT_SOUND;
            } else {
                push.sound = null;
            }

            // Tapping the notification dismisses it.
            push.flags |= Notification.FLAG_AUTO_CANCEL;

            // Every push uses the same id, so the newest replaces the one on screen instead of
            // adding another.
            notificationManager.notify(R.string.app_name, push);
        }
    }

    private void saveNotificationCount() {
        AppPreferencesHolder.getInstance().setPushReceCount(notificationCount);
    }

    private int getNotificationCount() {
        return AppPreferencesHolder.getInstance().getPushReceCount();
    }

    private PendingIntent buildIntent(PushMessage msg, int notifyId) {

        Intent intent = null;

        // Branching uses msg.type; msg.pushType is only passed along as the push_type extra.
        int pushType = msg.type;

        AppLog.logDetail("PushNotificationMgrImpl", "showNotification_getIntent:" + pushType);
        int type = msg.pushType;
        // 1: 新闻推送
        if (pushType == 1) {
            // When several pushes are pending, the tap opens the message box instead of a single
            // article.
            if (notificationCount > 1) {
                intent = new Intent(context, MessageBoxActivity.class);

                intent.putExtra("key_notify_id", notifyId);
                intent.putExtra("push_type", msg.pushType);
            } else {
                // A single push opens its article by nid, carrying the title and push details.
                intent = new Intent(context, NewsDetailActivity.class);

                intent.putExtra("nid", msg.targetId);
                intent.putExtra("news_from", 3);
                intent.putExtra("title", msg.message);
                intent.putExtra("key_notify_id", notifyId);
                intent.putExtra("push_type", msg.pushType);
                intent.putExtra("push_name", msg.name);

            }

        // 2: 网址链接推送
        } else if (pushType == 2) {

            intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("unique_id", msg.targetId);
            intent.putExtra("open_from", 3);
            intent.putExtra("title", msg.message);
            intent.putExtra("key_notify_id", notifyId);
            intent.putExtra("url", msg.adUrl);
            intent.putExtra("push_type", msg.pushType);
            intent.putExtra("push_name", msg.name);
            AppLog.logDetail("PushNotificationMgrImpl", "showNotification_message.mPushUrl:" + msg.adUrl);
        }

        if (intent != null) {
            // NEW_TASK is needed because the activity is started from a non-activity context;
            // CLEAR_TOP clears any activities above an existing instance of the target in the
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // FLAG_UPDATE_CURRENT replaces the extras of the existing PendingIntent with this
            // request code. Because that code never changes, a tap always delivers the latest
            // push's data.
            return PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            return null;
        }

    }

    @Override
    public void cancelNotification(int notifyId) {
        notificationManager.cancel(notifyId);
        // Resetting to 0 means the next push counts as 1 and opens its article directly.
        notificationCount = 0;
        saveNotificationCount();
    }

}
