/*
 * Worker thread that repeatedly takes the head task from its queue's pending list, runs its
 * request with a freshly built Apache HttpClient, and reports the response or the exception to the
 * task's listener through onResult with type 1 or 2. When it finds the list empty the thread
 * leaves its loop, shuts its client down and puts a new unstarted worker in its place in the
 * queue, starting that one at once if tasks arrived meanwhile. cancel marks the running task so no
 * callback is made and aborts its request.
 */
package com.baidu.http;

import com.baidu.news.util.AppLog;
import com.baidu.news.util.ElapsedTimer;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 从任务队列中获取到一个任务并执行的工作类
 */
class HttpWorker extends Thread {
    /**
     * 所属的任务队列
     */
    final HttpTaskQueue owner;
    /**
     * 当前正在请求的任务
     */
    private HttpTask currentTask = null;
    /**
     * 当前是否正在忙
     */
    private volatile boolean busy = false;
    /**
     * 是否已经终止
     */
    private volatile boolean finished = false;
    /**
     * 当前任务是否被取消
     */
    private volatile boolean cancelled = false;
    /**
     * http客户端对象
     */
    private DefaultHttpClient httpClient = new DefaultHttpClient();
    /**
     * 参数
     */
    private HttpParams params = new BasicHttpParams();

    /**
     * 构造函数
     * 
     * @param owner 所属的任务队列
     */
    HttpWorker(HttpTaskQueue owner) {
        this.owner = owner;
    }

    /**
     * 处理队列头的任务
     */
    @Override
    public void run() {
        // The emptiness check and the removal happen under one lock, so two workers never take the
        // same task.
        while (!finished) {
            ElapsedTimer.stop();
            AppLog.logMessage("duration = " + ElapsedTimer.elapsed());
            synchronized (owner.pendingTasks) {
                if (owner.pendingTasks.size() <= 0) {
                    break;
                }
                currentTask = owner.pendingTasks.remove(0);
            }
            HttpCallback s = currentTask.getListener();
            try {
                HttpResponse result = executeRequest(currentTask);
                // A cancelled task gets no callback, even when its request finished with a
                // response.
                if (s != null && !finished && !cancelled) {
                    s.onResult(currentTask, 1, result);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from the request is passed on with type 2 and the exception as the
                // result, unless the task was cancelled.
                if (s != null && !finished && !cancelled) {
                    Exception ex = e;
                    s.onResult(currentTask, 2, ex);
                }
            }
            // Cleared under the same lock cancel uses, so a cancel racing with the end of a task
            // either sees the task and aborts it or sees null and does nothing, and the cancelled
            // flag does not carry over to the next task.
            synchronized (this) {
                cancelled = false;
                currentTask = null;
            }
        }
        httpClient.getConnectionManager().shutdown();

        // A Thread can run only once, so this worker is replaced by a fresh one: a later enqueue
        // starts it, or it starts here for a task enqueued after the empty check above, when
        // enqueue found this worker still busy and started nothing.
        synchronized (owner.workers) {
            owner.workers.remove(this);
            HttpWorker next = new HttpWorker(owner);
            owner.workers.add(next);
            synchronized (owner.pendingTasks) {
                if (owner.pendingTasks.size() > 0) {
                    next.setBusy(true);
                    next.start();
                }
            }
        }

        busy = false;
        finished = false;
    }

    /**
     * 取消请求，并没有马上被取消
     */
    public void cancel() {
        // Reading currentTask under this lock pairs with the clearing at the end of each loop
        // pass.
        synchronized (this) {
            HttpTask task = currentTask;
            if (task != null) {
                cancelled = true;
                task.getRequest().abort();
            }
        }
        if (params != null) {
            // 缩短超时，使当前连接尽快结束
            HttpConnectionParams.setConnectionTimeout(params, 1);
            HttpConnectionParams.setSoTimeout(params, 1);
        }
    }

    /**
     * A new client is built per request so each task's own timeouts apply: params is replaced,
     * ParamUtils.applyParams may adjust it using the queue's context, the previous client's
     * connection manager is shut down, and the new client is created from params before the
     * request is executed.
     */
    protected HttpResponse executeRequest(HttpTask request) throws IOException {
        // 初始化HttpParams对象
        params = new BasicHttpParams();
        // set the protocol version
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        // set the content encoding
        HttpProtocolParams.setContentCharset(params, "utf-8");
        HttpConnectionParams.setConnectionTimeout(params, request
                .getConnectTimeout());
        HttpConnectionParams.setSoTimeout(params, request.getReadTimeout());
        ParamUtils.applyParams(owner.context, params);
        httpClient.getConnectionManager().shutdown();
        httpClient = new DefaultHttpClient(params);
        // 设置重试次数为2次
        httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(2, true));
        // setHeader replaces any User-Agent the caller put on the request.
        request.getRequest().setHeader("User-Agent", "bdnews_android_phone");
        AppLog.logDetail("httpTask", "Do Connect url = " + request.getRequest().getURI());
        return httpClient.execute(request.getRequest());
    }

    /**
     * 设置当前是否是忙的状态
     * 
     * @param busy 忙还是闲
     */
    public void setBusy(boolean busy) {
        // Set by the queue before start and cleared only at the end of run, after this worker has
        // already been removed from the queue's list.
        this.busy = busy;
    }

    /**
     * 获取当前的任务
     */
    public HttpTask getTask() {
        return currentTask;
    }

    /**
     * 当前是否是忙的状态。如果正在执行一个任务，则返回true，否则返回false
     */
    public boolean isBusy() {
        return this.busy;
    }
}
