package com.baidu.video.player;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.baidu.video.model.Episode;
import com.baidu.video.model.PlayParams;
import com.baidu.video.model.VideoInfo;
import com.baidu.video.util.NetworkUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Finds the address to play for a video and tells the PlayerView, through PlayerHandler: an
 * address known at once is played, a web page is sniffed, and addresses the MediaPlayer can't
 * play need the native player core. On a mobile network the user is asked once before loading.
 */
public class PlaybackManager {
    final Context context;
    final PlayerView playerView;
    PlayerHandler handler;
    PlayParams playParams;
    VideoLoadTask loadTask;
    boolean mobileWarned = false;

    private final PlaybackListener listener = new PlaybackListenerImpl(this);
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final NetworkReceiver networkReceiver = new NetworkReceiver(this);
    private final MobileNetReceiver mobileNetReceiver = new MobileNetReceiver(this);
    private SnifferHandler sniffer;

    PlaybackManager(Context context, PlayerView playerView) {
        this.context = context;
        this.playerView = playerView;
        handler = new PlayerHandler(this);
        // NetworkUtil's static checks, used by MobileNetReceiver, need one instance made first.
        new NetworkUtil(context);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, filter);
        context.registerReceiver(mobileNetReceiver, filter);
    }

    /**
     * Loads the video of the session; the mobile-network dialog comes first when needed.
     */
    void play(final VideoInfo video, PlayParams params) {
        playParams = params;
        if (video instanceof Episode) {
            handler.sendMessage2(handler.createMessage(5, new SourceBundle(this, (Episode) video, params)));
        }
        listener.setTitle(video.getTitle());
        if (NetworkUtil.isMobile() && !mobileWarned && !SourceResolver.isMediaUrl(video.getUrl())) {
            mobileWarned = true;
            handler.sendMessage2(handler.createMessage(9, video));
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                resolveSource(video);
            }
        });
    }

    /**
     * Blocking; runs off the main thread.
     */
    final void resolveSource(VideoInfo video) {
        handler.sendEmpty(8);
        String url = SourceResolver.resolve(video, listener.getSource());
        if (url != null) {
            listener.onUrlResolved(url, 0);
            return;
        }
        SnifferHandler current;
        synchronized (this) {
            if (sniffer != null) {
                sniffer.cancel();
            }
            sniffer = new SnifferHandler(new SniffResultHandler(this), context);
            current = sniffer;
        }
        current.sniff(video);
    }

    /**
     * A media file the MediaPlayer plays; anything else needs the native core first.
     */
    final void playResolvedUrl(String url) {
        if (SourceResolver.isMediaUrl(url)) {
            handler.sendMessage2(handler.createMessage(4, url));
        } else {
            installCore(new PlaySourceCallback(this, url));
        }
    }

    final void playTranscodedUrl(String url) {
        installCore(new SniffSourceCallback(this, url));
    }

    private void installCore(SourceCallback callback) {
        CoreInstaller installer = new CoreInstaller(context);
        if (installer.isInstalled()) {
            callback.onSuccess();
        } else {
            installer.install(callback);
        }
    }

    /**
     * The code reaches the view as its state: 3 sniffing failed, 100 core not installed.
     */
    final void onSourceFailed(int code) {
        handler.sendMessage2(handler.createMessageWithArgs(2, code, 0));
    }

    final boolean isNetworkOk() {
        return new NetworkUtil(context).isActiveNetworkAvailable();
    }

    final void exitPlayer() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    final void showPlayerUi() {
        playerView.hideLoading();
    }

    void release() {
        synchronized (this) {
            if (sniffer != null) {
                sniffer.cancel();
                sniffer = null;
            }
        }
        executor.shutdownNow();
        handler.removeCallbacks(null);
        try {
            context.unregisterReceiver(networkReceiver);
            context.unregisterReceiver(mobileNetReceiver);
        } catch (IllegalArgumentException e) {
            // already unregistered
        }
    }
}
