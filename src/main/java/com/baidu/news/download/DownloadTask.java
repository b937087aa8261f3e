/*
 * Downloads one file over HTTP into the app's cache folder, split into three byte ranges fetched
 * by DownloadThread instances, and saves progress to preferences so a later run can resume. On a
 * worker thread, doInBackground checks network and URL, restores saved range state, sends one GET
 * to read Content-MD5 and content length, and either finishes early, prepares a preallocated file
 * with a fresh split, or keeps the saved ranges. onPostExecute then starts the threads, whose
 * events reach DownloadTaskListener, which calls back into handleUpdate, handleFailed, handlePause
 * and handleSuccess. These persist state through buildDownloadJson and notify the
 * DownloadListener.
 */
package com.baidu.news.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.StatFs;
import android.text.TextUtils;

import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Boolean result tells onPostExecute whether to launch the range threads; false means the task
 * already finished or failed.
 */
public class DownloadTask extends AsyncTask<Void, Void, Boolean> {

    public static final String TAG = DownloadTask.class.getSimpleName();

    /**
     * When true, onPostExecute starts no threads even if preparation succeeded.
     */
    private boolean cancelled;
    private boolean fileChanged;
    /**
     * Set only by prepareFile; DownloadTaskListener reads it to report the file path on pause and
     * success.
     */
    File file;
    /**
     * Running byte total shared with DownloadTaskListener, which adds each progress delta to it;
     * onPostExecute rebuilds it from the restored ranges before starting threads.
     */
    long completedSize;
    private Context context;
    /**
     * Per-range state: taken from the DownloadInfo JSON, from saved preferences, or from a fresh
     * three-way split in doInBackground.
     */
    private DownloadThreadInfo[] threadInfos;
    private DownloadThread[] threads;
    DownloadInfo downloadInfo;
    private DownloadListener listener;
    private DownloadListener2 threadListener;
    protected Preferences preferences = null;
    /**
     * Preference key under which buildDownloadJson output is saved and from which
     * parseDownloadInfo restores it.
     */
    private static final String DOWNLOAD_PREFERENCES_SO = "download_video_so";

