/*
 * Process-wide singleton that starts, binds to, unbinds from and stops OfflineDownloadService, and
 * routes the service's events to a UI Handler. Static flags on the service record whether it was
 * started and whether a stop was requested. startDownload starts the service once and then binds;
 * OfflineServiceConnection stores the returned OfflineTaskHolder and attaches a lazily created
 * DownloadListener, which forwards events as messages to the current handler. stopDownload raises
 * the stop flag, halts the image loader, unbinds and stops the service, and release drops the
 * singleton so the next getInstance builds a fresh one.
 */
package com.baidu.news.offline;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;

import com.baidu.news.base.Lifecycle;
import com.baidu.news.ui.widget.DialogConfig;
import com.baidu.news.ui.widget.VersionDialogBuilder;
import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * OfflineManager(离线下载)未下载页面，下载已下载完页面，响应committed事件
 * 
 * 
 */
public class OfflineManager implements Lifecycle {

    private static OfflineManager instance = null;
    private OfflineServiceConnection connection = null;
    /**
     * 下载任务
     */
    OfflineTaskHolder downloadService = null;
    Handler handler = null;
    OfflineCallback listener = null;

    /**
     * 构造函数
     * 
     * @param handler Handler
     */
    private OfflineManager(Handler handler) {
        this.handler = handler;
        connection = new OfflineServiceConnection(this);
    }

    /**
     * 获取instance
     * 
     * @param handler Handler
     */
    public static synchronized OfflineManager getInstance(Handler handler) {
        // A null handler is replaced with a new Handler on the calling thread's looper; that
        // thread must have a looper, or Handler's constructor throws.
        if (null == handler) {
            handler = new Handler();
        }
        if (null == OfflineManager.instance) {
            OfflineManager.instance = new OfflineManager(handler);
        }
        // Each call replaces the handler, even on an existing instance, so events go to the
        // handler of the most recent caller.
        OfflineManager.instance.handler = handler;
        return OfflineManager.instance;
    }

    /**
     * 重置Handler
     */
    public void resetHandler() {
        // Rebinds the singleton's handler to the calling thread's looper, dropping the previous
        // handler.
        OfflineManager.instance.handler = new Handler();
    }

    public static boolean isServiceCreated() {
        return OfflineDownloadService.serviceRunning;
    }

    public static boolean isStopRequested() {
        return OfflineDownloadService.stopRequested;
    }

    public void startDownload(Context context) {
        try {
            AppLog.logDetail("offline", "OfflineManager startDownload_created:"
                    + OfflineDownloadService.serviceRunning);
            // serviceRunning is set right after startService, before the service itself has run,
            // so that the bindService call below sees it and binds.
            if (!OfflineDownloadService.serviceRunning) {
                // start service
                context.startService(new Intent(context, OfflineDownloadService.class));
                OfflineDownloadService.serviceRunning = true;
            }
            bindService(context);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public void stopDownload(Context context) {
        // The flag is raised first so that image callbacks and ServiceCallback see it and call
        // stopDownloads instead of advancing to more work.
        OfflineDownloadService.stopRequested = true;
        ImageLoader.getInstance().stop();
        unbindService(context);
        context.stopService(new Intent(context, OfflineDownloadService.class));
        AppLog.logDetail("offline", "OfflineManager stopDownload!!!");
    }

    public boolean bindService(Context context) {
        boolean isOk = false;
        // Binding is attempted only if the service was marked as started; otherwise the method
        // returns false. The listener is created before binding so that onServiceConnected can
        // hand it to the holder.
        if (OfflineDownloadService.serviceRunning) {
            Intent service = new Intent(context, OfflineDownloadService.class);
            service.putExtra("isFromBind", true);
            ensureListener();
            isOk = context.bindService(service, connection, Context.BIND_AUTO_CREATE);
        }
        AppLog.logDetail("offline", "OfflineManager bindService_created:"
                + OfflineDownloadService.serviceRunning + "  isOk:" + isOk);
        return isOk;
    }

    public void unbindService(Context context) {
        if (OfflineDownloadService.serviceRunning) {
            // Context.unbindService throws IllegalArgumentException for a connection that is not
            // bound; the catch keeps that from ending the stop sequence.
            try {
                if (null != connection) {
                    context.unbindService(connection);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != downloadService) {
                // The listener is detached from the holder before the manager drops its reference.
                downloadService.listener = null;
                downloadService = null;
            }
        }
        AppLog.logDetail("offline",
                "OfflineManager unBindService_created:" + OfflineDownloadService.serviceRunning);
    }

    /**
     * 成员clear
     * 
     * @see com.baidu.news.base.Lifecycle#release()
     */
    @Override
    public void release() {
        // Clearing the static reference means the next getInstance builds a new manager with a new
        // connection.
        OfflineManager.instance = null;
        connection = null;
        listener = null;
        if (null != downloadService) {
            downloadService.listener = null;
            downloadService = null;
        }
        handler = null;
        AppLog.logDetail("offline", "OfflineManager release!!!!!!!!!");
    }

    private void ensureListener() {
        if (null == listener) {
            listener = new DownloadListener(this);
        }
    }

    /**
     * @param listener 回调
     * @param title
     * @param message
     */
    public static void showConfirmDialog(Context context, ConfirmListener listener,
            int title, int message) {
        DialogConfig dialogConfig = new DialogConfig();
        // Mode 2 and the notUpdate fields carry the confirm action: the OK label and the wrapped
        // listener go in the notUpdate slots, and the cancel label goes in updateNowText.
        dialogConfig.mode = 2;
        dialogConfig.notUpdateListener = new ConfirmClickListener(listener);
        Resources res = context.getResources();
        dialogConfig.title = res.getString(title);
        dialogConfig.content = res.getString(message);
        dialogConfig.notUpdateText = res.getString(R.string.version_dialog_ok_label);
        dialogConfig.updateNowText = res.getString(R.string.cancel);

        new VersionDialogBuilder(context).createDialog(dialogConfig).show();
    }
}
