/*
 * Decides whether the video player's native library must be fetched, and drives that fetch through
 * the video SDK's asynchronous calls. Both entry points read the stored CPU type and SDK version
 * from AppPreferences. They then detect the CPU type (CpuTypeCallback), request a download URL
 * (DownloadUrlCallback) or start the file download (VideoLibDownloadListener). checkSoLib usually
 * asks the user first through a dialog, while checkSoLibBackground acts silently. The static
 * downloading flag is shared by all instances and callbacks: the dialog's confirm button sets it
 * and the download or check callbacks clear it. Results are reported through one system
 * notification whose text is chosen by a type code.
 */
package com.baidu.news.archive;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.cyberplayer.utils.VersionManager;
import com.baidu.news.NewsApplication;
import com.baidu.news.download.DownloadInfo;
import com.baidu.news.download.DownloadTask;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.ui.widget.DialogConfig;
import com.baidu.news.ui.widget.ThemedDialog;
import com.baidu.news.ui.widget.VersionDialogBuilder;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

/**
 * Video library management.
 *
 */
public class VideoLibManager {
    /**
     * Log tag shared with the callback classes of this package.
     */
    static final String TAG = VideoLibManager.class.getSimpleName();
    /**
     * Preferences holding the detected CPU type, library URL, SDK version and downloaded flag; the
     * callbacks read and write them through owner.config.
     */
    AppPreferences config;
    /**
     * True when the user started the check; CpuTypeCallback and DownloadUrlCallback read it to
     * decide whether to notify, start the download after the URL lookup, and clear the downloading
     * flag.
     */
    boolean isManual = false;
    /**
     * Static, so one flag covers every VideoLibManager instance; volatile so isDownloading and
     * checkSoLib read the latest write from click handlers and callbacks.
     */
    static volatile boolean downloading = false;// True while the video library
                                                // is downloading.

    /**
     * Sets the access key and secret key of the video SDK.
     */
    public static void initAkSk() {
        BVideoView.setAKSK("YOUR_VIDEO_SDK_AK", "YOUR_VIDEO_SDK_SK");
    }

    /**
     * Binds the preferences holder's instance to config; isManual only changes how the callbacks
     * report and whether they continue to the download.
     */
    public VideoLibManager(boolean isManual) {
        this.isManual = isManual;
        config = AppPreferencesHolder.getInstance();
    }

    /**
     * Silent check that shows no dialog. With no stored CPU type it detects one. A type rated 0
     * requests a new URL after an SDK version change. With the version unchanged, it requests a
     * URL only if none is stored, and otherwise points the player at the files directory once the
     * library is marked downloaded. A type rated -1 is detected again, and a type rated 1 needs
     * nothing.
     */
    public void checkSoLibBackground() {
        // Called first because, when no version is stored yet, it records the SDK version and
        // reports no update.
        boolean isUpdate = isVersionUpdated();
        String cpuTypeStr = config.getVideoSystemCpuType();
        AppLog.logDetail(TAG, "test-----checkSoLibBackground type:" + cpuTypeStr
                + " update:" + isUpdate);
        if (TextUtils.isEmpty(cpuTypeStr)) {
            detectCpuType();
        } else {
            // Enum valueOf throws IllegalArgumentException if the stored string is not a CPU_TYPE
            // constant name.
            int r = cpuSupportCode(VersionManager.CPU_TYPE.valueOf(cpuTypeStr));
            if (r == 0) {
                // A version change requests a new URL even if one is stored; DownloadUrlCallback
                // then stores both the new URL and the new version.
                if (isUpdate) {
                    if (VersionManager.CPU_TYPE.UNKNOWN == VersionManager.CPU_TYPE
                            .valueOf(cpuTypeStr)) {
                        detectCpuType();
                    } else {
                        downloadSoLib(cpuTypeStr);
                    }
                } else {
                    // DownloadUrlCallback stores the URL only when errorCode is 0, so an empty
                    // value here leads to a fresh lookup.
                    String soUrl = config.getVideoSoDownloadUrl();
                    AppLog.logDetail(TAG, "test-----checkSoLibBackground soUrl:"
                            + soUrl);
                    if (TextUtils.isEmpty(soUrl)) {
                        downloadSoLib(cpuTypeStr);

                    } else if (config.isVideoSoDownloaded()) {
                        // Only the library directory is set here; a stored URL without a finished
                        // download is left alone on this path.
                        BVideoView.setNativeLibsDirectory(NewsApplication
                                .getInstance().getFilesDir().getAbsolutePath());

                    }
                }
            } else if (r == -1) {
                // A type rated -1 (anything besides the listed ARM types and X86_NORMAL) is
                // detected again.
                detectCpuType();
            }
        }
    }