    public DownloadTask(Context context, DownloadInfo downloadInfo, DownloadListener listener) {
        this.context = context;
        this.downloadInfo = downloadInfo;
        // Yields null when the DownloadInfo carries no usable range JSON, which sends
        // doInBackground to the saved preferences.
        this.threadInfos = parseThreadInfos(downloadInfo.getThreadInfosJson());
        this.completedSize = downloadInfo.getCompletedSize();
        this.listener = listener;
        // A single listener instance is later attached to all three threads, so they all feed the
        // same byte counter.
        this.threadListener = new DownloadTaskListener(this);
        this.preferences = StoreProvider.getPreferences();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // onStart fires before any check, so every failure below is reported after a start.
        handleStart();
        if (Utils.isNetworkAvailable() == false) {
            handleFailed(16);
            return false;
        }

        String downloadUrl = downloadInfo.getUrl();
        AppLog.logDetail("hhl", TAG + "=doInBackground()=downloadUrl=" + downloadUrl);
        if (TextUtils.isEmpty(downloadUrl)) {
            handleFailed(11);
            return false;
        }

        // The file name is derived from the URL on each run, so the same URL maps to the same
        // cached file across resumes.
        downloadInfo.setFileName(getTitleFromUrl(downloadUrl));
        // No range state came with the DownloadInfo, so fall back to what a previous run saved; if
        // nothing usable was saved, threadInfos stays null and a fresh split follows.
        if (threadInfos == null) {
            String downloadInfos = getCachedString(DOWNLOAD_PREFERENCES_SO);
            AppLog.logDetail("hhl", TAG + "=doInBackground()=downloadInfos=" + downloadInfos);
            parseDownloadInfo(downloadInfos);
            threadInfos = parseThreadInfos(downloadInfo.getThreadInfosJson());
        }

        // becomes true once the server answered with a usable response
        boolean connected = false;
        HttpClient httpClient = null;
        HttpGet httpGet = null;
        try {
            httpClient = new DefaultHttpClient();
            httpGet = new HttpGet();
            URI downloadUri = new URI(downloadUrl);
            httpGet.setURI(downloadUri);
            // Only the status line and headers of this response are used; the body is left unread,
            // and the finally block aborts the request.
            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();

            // With a Content-MD5 header present, an already complete cached file can be accepted
            // without downloading again.
            Header[] headers = response.getHeaders("Content-MD5");
            if (headers != null && headers.length > 0) {
                Header header = headers[0];
                downloadInfo.setContentMd5(header.getValue());
                AppLog.logDetail("hhl", TAG + "=doInBackground()===contentMD5=" + downloadInfo.getContentMd5());
                // needsRedownload compares digests only when no range JSON is saved, so a partly
                // finished download is never taken for a complete one here.
                if (!needsRedownload(context, this.downloadInfo.getFileName(), this.downloadInfo.getFolder())) {
                    // Both flags false: saved preferences are kept and no second MD5 check runs,
                    // so onComplete reports isSameFile as true.
                    handleSuccess(new File(StorageUtils.getCacheDirectory(context) + File.separator
                            + this.downloadInfo.getFolder(),
                            this.downloadInfo.getFileName()).getAbsolutePath(), false, false);
                    // Returning false keeps onPostExecute from starting threads for a file that is
                    // already complete.
                    return false;
                }
            }

            int responseCode = response.getStatusLine().getStatusCode();
            AppLog.logDetail("hhl", TAG + "=doInBackground()=ContentType=" + entity.getContentType()
                    + "=responseCode=" + responseCode);
            if (responseCode != 200) {
                AppLog.logDetail("hhl", TAG + "=doInBackground()=server failed=" + responseCode);
                handleFailed(12);
                return false;
            } else {
                // HttpEntity reports -1 when the length is unknown; any value other than the
                // stored total counts as a changed file.
                long totalLength = entity.getContentLength();
                if (downloadInfo.getTotalSize() != totalLength) {
                    downloadInfo.setTotalSize(totalLength);
                    this.fileChanged = true;
                } else {
                    this.fileChanged = false;
                }
                connected = true;

                AppLog.logDetail("hhl", TAG + "=doInBackground()=isFileChange=" + fileChanged
                        + "=totalLength=" + totalLength);
                // Start fresh when the size changed, no range state exists, or the target file is
                // gone; otherwise the saved ranges are resumed as they are.
                if (fileChanged || threadInfos == null
                        || !existFile(context, downloadInfo.getFileName(), downloadInfo.getFolder())) {
                    // prepareFile fails with code 13 when the cache folder is missing or free
                    // space is not strictly larger than the total length.
                    boolean result = prepareFile(context, totalLength, downloadInfo.getFileName(), downloadInfo.getFolder());
                    AppLog.logDetail("hhl", TAG + "=doInBackground()=success=" + result);
                    if (result) {
                        if (file == null) {
                            prepareFile(context, totalLength, downloadInfo.getFileName(), downloadInfo.getFolder());
                        }

                        // Sizing the file to the full total up front gives each range a place in
                        // the file before any data arrives; "rws" mode writes content and metadata
                        // synchronously.
                        if (!file.exists() || file.length() != downloadInfo.getTotalSize()) {
                            RandomAccessFile accessFile = new RandomAccessFile(file, "rws");
                            try {
                                accessFile.setLength(downloadInfo.getTotalSize());
                            } finally {
                                accessFile.close();
                            }
                        }

                        // split the file into three ranges, the last one also takes the remainder
                        threadInfos = new DownloadThreadInfo[3];
                        // A fresh split discards earlier progress, so the byte counter restarts at
                        // zero.
                        completedSize = 0;
                        long totalLen = downloadInfo.getTotalSize();
                        // Example with 10 bytes: partLen is 3, so the ranges are 0–2, 3–5 and 6–9,
                        // the last end being 3*3 + 10%3 - 1 = 9.
                        long partLen = totalLen / 3;
                        for (int i = 0; i < 3; i++) {
                            if (i == 2) {
                                threadInfos[i] = new DownloadThreadInfo(partLen * i, partLen * (i + 1) + downloadInfo.getTotalSize() % 3 - 1);
                            } else {
                                threadInfos[i] = new DownloadThreadInfo(partLen * i, partLen * (i + 1) - 1);
                            }
                        }

                        // true hands the new ranges to onPostExecute, which starts the threads.
                        return true;
                    } else {
                        handleFailed(13);
                        return false;
                    }
                } else {
                    // Resume path: the size matches, the file exists and saved ranges are kept, so
                    // file is still null and onPostExecute prepares it.
                    return true;
                }
            }
        } catch (URISyntaxException e) {
            handleFailed(10);
            return false;
        } catch (IOException e) {
            handleFailed(14);
            return false;
        } catch (Exception e) {
            handleFailed(15);
        } finally {
            // Runs on every exit, including the early returns, so the connection is released
            // before the threads open their own.
            httpGet.abort();
            httpClient.getConnectionManager().shutdown();
        }
        return connected;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        AppLog.logDetail("hhl", TAG + "=onPostExecute()=start..."
                + "result=" + result
                + "=mCancel=" + cancelled);
        if (result && cancelled == false) {
            // On the resume path prepareFile was never called, so the target File is set up here,
            // failing with code 13 if space has run out.
            if (file == null) {
                boolean prepareResult = prepareFile(context, downloadInfo.getTotalSize(), downloadInfo.getFileName(), downloadInfo.getFolder());
                if (!prepareResult) {
                    handleFailed(13);
                    return;
                }
            }
            if (threads == null) {
                threads = new DownloadThread[3];
            }
            completedSize = 0;
            // Exactly three threads are built, so threadInfos must hold at least three entries, as
            // both the fresh split and the saved state normally provide.
            for (int i = 0; i < 3; i++) {
                // Summing each range's completed bytes restores the overall progress, so later
                // deltas from the listener add on from the resumed point.
                completedSize += threadInfos[i].getCompleteSize();
                threads[i] = new DownloadThread(downloadInfo.getUrl(), threadInfos[i], file);
                threads[i].setListener(threadListener);
                AppLog.logDetail("hhl", TAG + "=onPostExecute()=thread start..." + "i=" + (i + 1)
                        + "=mCompleteLength=" + completedSize);
                threads[i].start();
            }
        }
    }

