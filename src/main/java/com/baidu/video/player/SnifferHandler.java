/*
 * Finds a playable URL for a VideoInfo and reports it to a SniffCallback. sniff records the video
 * and its URL. If cloud transfer is enabled, it first asks CloudTransferUtils for a transcoded
 * URL, which for TYPE_LOCAL is saved as a type 96 source before sniffing goes on. Sniffing then
 * tries an HTTP request whose JSON reply may give the URL, when net sniffing is enabled, and
 * otherwise or on failure a LocalSniffer whose result comes back through LocalSniffCallback.
 * saveSource writes found URLs into the video's source list. cancel stops the local sniffer and
 * drops the video, so later saves do nothing.
 */
package com.baidu.video.player;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.baidu.video.config.ConfigManager;
import com.baidu.video.config.ConfigStore;
import com.baidu.video.model.SourceItem;
import com.baidu.video.model.VideoInfo;
import com.baidu.video.sniffer.LocalSniffer;
import com.baidu.video.i.StatHelper;
import com.baidu.video.util.DebugLog;
import com.baidu.video.util.HttpUtil;
import com.baidu.video.util.StringUtil;
import com.baidu.video.util.TextUtils2;
import com.baidu.video.util.UrlEncoder;

public class SnifferHandler {
    /**
     * TYPE_LOCAL sniffs also write their results into the video's sources, while other types only
     * notify the callback; sniff uses TYPE_LOCAL in both of its branches.
     */
    static int TYPE_LOCAL = 0;
    private static int TYPE_NET = 1;
    LocalSniffer localSniffer;

    /**
     * Checked before each sniff step; cancel sets it and sniff clears it.
     */
    private boolean cancelled = false;
    /**
     * The URL being sniffed; LocalSniffCallback ignores results for any other URL.
     */
    String videoUrl = "";
    private VideoInfo video = null;
    /**
     * Set to null after a successful net sniff, or after a transcode result reported for a
     * non-local type.
     */
    SniffCallback callback = null;
    private String netUrl = "";
    private Context context;
    private ConfigStore configStore;

    public SnifferHandler(SniffCallback callback, Context context) {
        this.context = context;
        this.callback = callback;
        configStore = (ConfigStore) ConfigManager.getConfigStore(this.context);
    }

    /**
     * Synchronized with sniffLocal, so a local sniffer is either not started after cancel or is
     * started first and then cancelled here.
     */
    public synchronized void cancel() {
        cancelled = true;
        if (localSniffer != null) {
            DebugLog.info("SnifferHandler", "destroy@@cancel local sniffer");
            localSniffer.cancel();
            localSniffer = null;
        }
        video = null;
    }

    /**
     * Resets cancelled, so the handler can be reused for a new video after cancel.
     */
    public void sniff(VideoInfo video) {
        this.video = video;
        this.cancelled = false;
        this.videoUrl = video.getUrl();
        if (configStore.isCloudTransferEnabled()) {

            sniffWithTranscode(video, TYPE_LOCAL);
        } else {
            sniffByType(TYPE_LOCAL);
        }
    }

    private void sniffByType(int sniffType) {
        if (cancelled) {
            return;
        }
        // An empty URL reports failure right away, without any network or local sniff.
        if (StringUtil.isEmpty(this.videoUrl)) {
            this.callback.onSniffed(false, this.videoUrl);
        } else {
            // When enabled, the net sniff runs first and falls back to sniffLocal itself when it
            // finds nothing.
            if (configStore.isNetSniffEnabled()) {

                sniffNet(sniffType);

            } else {

                sniffLocal(sniffType);
            }
        }
    }

    private void sniffWithTranscode(VideoInfo video, int sniffType) {
        String transcodedUrl = CloudTransferUtils.getCloudTransferredUrl(video);
        // With TYPE_LOCAL a transcoded URL is saved as a type 96 source and normal sniffing still
        // follows. With any other type it is reported through onTranscoded and sniffing stops
        // there. An empty transcoded URL falls straight through to sniffByType.
        if (!StringUtil.isEmpty(transcodedUrl)) {
            if (sniffType == TYPE_LOCAL) {
                saveSource(transcodedUrl, 96);
                DebugLog.debug("Scheduler", "cloud transcode ok: " + transcodedUrl);
            } else {
                if (callback != null) {
                    callback.onTranscoded(true, transcodedUrl);
                }
                callback = null;
                return;
            }
        }
        sniffByType(sniffType);

    }