    /**
     * User-facing check that returns true only when nothing needs fetching: a type rated 1, or a
     * type rated 0 with the version unchanged and the library already downloaded. Every other case
     * shows a toast, a confirmation dialog whose confirm button runs the matching next step, or a
     * CPU re-check, and returns false.
     */
    public boolean checkSoLib(Activity activity) {
        boolean ran = false;
        // The do/while(false) block lets each exit break out to the single return of ran.
        do {
            // A running download returns false with a toast, so no second dialog or lookup starts
            // from here.
            if (downloading) {
                Utils.showToast(R.string.videoLibDownloadOnProgress);
                break;
            }
            if (Utils.isNetworkAvailable()) {
                boolean isUpdate = isVersionUpdated();
                String cpuTypeStr = config.getVideoSystemCpuType();
                AppLog.logDetail(TAG, "test-----checkSoLib type:" + cpuTypeStr
                        + " update:" + isUpdate);
                if (TextUtils.isEmpty(cpuTypeStr)) {
                    showDownloadDialog(activity, new DetectCpuCallback(this));
                } else {
                    int r = cpuSupportCode(VersionManager.CPU_TYPE
                            .valueOf(cpuTypeStr));
                    if (r == 0) {
                        // Each dialog carries the step the background check would run directly:
                        // detection, URL lookup for the stored type, or the download of the stored
                        // URL.
                        if (isUpdate) {
                            if (VersionManager.CPU_TYPE.UNKNOWN == VersionManager.CPU_TYPE
                                    .valueOf(cpuTypeStr)) {
                                showDownloadDialog(activity,
                                        new RecheckCpuCallback(this));
                            } else {
                                showDownloadDialog(activity,
                                        new DownloadCpuSoCallback(this, cpuTypeStr));
                            }
                        } else {
                            String soUrl = config.getVideoSoDownloadUrl();
                            AppLog.logDetail(TAG, "test-----checkSoLib soUrl:"
                                    + soUrl + " so:"
                                    + config.isVideoSoDownloaded());
                            if (TextUtils.isEmpty(soUrl)) {
                                showDownloadDialog(activity,
                                        new DownloadSoCallback(this, cpuTypeStr));
                            } else if (!config.isVideoSoDownloaded()) {
                                // A stored URL with no completed download goes straight to the
                                // file download, skipping the URL lookup.
                                showDownloadDialog(activity,
                                        new StartDownloadCallback(this, soUrl));
                            } else {
                                ran = true;
                                break;
                            }
                        }
                    } else if (r == 1) {
                        ran = true;
                        break;
                    } else {
                        // A type rated -1 is checked again through queryCpuType, which reports the
                        // outcome by toast and does not download.
                        queryCpuType();
                    }
                }
            } else {
                // 网络未连接
                Utils.showToast(R.string.network_no_connection);
            }
        } while (false);
        return ran;
    }

    /**
     * Shows a checking toast, then asks the SDK for the CPU type with the same arguments as
     * detectCpuType. The result goes to RecheckCpuTypeCallback instead of CpuTypeCallback.
     */
    private void queryCpuType() {
        Utils.showToast(R.string.checkSystemCpuType);
        VersionManager.getInstance()
                .getCurrentSystemCpuTypeAndFeature(12000,
                        "YOUR_VIDEO_SDK_AK",
                        "YOUR_VIDEO_SDK_SK", new RecheckCpuTypeCallback(this));
    }

    /**
     * Compares the SDK's current version with the stored one. With nothing stored, the current
     * version is saved and false is returned. With "A" stored and the SDK reporting "B", the
     * result is true until DownloadUrlCallback stores "B". This method never overwrites a
     * non-empty stored value.
     */
    private boolean isVersionUpdated() {
        boolean isUpdate = false;
        String localVersion = config.getVideoLibJarVersion();
        String version = VersionManager.getInstance().getCurrentVersion();
        if (TextUtils.isEmpty(localVersion)) {
            config.setVideoLibJarVersion(version);
        } else {
            if (!version.equals(localVersion)) {
                isUpdate = true;
            }
        }
        return isUpdate;
    }