    /**
     * Restores range JSON, URL, total size and MD5 from saved preferences; if "threadInfos" is
     * absent, optJSONArray returns null and the NullPointerException is caught before any field is
     * changed.
     */
    private void parseDownloadInfo(String jsonStr) {
        try {
            AppLog.logVerbose("hhl", TAG + "=getDownloadThreadInfosFromJson()=jsonStr="
                    + jsonStr);
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (downloadInfo != null) {
                    downloadInfo.setThreadInfosJson(jsonObject.optJSONArray("threadInfos").toString());
                    downloadInfo.setUrl(jsonObject.optString("url"));
                    downloadInfo.setTotalSize(jsonObject.optLong("totalSize"));
                    downloadInfo.setContentMd5(jsonObject.optString("contentMD5"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logDetail("hhl", TAG + "=getDownloadInfoFromJson()=JSONException=" + e);
        } catch (NullPointerException e) {
            AppLog.logDetail("hhl", TAG + "=getDownloadInfoFromJson()=NullPointerException=" + e);
        }
    }

    /**
     * Returns null for null, empty or malformed text and for an empty array, so an empty saved
     * array leads to a fresh split.
     */
    private DownloadThreadInfo[] parseThreadInfos(String jsonStr) {
        try {
            AppLog.logVerbose("hhl", TAG + "=getDownloadThreadInfosFromJson()=jsonStr="
                    + jsonStr);
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                int count = jsonArray.length();
                if (count > 0) {
                    DownloadThreadInfo[] threadInfos = new DownloadThreadInfo[count];
                    for (int i = 0; i < count; i++) {
                        threadInfos[i] = new DownloadThreadInfo(jsonArray.getJSONObject(i));
                    }

                    return threadInfos;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logDetail("hhl", TAG + "=getInfosFromJson()=JSONException=" + e);
        } catch (NullPointerException e) {
            AppLog.logDetail("hhl", TAG + "=getInfosFromJson()=NullPointerException=" + e);
        }

        return null;
    }

    void handleUpdate(long completelength) {
        AppLog.logVerbose("hhl", TAG + "=handleUpdate()=");
        if (listener != null) {
            listener.onUpdate(downloadInfo.getKey(),
                    completelength, downloadInfo.getTotalSize(), downloadInfo.getFolder());
        }
    }

    /**
     * State is saved before listeners hear of the failure, so a later run can resume from the
     * ranges recorded here.
     */
    void handleFailed(int errorCode) {
        AppLog.logVerbose("hhl", TAG + "=handleFailed()=errorCode=" + errorCode);
        String downloadSoDataString = buildDownloadJson();
        putCachedString(DOWNLOAD_PREFERENCES_SO, downloadSoDataString);
        if (listener != null) {
            listener.onFailed(downloadInfo.getKey(), errorCode, downloadInfo.getFolder());
        }
    }

    /**
     * isDeleteJsonPreferences clears saved state so the next run starts fresh, and isNeedCheckMd5
     * compares the file's digest with the server's Content-MD5; onSuccess always fires before that
     * check, onComplete after it.
     */
    void handleSuccess(String filePath, boolean isDeleteJsonPreferences, boolean isNeedCheckMd5) {
        boolean checkMd5 = true;
        AppLog.logVerbose("hhl", TAG + "=handleSuccess()=path="
                + filePath);
        if (isDeleteJsonPreferences) {
            putCachedString(DOWNLOAD_PREFERENCES_SO, "");
        }

        if (listener != null) {
            listener.onSuccess(downloadInfo.getKey(), filePath, downloadInfo.getFolder());
        }

        if (isNeedCheckMd5) {
            String md5 = getFileMd5(filePath);
            if (downloadInfo.getContentMd5().equals(md5)) {
                AppLog.logVerbose("hhl", TAG + "=handleSuccess()=contentMD5 is same......");
            } else {
                // onComplete then reports isSameFile as false, and the file is kept on disk.
                checkMd5 = false;
            }
        }

        if (listener != null) {
            listener.onComplete(downloadInfo.getKey(), checkMd5, filePath, downloadInfo.getFolder());
        }
    }

    /**
     * Saves the current range progress, then tells the listener the path of the partial file.
     */
    void handlePause(String filePath) {
        String downloadSoDataString = buildDownloadJson();
        putCachedString(DOWNLOAD_PREFERENCES_SO, downloadSoDataString);
        if (listener != null) {
            listener.onPause(downloadInfo.getKey(), filePath, downloadInfo.getFolder());
        }
    }

    private void handleStart() {
        AppLog.logVerbose("hhl", TAG + "=handleStart()=");
        if (listener != null) {
            listener.onStart(downloadInfo.getKey());
        }
    }

    private String getTitleFromUrl(String downloadPath) {
        String extractFileName = "download_video_so.zip";
        if (!TextUtils.isEmpty(downloadPath)) {
            try {
                int index = downloadPath.lastIndexOf("/");
                if (index != -1) {
                    extractFileName = downloadPath.substring(index
                            + 1);
                    int qindex = extractFileName.lastIndexOf("?");
                    if (qindex != -1) {
                        extractFileName = extractFileName
                                .substring(0, qindex);
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                AppLog.logVerbose("hhl", TAG + "=getTitleFromUrl()=IndexOutOfBoundsException="
                        + e);
            }

            AppLog.logVerbose("hhl", TAG + "=getTitleFromUrl()=title="
                    + extractFileName);
        }

        return extractFileName;
    }

    private String getCachedString(String key) {
        // A missing key yields an empty string, which parseDownloadInfo skips.
        return preferences.getString(key, "");
    }

    private void putCachedString(String key, String content) {
        preferences.putString(key, content);
        preferences.commit();
    }

    /**
     * Returns null for an empty path, a missing file, a directory, or any read or digest error in
     * computeMd5.
     */
    public String getFileMd5(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                return computeMd5(file);
            }
        }

        return null;
    }

    /**
     * Streams the file in 1024-byte chunks through an MD5 digest and returns lowercase hex, or
     * null on any exception; the stream is closed in every case.
     */
    private String computeMd5(File file) {
        FileInputStream in = null;
        String result = null;
        try {
            in = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            int len = 0;
            byte[] bytes = new byte[1024];

            while ((len = in.read(bytes, 0, 1024)) != -1) {
                md.update(bytes, 0, len);
            }

            // Signum 1 keeps the digest positive, and %032x pads to 32 hex digits so leading zero
            // bytes still appear.
            BigInteger bigInt = new BigInteger(1, md.digest());
            result = String.format("%032x", bigInt);
            AppLog.logDetail("hhl",
                    TAG + "=md5Encode()=result=" + result);
        } catch (Exception e) {
            AppLog.logDetail("hhl", TAG + "=md5Encode()=Exception=" + e);
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    AppLog.logDetail("hhl", TAG + "=md5Encode()=IOException=" + e);
                }
            }
        }
        return result;
    }

    /**
     * Builds the JSON saved under the preference key: each running thread's current range state,
     * matched to the stored range with the same end position, plus URL, total size and
     * Content-MD5.
     */
    private String buildDownloadJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // Before threads exist, for example after a failure in doInBackground, an empty range
            // array is saved, so the next run splits the file afresh.
            if (threads != null && threadInfos != null) {
                int thread = threads.length;
                int threadInfo = threadInfos.length;

                for (int i = 0; i < thread; i++) {
                    for (int j = 0; j < threadInfo; j++) {
                        DownloadThreadInfo info = null;
                        info = threads[i].getThreadInfo();
                        // End positions identify ranges because each range keeps its end while its
                        // progress moves; the match also updates the stored entry in threadInfos.
                        if (info != null && info.getEndPos() == threadInfos[j].getEndPos()) {
                            threadInfos[j] = info;
                            jsonArray.put(info.toJson());
                        }
                    }
                }
            }

            jsonObject.put("threadInfos", jsonArray);
            jsonObject.put("url", downloadInfo.getUrl());
            jsonObject.put("totalSize", downloadInfo.getTotalSize());
            jsonObject.put("contentMD5", downloadInfo.getContentMd5());
        } catch (JSONException e) {
            AppLog.logVerbose("hhl", TAG + "=getDownloadJsonFromThreadInfos()=JSONException=" + e);
        } catch (NullPointerException e) {
            AppLog.logVerbose("hhl", TAG + "=getDownloadJsonFromThreadInfos()=NullPointerException=" + e);
        }

        AppLog.logVerbose("hhl", TAG + "=getDownloadJsonFromThreadInfos()=jsonObject=" + jsonObject);
        return jsonObject.toString();
    }

