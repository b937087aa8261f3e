package com.baidu.news;

import android.app.Application;
import android.content.Context;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * The application: holds the one instance that the app's managers reach for their context, reads
 * the server settings, and sets up the shared image loader and the account SDK.
 */
public class NewsApplication extends Application {
    private static NewsApplication instance;

    /**
     * The account SDK's configuration; UserAccountManager sets its skin and hands it to the SDK
     * again after a theme change.
     */
    public static SapiConfiguration sapiConfiguration;

    public static NewsApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        EnvironmentConfig.init(this);
        // Images are cached where the settings screen measures and clears the cache.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .discCache(new UnlimitedDiscCache(StorageUtils.getIndividualCacheDirectory(this))).build());
        sapiConfiguration = new SapiConfiguration(this);
        SapiAccountManager.getInstance().init(sapiConfiguration);
    }
}
