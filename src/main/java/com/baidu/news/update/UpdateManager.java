/*
 * Runs the in-app update flow: showUpdateDialog turns the SoftwareUpdate given to setVersionInfo
 * into one of four dialogs, whose listeners call back into startUpdateOrMarket, and startUpdate
 * launches one or two ApkDownloadTasks whose callbacks install the results through installApk. The
 * package-private fields are the state shared by that flow: the listeners read dialog,
 * installCheckBox and versionInfo, while the two download callbacks meet through pendingInstall
 * and downloadedFile. Without a prior setVersionInfo call the dialog reports a network failure. A
 * persisted updating flag in AppPreferences stops startUpdate from beginning a second run while
 * one is active.
 */
package com.baidu.news.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.model.SoftwareUpdate;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.IndexActivity;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ChannelManager;
import com.baidu.news.util.StorageDetector;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.io.File;

/**
 * Manage the update process of the application
 */
public class UpdateManager {

  private final static String TAG = UpdateManager.class.getSimpleName();
  LogService logService = null;
  /**
   * Current dialog; listeners dismiss it and set it to null, and showUpdateDialog replaces it.
   */
  Dialog dialog;
  SoftwareUpdate versionInfo;
  /**
   * Only suppresses the network-failure and already-latest dialogs; update offers are shown
   * regardless.
   */
  private boolean silent;
  AppPreferences updatePrefs;
  /**
   * Taken from the most recently built dialog layout; listeners read it on click to decide whether
   * the video package is kept.
   */
  CheckBox installCheckBox;
  NotificationManager notificationManager = null;
  /**
   * True once one download has finished, or from the start when there is no video package; the
   * callback that finds it true does the installing.
   */
  boolean pendingInstall;
  /**
   * File parked by the download that finished first, installed later by the other callback.
   */
  File downloadedFile;
  Activity activity;


  public UpdateManager(Activity context) {
    this.logService = LogServiceHolder.getInstance();
    this.activity = context;
    silent = false;
    notificationManager = (NotificationManager) activity
        .getSystemService(Context.NOTIFICATION_SERVICE);
    updatePrefs = AppPreferencesHolder.getInstance();
  }

  /**
   * chmod 644 makes the downloaded file readable by other users, including the installer that
   * opens it through a file URI; if chmod cannot be run the error is only printed and the install
   * intent is still sent, in its own task.
   */
  void installApk(File apkFile) {
    String[] command = { "chmod", "644", apkFile.getAbsolutePath() };
    try {
      Runtime.getRuntime().exec(command);
    } catch (Exception e) {
      e.printStackTrace();
    }
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setDataAndType(Uri.fromFile(apkFile),
        "application/vnd.android.package-archive");
    activity.startActivity(intent);
  }

  /**
   * Posts a progress notification at 0% and returns it so the caller can update its contentView
   * and re-notify under the same id. The id is also the PendingIntent request code, so the two
   * downloads get separate intents; tapping opens IndexActivity as a launcher tap would.
   * FLAG_ONLY_ALERT_ONCE keeps each progress update from alerting again.
   */
  public Notification buildProgressNotification(Context context,
      int notificationId, String title) {
    AppLog.logDetail(TAG, "showProgressDialog....");
    Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
    notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
    notificationIntent.setClass(context, IndexActivity.class);
    PendingIntent contentIntent = PendingIntent.getActivity(context,
        notificationId, notificationIntent, 0);
    Notification push = new Notification(R.drawable.push_icon, "",
        System.currentTimeMillis());
    RemoteViews contentView = new RemoteViews(context.getPackageName(),
        R.layout.progress_notification);
    contentView.setImageViewResource(R.id.update_notification_imageView,
        R.drawable.icon);
    contentView.setProgressBar(R.id.update_notification_progress, 100, 0,
        false);
    contentView.setTextViewText(R.id.update_notification_fileName, title);
    contentView.setTextViewText(R.id.update_notification_rate, "0%");
    push.contentView = contentView;
    push.contentIntent = contentIntent;
    push.sound = null;
    push.flags = Notification.FLAG_ONLY_ALERT_ONCE;
    notificationManager.notify(notificationId, push);
    return push;
  }

  public void setVersionInfo(SoftwareUpdate versionInfo) {
    this.versionInfo = versionInfo;
  }