    /**
     * Stores url in the current video's source list under sourceType: the first existing item of
     * that type is updated in place, or else a new item is appended. An empty url, or no current
     * video as after cancel, leaves the list unchanged.
     */
    void saveSource(String url, int sourceType) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        VideoInfo video = this.video;
        if (video == null) {
            return;
        }
        ArrayList<SourceItem> sources = video.getSources();
        if (!video.getSources().isEmpty()) {
            for (int index = 0; index < sources.size(); ++index) {
                SourceItem sourceItem = sources.get(index);
                // A matching item always gets the url as its download URL with the stream URL
                // cleared, whatever its type. For example, saving type 2 over an existing type 2
                // item does not set its stream URL, whereas a new type 2 item below gets a stream
                // URL.
                if (sourceItem.getType() == sourceType) {
                    sourceItem.setStreamUrl(null);
                    sourceItem.setDownloadUrl(url);
                    return;
                }
            }
        }
        SourceItem sourceItem = new SourceItem();
        sourceItem.setType(sourceType);
        // type 96 keeps the url as download url, others as stream url
        if (sourceType == 96) {
            sourceItem.setStreamUrl(null);
            sourceItem.setDownloadUrl(url);
        } else {
            sourceItem.setStreamUrl(url);
            sourceItem.setDownloadUrl(null);
        }
        sources.add(sourceItem);
    }

    /**
     * The new LocalSniffer is kept in the field under the same lock as cancel, so cancel can stop
     * it.
     */
    private synchronized void sniffLocal(int type) {
        DebugLog.error(getClass().getName(), "localSniff type : " + type);
        if (!cancelled) {
            localSniffer = new LocalSniffer(context, new LocalSniffCallback(this, type));
            localSniffer.start(videoUrl);
        }
    }

    private void sniffNet(int type) {
        DebugLog.error(getClass().getName(), "netSniff type : " + type);
        // Big sites and other sites differ only in the video_app query value, and the video URL is
        // URL-encoded into src.
        if (TextUtils2.isBigSite(this.videoUrl)) {
            netUrl = String.format("http://sniff.example/tc?m=8&video_app=4&ajax=1&src=%s", UrlEncoder
                    .encode(this.videoUrl));
        } else {
            netUrl = String.format("http://sniff.example/tc?m=8&video_app=1&ajax=1&src=%s", UrlEncoder
                    .encode(this.videoUrl));
        }
        final String result = HttpUtil.get(netUrl);

        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                String source_url = "";
                // A reply is used only when video_source_type equals "iphone", ignoring case, and
                // video_source_url is non-empty. For example, type "IPHONE" with a non-empty URL
                // is accepted, while a reply without video_source_type gives "" from optString and
                // falls through.
                if (json.optString("video_source_type").equalsIgnoreCase("iphone")) {
                    source_url = json.optString("video_source_url");
                    if (!StringUtil.isEmpty(source_url)) {
                        if (type == TYPE_LOCAL) {
                            saveSource(source_url, 2);
                        }
                        DebugLog.debug("Scheduler", "Net Sniffer ok: " + source_url);
                        if (callback != null) {
                            callback.onSniffed(true, source_url);
                        }
                        callback = null;
                        return;
                    }
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON is recorded under bigsite_sniffer whatever the
                // site, then sniffing falls back to the local path.
                StatHelper.getInstance().recordException(context, "bigsite_sniffer", this.videoUrl,
                        2, null);
                e.printStackTrace();
            }
        }
        // Every path that did not return above, including an empty reply, a rejected reply or a
        // parse error, falls back to the local sniffer.
        sniffLocal(type);
    }

}
