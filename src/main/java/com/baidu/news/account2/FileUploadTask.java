/*
 * Uploads one saved log file to the offline-log endpoint as multipart field "datafile" and reports
 * the outcome to its UserActionLogger. If owner.isUploadSuccess accepts the response, the task
 * passes it to onUploadResponse, deletes the file and removes itself from owner.pendingTasks,
 * calling shutDown when that list becomes empty. Otherwise onUploadError receives this task and an
 * exception. Each run builds its own HTTP client and shuts its connection manager down in finally.
 */
package com.baidu.news.account2;

import com.baidu.http.ParamUtils;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.util.AppLog;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

class FileUploadTask implements Runnable {

    final UserActionLogger owner;
    private String filePath = null;
    private DefaultHttpClient httpClient = null;

    /**
     * run() returns without reporting to the owner if no file exists at this path by then.
     */
    protected FileUploadTask(UserActionLogger logger, String filePath) {
        this.owner = logger;
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getUploadUrl() {
        return EnvironmentConfig.statUrl + "offlinelog?from=news_smart";
    }

    @Override
    public void run() {
        HttpPost httpPost = new HttpPost(getUploadUrl());
        File file = new File(getFilePath());
        if ((file == null) || (file.exists() == false)) {
            return;
        }

        try {
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("datafile", new FileBody(file));
            httpPost.setEntity(entity);

            // ParamUtils applies its parameters first; the connect and read timeouts are then both
            // set to 12 000 ms.
            HttpParams httpParams = new BasicHttpParams();
            ParamUtils.applyParams(owner.context, httpParams);
            int timeoutConnection = 12000;
            HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
            int timeoutSocket = 12000;
            HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
            httpClient = new DefaultHttpClient(httpParams);
            // Allows up to two retries, including for requests already sent, because the second
            // argument is true.
            httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(2, true));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            String result = EntityUtils.toString(httpResponse.getEntity());
            AppLog.logDetail("Log1", "FileTask_run:" + result + "  file:" + file.getAbsolutePath());
            if (owner.isUploadSuccess(result)) {
                owner.onUploadResponse(result);
                // The file is deleted only after success, so a failed upload leaves it on disk for
                // a later LogCleanupTask pass to queue again.
                file.delete();
                // Removal and the empty check share the lock so only the last finishing task shuts
                // the owner down. The owner is locked first, in the order addTask takes.
                synchronized (owner) {
                    synchronized (owner.pendingTasks) {
                        owner.pendingTasks.remove(this);
                        if (owner.pendingTasks.size() == 0) {
                            owner.shutDown();
                        }
                    }
                }
            } else {
                owner.onUploadError(this, new Exception(result));
            }
        } catch (Exception e) {
            // Any exception, such as a timeout or an unreadable response, takes the same
            // onUploadError path as a rejected response.
            owner.onUploadError(this, e);
        } finally {
            // httpClient is still null if the exception came before it was built, for example
            // while building the multipart entity.
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }
}
