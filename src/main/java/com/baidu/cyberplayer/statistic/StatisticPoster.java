/*
 * checkSendStatisticData starts an upload only when four things hold. A day must have passed since
 * the last successful upload, whose time is kept in shared preferences. No upload may already be
 * running, the network must be connected, and UE statistics must be enabled. A background thread
 * then flushes the processor's buffer to file, moves the file to the backup, and posts public and
 * UE data as one JSON body. Only an HTTP 200 records the new time and deletes the backup, so any
 * failure leaves both in place for the next check.
 */
package com.baidu.cyberplayer.statistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.cyberplayer.common.net.ProxyHttpClient;
import com.baidu.cyberplayer.utils.Net;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uploads the collected statistics at most once a day: the public data and the UE data that
 * StatisticFile moved to its backup file. The backup is deleted only after a successful upload.
 */
public final class StatisticPoster {
    private static final String logTag = StatisticPoster.class.getSimpleName();
    private static final String POST_URL = "http://statistic.example/cyberplayer/ue";
    /**
     * 24 x 60 x 60 x 1000 = 86,400,000 ms.
     */
    private static final long INTERVAL_MS = 24L * 60 * 60 * 1000;
    private static StatisticPoster instance = null;

    private final Context context;
    /**
     * Volatile because the upload thread clears it while other threads read it in
     * checkSendStatisticData.
     */
    private volatile boolean sending = false;

    private StatisticPoster(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StatisticPoster getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticPoster(context);
        }
        return instance;
    }

    public static void setSdkVersion(String version) {
        StatisticProcessor.setSdkVersion(version);
    }

    public static void setDeveloperAK(String ak) {
        StatisticProcessor.setDeveloperAK(ak);
    }

    public void checkSendStatisticData() {
        final SharedPreferences prefs = context.getSharedPreferences("cyberplayer_statistic",
                Context.MODE_PRIVATE);
        // The value is 0 when nothing has ever been posted, so the first check always passes the
        // interval test.
        long last = prefs.getLong("last_post", 0);
        if (sending || System.currentTimeMillis() - last < INTERVAL_MS || !Net.isNetworkConnected(context)) {
            return;
        }
        final StatisticProcessor processor = StatisticProcessor.getInstance(context);
        final StatisticFile file = StatisticFile.getInstance(context);
        if (!file.isUEStatisticEnabled(context)) {
            return;
        }
        // Set before the thread starts, so later checks return at once until the thread's finally
        // block clears it.
        sending = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The buffer is written out before the move, so data collected in memory is
                    // part of this round.
                    processor.writeBufferToFile();
                    // The result is ignored. If an older backup still exists, it stays as it is,
                    // and the new data waits in UE_FILE for a later round.
                    file.moveToBackup();
                    if (post(processor)) {
                        file.deleteBackup();
                        // The time is recorded only on success, so a failed post is retried at the
                        // next check rather than a day later.
                        prefs.edit().putLong("last_post", System.currentTimeMillis()).commit();
                    }
                } finally {
                    sending = false;
                }
            }
        }, "CyberplayerStatPost").start();
    }

    private boolean post(StatisticProcessor processor) {
        ProxyHttpClient client = new ProxyHttpClient(context);
        try {
            JSONObject body = new JSONObject();
            body.put("pub", new JSONObject(processor.generatePubStatistics()));
            String ue = processor.generateUEStatistics();
            // Produces {"pub": {...}, "ue": [...]}; when there is no UE data, "ue" is an empty
            // array.
            body.put("ue", ue == null ? new JSONArray() : new JSONArray(ue));
            HttpPost request = new HttpPost(POST_URL);
            request.setEntity(new StringEntity(body.toString(), "UTF-8"));
            request.setHeader("Content-Type", "application/json");
            HttpResponse response = client.execute(request);
            return response.getStatusLine().getStatusCode() == 200;
        } catch (Exception e) {
            Log.v(logTag, "post failed: " + e.getMessage());
            return false;
        } finally {
            // Shuts the client's connection manager down after every attempt, successful or not.
            client.close();
        }
    }
}
