/*
 * Downloads one byte range of a URL into an existing file, resuming after the bytes already
 * recorded in a DownloadThreadInfo. run sends a ranged GET and hands the response stream to
 * saveData. It loops again only while a timeout or I/O failure still has retries left. saveData
 * seeks to the resume offset and writes each chunk. After each chunk it adds the length to the
 * shared DownloadThreadInfo and reports it to the listener, so a retry or a later restart picks up
 * where writing stopped. Outcomes reach the DownloadListener2 as progress, completion, pause, a
 * raw HTTP status, or the codes 17 (target file missing or not openable), 18 (retries used up) and
 * 19 (other failures).
 */
package com.baidu.news.download;

import com.baidu.news.util.AppLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class DownloadThread extends Thread {
    /**
     * Destination file; saveData requires it to exist already and never creates it.
     */
    private File file; 
    private String url;
    /**
     * Range and progress of this block; completeSize grows as bytes are written and is reread
     * before each attempt.
     */
    private DownloadThreadInfo threadInfo;
    public static final String TAG = DownloadThread.class.getSimpleName();
    /**
     * Loop flag for run: each attempt clears it, and only the retrying catch clauses set it again.
     */
    private boolean downloading;
    /**
     * When true, saveData stops after the current chunk and reports onPause2 instead of
     * onComplete, and run skips the early onProgress(0).
     */
    private boolean paused;    
    private DownloadListener2 listener;
    /**
     * Milliseconds to sleep before a retry.
     */
    private long retryDelay = 2000;
    /**
     * Retries allowed after the first attempt, so at most four connection attempts in all.
     */
    private int maxRetries = 3;
    /**
     * Bytes requested per read; a read may return fewer.
     */
    private int bufferSize = 8192;
    /**
     * Retries used so far in this run; it is never reset, so all timeouts and I/O errors in one
     * run share the single budget of maxRetries.
     */
    private int retryCount = 0;
    
    public DownloadThread(String fileURL, DownloadThreadInfo data, File file) {
        url = fileURL;
        threadInfo = data;
        this.file = file;
        downloading = true;
        paused = false;
    }    
    public void setListener(DownloadListener2 downloadListener) {
        listener = downloadListener;
    }
    
    @Override
    public void run() {
        long startpos = threadInfo.getStartPos();
        long completesize = threadInfo.getCompleteSize();
        long endpos = threadInfo.getEndPos();
        AppLog.logDetail("dl", TAG + "=run()=startpos=" + startpos + "=endpos=" + endpos + "=completesize=" + completesize);
        // endpos is inclusive: a block with start 0 and end 99 is done at completesize 100 (0 +
        // 100 >= 100); nothing is fetched, and it is reported as onProgress(0) rather than
        // onComplete.
        if(startpos + completesize >= endpos + 1) {
            if(!paused) {
                if(null != listener) {
                    listener.onProgress(0);
                }
            }
            return;
        }
        
        // Lowers this thread's scheduling priority so the download yields to foreground work.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        do {
            HttpURLConnection conn = null;
            InputStream inputStream = null;
            try {
                AppLog.logDetail("dl", TAG + "=run()=222=startpos=" + startpos + "=endpos=" + endpos + "=completesize=" + completesize);
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(10 * 1000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("User-Agent", "bdnews_android_phone");                
                // Reread on each attempt so a retry resumes after the bytes the failed attempt
                // already wrote.
                completesize = threadInfo.getCompleteSize();
                long offset = startpos + completesize;
                // HTTP ranges are inclusive: start 1000, completesize 200, end 1999 requests
                // bytes=1200-1999, the 800 bytes still missing.
                conn.setRequestProperty("Range", "bytes=" + offset + "-" + endpos);
                
                conn.connect();
                int code = conn.getResponseCode();
                AppLog.logDetail("dl", TAG + "=run()=responseCode=" + code);
                // 206 means the range was honoured; a 200 carries the whole resource from byte 0,
                // so it can only be used when writing would start at offset 0.
                if (code == HttpURLConnection.HTTP_PARTIAL || (code == HttpURLConnection.HTTP_OK && offset == 0)) {
                    inputStream  = conn.getInputStream();
                    // This is cleared before writing, so an error thrown by saveData ends the
                    // loop unless a retrying catch sets it again.
                    downloading = false;
                    saveData(offset, inputStream, file);
                } else {
                    // Any other status ends the loop and is passed to onError as the raw HTTP
                    // code.
                    downloading = false;
                    if (null != listener) {
                        listener.onError(code); 
                    }
                }
            } catch (FileNotFoundException e) {
                //保存写入文件错误!
                downloading = false;
                // FileNotFoundException is a subclass of IOException and is caught ahead of the
                // retrying IOException handler, so a missing or unopenable target file fails at
                // once with 17.
                if(null != listener) {
                    listener.onError(17);
                }
                AppLog.logDetail("dl", TAG + "=run()=FileNotFoundException=" + e);
            } catch (MalformedURLException e) {
                //连接发生问题
                downloading = false;
                // A malformed URL fails the same way on every attempt, so it ends the loop with 19
                // instead of retrying.
                if(null != listener) {
                    listener.onError(19);
                }
                AppLog.logDetail("dl", TAG + "=run()=MalformedURLException=" + e);
            } catch (SocketException e) {
                //连接发生问题
                downloading = false;
                // SocketException is caught before IOException, so socket failures are not retried
                // and report 19.
                if(null != listener) {
                    listener.onError(19);
                }
                AppLog.logDetail("dl", TAG + "=run()=SocketException=" + e);
            } catch (SocketTimeoutException e) {
                //连接超时,重试3次
                if(retryCount >= maxRetries) {
                    // Once maxRetries retries are spent, a further timeout reports 18 and stops.
                    downloading = false;
                    if(null != listener) {
                        listener.onError(18);
                    }
                    AppLog.logDetail("dl", TAG + "=run()=SocketTimeoutException=" + e);
                } else {
                    // Leaving downloading true restarts the loop after the delay, and the request
                    // is resent from the updated offset.
                    downloading = true;
                    retryCount = retryCount + 1;
                    try {
                        // An interrupted sleep is only logged, and the retry still happens.
                        Thread.sleep(retryDelay);
                    } catch (InterruptedException e1) {
                        AppLog.logDetail("dl", TAG + "=run()=InterruptedException=" + e1);
                    }
                }
            } catch (IOException e) {
                //连接超时,重试3次
                if(retryCount >= maxRetries) {
                    // Other I/O errors, including those rethrown by saveData mid-write, share the
                    // timeout retry budget and code 18.
                    downloading = false;
                    if(null != listener) {
                        listener.onError(18);
                    }
                    AppLog.logDetail("dl", TAG + "=run()=IOException=" + e);
                } else {
                    downloading = true;
                    retryCount = retryCount + 1;
                    try {
                        Thread.sleep(retryDelay);
                    } catch (InterruptedException e1) {
                        AppLog.logDetail("dl", TAG + "=run()=InterruptedException=" + e1);
                    }
                }
            } catch (RuntimeException e) {
                //网络发生问题
                downloading = false;
                // Unchecked errors are not retried and report 19.
                if(null != listener) {
                    listener.onError(19);
                }
                AppLog.logDetail("dl", TAG + "=run()=RuntimeException=" + e);
            } catch (Exception e) {
                //网络发生问题
                downloading = false;
                if(null != listener) {
                    listener.onError(19);
                }
                AppLog.logDetail("dl", TAG + "=run()=Exception=" + e);
            } finally {
                AppLog.logDetail("dl", TAG + "=run()=finally=");
                // Runs after every attempt, including retried ones, so each retry opens a fresh
                // connection.
                if (null != conn) {
                    conn.disconnect();
                }
                if (null != inputStream) {
                    try {
                        // saveData closes this stream itself when it runs; a close failure here is
                        // only logged.
                        inputStream.close();
                    } catch (IOException e) {
                        AppLog.logDetail("dl", TAG + "=run()=close()=IOException=" + e);
                    }
                }
            }
        } while (downloading);
    }
        
    /**
     * startpos here is the absolute file offset (block start plus bytes already done), not the
     * block start.
     */
    private void saveData(long startpos, InputStream is, File file) throws IOException {
        AppLog.logDetail("dl", TAG + "=saveData()=start......file=" + file);
        byte[] buffer = null;
        RandomAccessFile fos = null;
        int hasWritten = 0;
        
        // A null or absent file raises FileNotFoundException, which run reports as 17.
        if(file == null || !file.exists()) {
            throw new FileNotFoundException();
        }
        
        // Mode rws writes every update of content and metadata synchronously to storage, so bytes
        // are stored before addCompleteSize counts them.
        fos = new RandomAccessFile(file, "rws");
        //定位到断点位置
        try {
            // Seeking to the offset writes this block into its place in the file without touching
            // bytes outside it.
            fos.seek(startpos);
            buffer = new byte[bufferSize];
                      
            // Reads until end of stream, not until endpos, so the length written depends on the
            // server honouring the Range header; paused is checked only between chunks.
            while (!paused) {
                hasWritten = is.read(buffer);
                if (hasWritten == -1) {
                    break;
                }
                fos.write(buffer, 0, hasWritten);
                // Counting right after each write keeps completeSize equal to the bytes on disk,
                // which a retry's Range offset and toJson rely on.
                threadInfo.addCompleteSize(hasWritten);
                //将分块的完成比例大小，通知下载管理对象进行进度显示
                if (listener != null) {
                    // Locking on the listener serialises calls from threads sharing it; onProgress
                    // receives this chunk's byte count, not a running total.
                    synchronized(listener) {
                        listener.onProgress(hasWritten);
                    }
                }
            }
            AppLog.logDetail("dl", TAG + "=saveData()=write complete=mPause=" + paused);
            if (paused) {
                if (null != listener) {
                    listener.onPause2();
                }
            }else{
                if (listener != null) {
                    listener.onComplete();
                }
            }
        } catch (SocketException e) {
            // Exceptions are logged and rethrown unchanged so that run's catch clauses decide
            // between retry and failure.
            AppLog.logDetail("dl", TAG + "=saveData()=SocketException=" + e);
            throw e;
        }catch (SocketTimeoutException e) {
            AppLog.logDetail("dl", TAG + "=saveData()=SocketTimeoutException=" + e);
            throw e;            
        } catch (Exception e) {
            AppLog.logDetail("dl", TAG + "=saveData()=Exception=" + e);
            throw e;
        } finally {
            AppLog.logDetail("dl", TAG + "=saveData()=finally=");
            // Closes both the response stream and the file after success, pause or failure.
            is.close();
            fos.close();
        }
    }

    /**
     * Returns the same progress object this thread updates, so callers can read or persist
     * completeSize while it runs.
     */
    public DownloadThreadInfo getThreadInfo() {
        return threadInfo;
    }
}
