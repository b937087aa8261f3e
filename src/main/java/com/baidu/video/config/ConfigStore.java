package com.baidu.video.config;

import android.content.Context;

import com.baidu.video.b.BaseService;
import com.baidu.video.f.PrefsStore;
import com.baidu.video.f.PrefsStoreFactory;
import com.baidu.video.player.CoreInstaller;

/**
 * Player settings, read from the video module's preferences. The services behind cloud
 * transcoding, net sniffing and yingyin are off unless their keys are set.
 */
public class ConfigStore implements BaseService {
    private final Context context;
    private final PrefsStore prefs;

    ConfigStore(Context context) {
        this.context = context;
        this.prefs = (PrefsStore) PrefsStoreFactory.create(context);
    }

    /**
     * True once the player's native libraries are in the app's files directory.
     */
    public boolean isCoreInstalled() {
        return new CoreInstaller(context).isInstalled();
    }

    public boolean isCloudTransferEnabled() {
        return prefs.getBoolean("cloud_transfer", false);
    }

    public boolean isNetSniffEnabled() {
        return prefs.getBoolean("net_sniff", false);
    }

    public boolean isYingyinEnabled() {
        return prefs.getBoolean("yingyin", false);
    }
}