  /**
   * Shows one of four variants: network failure when versionInfo is null, already-latest when the
   * version or URL is empty or the size is not positive, a single-button forced update, or an
   * optional update with Later and Update buttons. With silent set the first two are built but not
   * shown.
   */
  public void showUpdateDialog(final String updateType) {
    // Only one dialog is kept; an open one is closed before the field is reused.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
      dialog = null;
    }
    Theme theme = updatePrefs.getCurrentViewMode();

    int dialogStyle = (theme == Theme.NIGHT) ? R.style.DialogStyle_night
        : R.style.DialogStyle;
    dialog = new Dialog(activity, dialogStyle);

    LayoutInflater inflater = LayoutInflater.from(activity);
    LinearLayout dialogConent = (LinearLayout) inflater.inflate(
        R.layout.dialog_layout, null);
    TextView title = (TextView) dialogConent
        .findViewById(R.id.title_text_view);

    TextView contentTv = (TextView) dialogConent
        .findViewById(R.id.content_text_view);

    LinearLayout updateBar = (LinearLayout) dialogConent
        .findViewById(R.id.update_bar);
    TextView notUpdateBtn = (TextView) dialogConent
        .findViewById(R.id.not_update_text_view);

    TextView updateBtn = (TextView) dialogConent
        .findViewById(R.id.update_now_text_view);
    TextView btn = (TextView) dialogConent.findViewById(R.id.ok_text_view);

    View viewVerticalDivider = dialogConent
        .findViewById(R.id.viewVerticalDivider);
    View viewDividerHorizion = dialogConent
        .findViewById(R.id.viewDividerHorizion);
    View viewUpdateBar = dialogConent.findViewById(R.id.update_bar);
    // Replaces the shared checkbox reference that the update listeners read on click.
    installCheckBox = (CheckBox) dialogConent
        .findViewById(R.id.install_check);
    TextView apkName = (TextView) dialogConent.findViewById(R.id.trd_app_name);

    Resources resource = activity.getApplicationContext().getResources();
    if (theme == Theme.NIGHT) {

      dialogConent.setBackgroundColor(resource
          .getColor(R.color.version_dialog_bg_color_night));
      viewUpdateBar.setBackgroundColor(resource
          .getColor(R.color.version_dialog_btn_bg_color_night));
      viewVerticalDivider.setBackgroundColor(resource
          .getColor(R.color.version_dialog_bg_color_night));
      viewDividerHorizion.setBackgroundColor(resource
          .getColor(R.color.version_dialog_bg_color_night));

      title.setTextColor(resource
          .getColor(R.color.version_dialog_title_text_color_night));
      contentTv.setTextColor(resource
          .getColor(R.color.version_dialog_content_text_color_night));
      btn.setTextColor(resource
          .getColor(R.color.version_dialog_content_text_color_night));
      btn.setBackgroundResource(R.drawable.dialog_btn_selector_night);
      notUpdateBtn.setTextColor(resource
          .getColor(R.color.version_dialog_content_text_color_night));
      notUpdateBtn
          .setBackgroundResource(R.drawable.dialog_btn_selector_night);
      updateBtn.setTextColor(resource
          .getColor(R.color.version_dialog_content_text_color_night));
      updateBtn.setBackgroundResource(R.drawable.dialog_btn_selector_night);

    }
    // The video package option is hidden unless a video entry with a URL and non-zero size exists.
    if (versionInfo == null || versionInfo.videoApp == null
        || versionInfo.videoApp.url == null
        || versionInfo.videoApp.size == 0) {
      installCheckBox.setVisibility(View.GONE);
      apkName.setVisibility(View.GONE);
    }

    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.FILL_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    dialog.addContentView(dialogConent, linearParams);
    dialog.setOwnerActivity(activity);

