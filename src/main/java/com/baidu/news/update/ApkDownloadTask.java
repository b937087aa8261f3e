/*
 * Downloads an update package from the update info's URL into a timestamp-named file as an
 * AsyncTask, reporting start, progress and success through a DownloadCallback. Setup on the UI
 * thread picks the target folder and clears earlier files with the same extension. The background
 * step streams the body to disk and records a failure code. The finish on the UI thread shows a
 * toast for that code or passes the file to the callback. The task also listens for network
 * changes and drops the connection when the network becomes unreachable.
 */
package com.baidu.news.update;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.baidu.http.network.NetworkListener;
import com.baidu.http.network.NetworkMonitor;
import com.baidu.http.network.NetworkMonitorProvider;
import com.baidu.http.network.NetworkType;
import com.baidu.news.model.SoftwareUpdate;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.StorageDetector;
import com.baidu.news.util.StorageUtils;
import com.baidu.newsgov.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloadTask extends AsyncTask<Void, Integer, File> implements
        NetworkListener {
    /**
     * True from onPreExecute until onPostExecute.
     */
    private boolean downloading = false;
    private DownloadCallback callback;
    private Context context;
    private SoftwareUpdate info;
    private String savePath = null;
    private HttpURLConnection connection;
    /**
     * Failure code read in onPostExecute: -2 for a non-200 status or an I/O error, -3 for too
     * little space, 0 otherwise.
     */
    private int resultCode = 0;
    private NetworkMonitor networkMonitor;
    private int progress = -1;
    String extension;

    public ApkDownloadTask(Context context, SoftwareUpdate info,
                           DownloadCallback callback, String extension) {
        this.context = context;
        this.info = info;
        this.networkMonitor = NetworkMonitorProvider.getInstance();
        // Registered here, so network loss is observed from construction on.
        this.networkMonitor.addListener(this);
        this.callback = callback;
        this.extension = extension;
    }

    public boolean isDownloading() {
        return downloading;
    }

    @Override
    protected void onPreExecute() {
        AppLog.logDetail("DownloadApkTask", "onPreExecute...");
        downloading = true;
        callback.onStart();
        // Built before doInBackground runs, since the background step opens this path.
        savePath = buildSavePath(context);
    }

    @Override
    protected File doInBackground(Void... params) {
        AppLog.logDetail("DownloadApkTask", "doInBackground....");
        File result = null;
        long startTime = System.currentTimeMillis();
        try {
            URL url = new URL(info.url);
            connection = (HttpURLConnection) url.openConnection();
            // Only the connect phase gets a timeout; no read timeout is set here.
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Accept-Language", "zh-CN");
            connection.connect();
            int retCode = connection.getResponseCode();
            AppLog.logDetail("DownloadApkTask", "retCode:" + retCode);
            if (retCode == 200) {
                File outputFile = new File(savePath);

                AppLog.logDetail("DownloadApkTask", "download ContentLength:" + connection.getContentLength());
                // Requires the reported length plus 1 MiB of headroom; getContentLength returns -1
                // when the length is unknown, so the check then asks for just under 1 MiB.
                if (StorageUtils.hasEnoughSpace(savePath
                        , connection.getContentLength() + 1024*1024)) {
                    byte[] tmp = new byte[1024];

                    InputStream is = connection.getInputStream();
                    FileOutputStream fos = new FileOutputStream(outputFile);
                    int len = 0;
                    int sum = 0;
                    int percent = 0;

                    while ((len = is.read(tmp)) != -1) {
                        fos.write(tmp, 0, len);
                        sum += len;
                        // Percent is based on the size in the update info, not the header length,
                        // and is published only when it rises; e.g. 50,000 of 2,000,000 bytes
                        // gives 2.
                        if ((int) (sum * 100 / this.info.size) > percent) {
                            percent = (int) (sum * 100 / this.info.size);

                            // Capped at 100 in case more bytes arrive than the update info states.
                            publishProgress(percent > 100 ? 100 : percent);
                        }
                    }

                    connection.disconnect();
                    // Cleared so a later network-loss event has no connection to disconnect.
                    connection = null;
                    fos.close();
                    is.close();
                    result = outputFile;
                } else {
                    resultCode = -3;
                    connection.disconnect();
                    return null;
                }
            } else {
                resultCode = -2;
                connection.disconnect();
                return null;
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            resultCode = -2;
            AppLog.logError("DownloadApkTask", e.toString());
            AppLog.logMessage("duration = " + (System.currentTimeMillis() - startTime));
        } catch (IOException e) {
            e.printStackTrace();
            resultCode = -2;
            AppLog.logError("DownloadApkTask", e.toString());
            AppLog.logMessage("duration = " + (System.currentTimeMillis() - startTime));
        }

        AppLog.logMessage("duration = " + (System.currentTimeMillis() - startTime));
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        callback.onProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(File result) {
        AppLog.logDetail("update", "onPostExecute");

        this.downloading = false;
        AppLog.logDetail("DownloadApkTask", "result: " + result);

        // On failure only a toast is shown and other codes show nothing; the callback is not
        // called.
        if (result == null) {
            switch (resultCode) {
                case -3:
                    Toast.makeText(this.context, this.context.getString(R.string.not_enough_space), Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    Toast.makeText(this.context, this.context.getString(R.string.download_error), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        } else {
            callback.onFinished(true,result);
        }
    }

    private String buildSavePath(Context context) {
        AppLog.logDetail("DownloadApkTask", "getSaveApkFilePath...");
        String fullPath;
        // External storage is used when mounted, otherwise the app's private files folder.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            AppLog.logDetail("DownloadApkTask", "sdcard");
            fullPath = StorageDetector.getInstance().getStoragePath(false) + "/"
                    + "newsgov" + "/download/";
        } else {
            AppLog.logDetail("DownloadApkTask", "inner disk");
            fullPath = context.getFilesDir().getAbsolutePath().concat("/");
        }

        File path = new File(fullPath);

        if (!path.exists()) {
            path.mkdirs();
        } else {
            // A plain file at the folder path is replaced by a folder.
            if (path.isFile()) {
                path.delete();
                path.mkdir();
            } else {
                // An existing folder loses its earlier downloads with this task's extension before
                // the new file is named.
                clearOldFiles(path);
            }
        }

        // The file name is the current epoch milliseconds followed by the extension.
        return fullPath + System.currentTimeMillis() + extension;
    }

    private boolean clearOldFiles(File path) {
        // listFiles returns null if the path is not a readable folder; both branches return true.
        File[] files = path.listFiles(new ApkFileFilter(this));
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                }
            }

            return true;
        } else {
            return true;
        }
    }

    @Override
    public void onNetworkChanged(NetworkType networkType) {
        AppLog.logDetail("update", "onConnectionChange:" + networkType.name());
        AppLog.logDetail("DownloadApkTask", "onConnectionChange....");
        // Only loss of reachability acts; other network types are just logged.
        if (networkType == NetworkType.NotReachable) {
            AppLog.logDetail("DownloadApkTask", "NotReachable");
            // Disconnecting the live connection stops the transfer in progress; the callback then
            // hears of the loss.
            if (this.connection != null) {
                this.connection.disconnect();
            }

            if (this.callback != null) {
                this.callback.onNetworkLost();
            }
        }
    }

}