    /**
     * Rates a CPU type: 1 for the seven listed ARM variants, 0 for X86_NORMAL, and -1 for any
     * other value, including UNKNOWN and null. Callers look up a URL only for 0.
     */
    int cpuSupportCode(VersionManager.CPU_TYPE cput) {
        if (cput == VersionManager.CPU_TYPE.ARMV5_NORMAL
                || cput == VersionManager.CPU_TYPE.ARMV5_VFP
                || cput == VersionManager.CPU_TYPE.ARMV6_NORMAL
                || cput == VersionManager.CPU_TYPE.ARMV6_VFP
                || cput == VersionManager.CPU_TYPE.ARMV7_NEON
                || cput == VersionManager.CPU_TYPE.ARMV7_VFP
                || cput == VersionManager.CPU_TYPE.ARMV7_VFPV3) {
            return 1;
        } else if (cput == VersionManager.CPU_TYPE.X86_NORMAL) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Acts on a cpuSupportCode rating and returns whether the check is over. A rating of 0 starts
     * the URL lookup and returns false because the download is still ahead. Ratings 1 and -1
     * return true, posting the finished notice (type 1) or the not-supported notice (type 4) only
     * in manual mode. Any other value returns true silently.
     */
    boolean handleCheckResult(int r, String type) {
        boolean finished = true;
        switch (r) {
            case 0:
                downloadSoLib(String.valueOf(type));
                finished = false;
                break;
            case 1:
                if (isManual) {
                    showNotification(1);
                }
                break;
            case -1:
                if (isManual) {
                    showNotification(4);
                }
                break;
        }
        return finished;
    }

    /**
     * Starts asynchronous CPU detection; the result arrives in CpuTypeCallback, which may chain
     * into downloadSoLib.
     */
    final void detectCpuType() {
        VersionManager.getInstance()
                .getCurrentSystemCpuTypeAndFeature(12000,
                        "YOUR_VIDEO_SDK_AK",
                        "YOUR_VIDEO_SDK_SK", new CpuTypeCallback(this));
    }

    /**
     * Requests the library URL for the given CPU type name, which must be a CPU_TYPE constant name
     * or valueOf throws. The answer arrives in DownloadUrlCallback.
     */
    void downloadSoLib(String type) {
         VersionManager.getInstance().getDownloadUrlForCurrentVersion(12000,
         VersionManager.CPU_TYPE.valueOf(type),
         "YOUR_VIDEO_SDK_AK",
         "YOUR_VIDEO_SDK_SK", new DownloadUrlCallback(this));
    }

    /**
     * Posts the single library notification. Every call uses the same notify id, so a newer
     * message replaces the previous one. Tapping it sends an empty broadcast, and auto-cancel then
     * removes it. Exceptions from the notification service are only printed.
     */
    static void showNotification(int type) {
        String text = notificationText(type);

        Notification noti = new Notification();
        noti.flags |= Notification.FLAG_SHOW_LIGHTS;
        noti.flags |= Notification.FLAG_AUTO_CANCEL;
        noti.icon = com.baidu.newsgov.R.drawable.push_icon;
        noti.when = System.currentTimeMillis();
        noti.tickerText = text;
        Context context = NewsApplication.getInstance();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        noti.setLatestEventInfo(context,
                context.getString(com.baidu.newsgov.R.string.videoLibDownloadDlgTitle),
                text, pendingIntent);
        try {
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(20150119, noti);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a type code to its string resource: 0 failed, 1 finished, 2 started, 3 in progress, 4
     * not supported, 5 unzip failed, 6 stopped. Any other code gives an empty string.
     */
    private static String notificationText(int type) {
        String text = "";
        switch (type) {
            case 0:
                text = NewsApplication.getInstance().getString(
                        com.baidu.newsgov.R.string.videoLibDownloadFailed);
                break;
            case 1:
                text = NewsApplication.getInstance()
                        .getString(
                                com.baidu.newsgov.R.string.videoLibDownloadFinished);
                break;
            case 2:
                text = NewsApplication.getInstance()
                        .getString(
                                com.baidu.newsgov.R.string.videoLibDownloadStarted);
                break;
            case 3:
                text = NewsApplication.getInstance().getString(
                        com.baidu.newsgov.R.string.videoLibDownloadOnProgress);
                break;
            case 4:
                text = NewsApplication.getInstance().getString(
                        com.baidu.newsgov.R.string.soLibNotSurpportedOnPhone);
                break;
            case 5:
                text = NewsApplication.getInstance().getString(
                        com.baidu.newsgov.R.string.videoLibUnzipFailed);
                break;
            case 6:
                text = NewsApplication.getInstance().getString(
                        com.baidu.newsgov.R.string.videoLibDownloadStoped);
                break;
        }
        return text;
    }

    /**
     * Shows the confirmation dialog only when the network is available, and a toast otherwise. The
     * confirm button runs the given step through WifiDownloadClickListener, which also sets the
     * downloading flag. No listener is attached to the cancel button here.
     */
    private void showDownloadDialog(Activity activity, CheckCallback callback) {
        DialogConfig config = new DialogConfig();
        Resources res = NewsApplication.getInstance().getResources();
        if (Utils.checkNetworkAvailable(NewsApplication.getInstance())) {
            config.mode = 2;
            config.notUpdateListener = new WifiDownloadClickListener(
                    this, callback);
            config.title = res
                    .getString(com.baidu.newsgov.R.string.videoLibDownloadDlgTitle);
            config.content = res
                    .getString(com.baidu.newsgov.R.string.videoLibDownloadDlgMsg);
            config.notUpdateText = res
                    .getString(com.baidu.newsgov.R.string.version_dialog_ok_label);
            config.updateNowText = res.getString(R.string.cancel);

            VersionDialogBuilder dialogBuilder = new VersionDialogBuilder(
                    activity);
            ThemedDialog dlg = dialogBuilder.createDialog(config);
            dlg.show();
        } else {
            Utils.showToast(R.string.net_error);
        }
    }

    /**
     * Dialog for a running download: confirm calls the callback's execute, and cancel calls
     * onCancel and may post the stopped notice. setCancelable(false) stops the back key from
     * dismissing it without either.
     */
    public static void showDownloadingDialog(Activity activity,
            DownloadCallback callback) {
        DialogConfig config = new DialogConfig();
        Resources res = NewsApplication.getInstance().getResources();
        config.mode = 2;
        config.notUpdateListener = new ConfirmClickListener(callback);
        config.updateNowListener = new DownloadingClickListener(
                callback);
        config.title = res
                .getString(com.baidu.newsgov.R.string.videoLibDownloadDlgTitle);
        config.content = res
                .getString(com.baidu.newsgov.R.string.videoLibIsDownloading);
        config.notUpdateText = res
                .getString(com.baidu.newsgov.R.string.version_dialog_ok_label);
        config.updateNowText = res.getString(R.string.cancel);

        VersionDialogBuilder dialogBuilder = new VersionDialogBuilder(activity);
        ThemedDialog dlg = dialogBuilder.createDialog(config);
        dlg.setCancelable(false);
        dlg.show();
    }

    /**
     * Read access to the shared flag for code outside this package.
     */
    public static boolean isDownloading() {
        return downloading;
    }

    /**
     * Runs a DownloadTask for url with a new VideoLibDownloadListener. That listener extracts the
     * archive and clears the downloading flag.
     */
    void startDownload(String url) {
        DownloadInfo mMd5Dinfo = new DownloadInfo(url);
        new DownloadTask(NewsApplication.getInstance(), mMd5Dinfo,
                createDownloadListener()).execute();
    }

    private com.baidu.news.download.DownloadListener createDownloadListener() {
        return new VideoLibDownloadListener(this);
    }

    /**
     * Returns the free bytes on the data partition, computed as available blocks times block size
     * in long arithmetic. For example, 1000 blocks of 4096 bytes give 4096000.
     * VideoLibDownloadListener compares this with three times the archive size.
     */
    final long availableStorage() {
        final String data_path = Environment.getDataDirectory().getPath();
        StatFs stat = new StatFs(data_path);
        long block = stat.getAvailableBlocks();
        long block_size = stat.getBlockSize();
        return block * block_size;
    }
}
