/*
 * Drives the status-bar notification for the main package download and, together with the video
 * callback, decides when to install. Both callbacks share UpdateManager's pendingInstall flag and
 * downloadedFile: the first to finish parks its file and sets the flag, and the later one clears
 * the updating preference and launches the installer for both files.
 */
package com.baidu.news.update;

import android.app.Notification;
import android.content.Context;

import com.baidu.news.model.SoftwareUpdate;
import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;

import java.io.File;

public class NewsDownloadCallback implements DownloadCallback {

  private Notification notification;
  private int notificationId;
  private SoftwareUpdate versionInfo;
  final UpdateManager owner;
  public Context context = null;

  public NewsDownloadCallback(UpdateManager owner, Context c, SoftwareUpdate v) {
    this.owner = owner;
    context = c;
    versionInfo = v;
    if (versionInfo != null && versionInfo.url != null) {
      // The URL's hash keys both the notification and its PendingIntent; without a URL the id
      // stays 0.
      notificationId = versionInfo.url.hashCode();
    }
  }

  public void onStart() {
    AppLog.logDetail("update", notificationId + ":preDownload");
    notification = owner.buildProgressNotification(context,
        notificationId, context.getString(R.string.baidu_news));
  }

  public void onProgress(int rate) {
    // rate is out of a maximum of 100, so 42 draws the bar at 42/100 and the label "42%";
    // re-notifying the same id redraws the existing notification.
    notification.contentView.setProgressBar(R.id.update_notification_progress,
        100, rate, false);
    notification.contentView.setTextViewText(R.id.update_notification_rate,
        rate + "%");
    owner.notificationManager.notify(notificationId, notification);
  }

  public void onFinished(boolean succeed, File apkFile) {
    owner.notificationManager.cancel(notificationId);
    if (owner.pendingInstall) { // Video download finished or not needed
      owner.updatePrefs.setAppUpdating(false);
      if (owner.downloadedFile != null && owner.downloadedFile.exists()) {
        owner.installApk(owner.downloadedFile);
      }
      if (apkFile != null && apkFile.exists()) {
        owner.installApk(apkFile);
      }
    } else {
      owner.downloadedFile = apkFile;
      owner.pendingInstall = true;
    }
  }

  public void onNetworkLost() {
    owner.notificationManager.cancel(notificationId);
    owner.updatePrefs.setAppUpdating(false);
  }

}