    if (versionInfo == null) {
      if (!silent) {
        contentTv.setText(R.string.version_dialog_net_fail_prompt);
        updateBar.setVisibility(View.GONE);
        btn.setOnClickListener(new NetFailDismissListener(this));
        dialog.show();
      }
    } else {
      if (TextUtils.isEmpty(versionInfo.version)
          || TextUtils.isEmpty(versionInfo.url)
          || versionInfo.size < 0 || versionInfo.size == 0) {
        // There is not any updating.
        SharedPreferences.Editor editor = PreferenceManager
            .getDefaultSharedPreferences(activity).edit();
        // Removing the flag records that no newer version is available; this happens even in
        // silent mode.
        editor.remove("pref_key_has_new_version");
        editor.commit();
        if (!silent) {
          contentTv
              .setText(R.string.version_dialog_latest_prompt);
          updateBar.setVisibility(View.GONE);
          btn.setOnClickListener(new LatestDismissListener(this));
          dialog.show();
        }
      } else {
        SharedPreferences.Editor editor = PreferenceManager
            .getDefaultSharedPreferences(activity).edit();
        // Written before the reminder limit is checked, so the flag holds even when no dialog
        // appears.
        editor.putBoolean("pref_key_has_new_version", true);
        editor.commit();
        // A forced update hides the Later/Update bar and leaves only the single button, which
        // starts the update.
        if (versionInfo.forceUpdate) {
          contentTv.setText(versionInfo.desc);
          updateBar.setVisibility(View.GONE);
          btn.setOnClickListener(new UpdateNowListener(this, updateType));
          dialog.show();
        } else {
          // The remind count tracks how often the same version was offered and restarts at 1 for a
          // new version. E.g. with the stored version equal to the offered one and a count of 3,
          // the count becomes 4, and an "alert" request then returns without showing; other update
          // types still show it.
          String oldVersion = updatePrefs.getLatestNewVersion();
          if (oldVersion.equals(versionInfo.version)) {
            updatePrefs.setUpdateRemindTime(updatePrefs
                .getUpdateRemindTime() + 1);
          } else {
            updatePrefs.setLatestNewVersion(versionInfo.version);
            updatePrefs.setUpdateRemindTime(1);
          }
          // Stop alerting after the same version was shown three times
          if (updatePrefs.getUpdateRemindTime() > 3
              && updateType.equals("alert")) {
            return;
          }
          String vesion = versionInfo.version
              + activity.getString(R.string.version_dialog_version_title);
          title.setText(vesion);
          contentTv.setText(versionInfo.desc);
          btn.setVisibility(View.GONE);
          notUpdateBtn.setOnClickListener(new LaterClickListener(this));
          updateBtn.setOnClickListener(new UpdateAlertListener(this, updateType));
          dialog.show();
        }
      }
    }
  }

  /**
   * Only the exact channel value "1086v" opens the store page; every other channel, including
   * null, downloads directly.
   */
  final void startUpdateOrMarket() {
    String channel = ChannelManager.getInstance(activity.getApplicationContext())
        .getChannel();
    if ("1086v".equals(channel)) {
      openMarket();
    } else {
      startUpdate();
    }
  }

  private void openMarket() {
    Uri uri = Uri.parse("market://details?id=com.baidu.news");
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    activity.startActivity(intent);
  }

  public void setSilent(boolean silent) {
    this.silent = silent;
  }

  /**
   * Needs mounted external storage, or a path from StorageDetector, for the downloads; otherwise
   * only a toast appears. The persisted updating flag blocks another run until a download callback
   * clears it on completion or network loss.
   */
  public void startUpdate() {
    boolean isSdCardMount = Environment.getExternalStorageState().equals(
        Environment.MEDIA_MOUNTED);
    if (isSdCardMount
        || StorageDetector.getInstance().isHaveExternalStoragePath(false) != null) {
      AppLog.logDetail("update", "startUpdate");
      if (!updatePrefs.isAppUpdating()) {
        // Reset before the tasks start so the first callback to finish parks its file instead of
        // installing.
        pendingInstall = false;
        updatePrefs.setAppUpdating(true);
        if (versionInfo != null && versionInfo.url != null) {
          ApkDownloadTask task = new ApkDownloadTask(activity
              .getApplicationContext(), versionInfo,
              new NewsDownloadCallback(this, activity, versionInfo),
              "news.apk");
          if (!task.isDownloading()) {
            task.execute();
          }
        }
        // The dialog listeners null videoApp when its box is unticked, which sends the flow to the
        // branch below.
        if (versionInfo.videoApp != null && versionInfo.videoApp.url != null) {
          ApkDownloadTask task = new ApkDownloadTask(activity
              .getApplicationContext(), versionInfo.videoApp,
              new VideoDownloadCallback(this, activity, versionInfo.videoApp),
              "video.apk");
          if (!task.isDownloading()) {
            task.execute();
          }
        } else {
          // With no video package the main download is the only one, so its callback must install
          // straight away.
          pendingInstall = true;
        }
      } else {
        Utils.showToast(R.string.already_download);
      }
    } else {
      Toast.makeText(activity.getApplicationContext(),
          activity.getApplicationContext().getString(R.string.sd_card_inavaliable),
          Toast.LENGTH_SHORT).show();
    }
  }
}