    /**
     * Sets file to cacheDir/folder/fileName only when the cache directory exists and space
     * suffices; it does not create the file itself.
     */
    public boolean prepareFile(Context mContext, long filesize, String fileName, String folder) {
        File cacheDir = StorageUtils.getCacheDirectory(mContext);
        if (cacheDir != null && cacheDir.exists()) {
            File dir = new File(StorageUtils.getCacheDirectory(mContext), folder);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            if (haveSpace(filesize, dir.getAbsolutePath())) {
                file = new File(dir, fileName);
                return true;
            }
        }

        return false;
    }

    /**
     * Example: 1000 free blocks of 4096 bytes is 4,096,000 bytes, which fails for a file of
     * exactly 4,096,000 because the test is strictly greater; any StatFs error also gives false.
     */
    public static boolean haveSpace(long filesize, String filePath) {
        try {
            StatFs stat = new StatFs(filePath);
            final long blockSize = stat.getBlockSize();
            final long availableBlocks = stat.getAvailableBlocks();
            AppLog.logDetail(TAG, "=haveSpace()=sdcard size="
                    + availableBlocks * blockSize / 1024 + "KB");
            return availableBlocks * blockSize > filesize;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Checks cacheDir/folder/filename for existence only, not size or content; any exception
     * counts as absent.
     */
    public static boolean existFile(Context context, String filename, String folder) {
        boolean existence = false;

        try {
            File cacheDir = StorageUtils.getCacheDirectory(context);
            if (cacheDir != null && cacheDir.exists()) {
                File zipFile = new File(cacheDir.getAbsolutePath() + File.separator + folder,
                        filename);
                if (zipFile != null && zipFile.exists()) {
                    existence = true;
                }
            }
        } catch (Exception e) {
            AppLog.logDetail(TAG, "=existFile()=Exception=" + e);
        }

        return existence;
    }

    /**
     * Returns false only when no range JSON is saved, the cached file exists and its MD5 equals
     * the server's value; a mismatching file is deleted, and any exception leaves the answer true.
     */
    private boolean needsRedownload(Context context, String filename, String folder) {
        boolean needsDownload = true;

        if (TextUtils.isEmpty(downloadInfo.getThreadInfosJson())) {
            try {
                if (existFile(context, filename, folder)) {
                    File zipFile = new File(StorageUtils.getCacheDirectory(context)
                            + File.separator + folder, filename);
                    AppLog.logDetail("hhl", TAG + "=judgeFileExistAndNeedReDownload()=fileExist="
                            + zipFile.exists() + "=filePath=" + zipFile.getAbsolutePath());
                    String md5 = computeMd5(zipFile);
                    if (downloadInfo.getContentMd5().equals(md5)) {
                        needsDownload = false;
                    } else {
                        zipFile.delete();
                    }
                }
            } catch (Exception e) {
                AppLog.logDetail(TAG, "=judgeFileExistAndNeedReDownload()=Exception=" + e);
            }
        }

        return needsDownload;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }
}
