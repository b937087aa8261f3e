/*
 * Tracks and starts installation of two native player libraries in the app's private files
 * directory. isInstalled only checks that both library files exist there. install stores the
 * callback and, when no install is running, hands a PlayerDownloadTask for this instance to a
 * cached thread pool. A second install call made while one is running blocks in wait() on this
 * object until onInstallFinished clears the installing flag and calls notifyAll(), so the download
 * task has to call onInstallFinished when it ends or those callers stay blocked.
 */
package com.baidu.video.player;

import android.content.Context;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CoreInstaller {
    public static CoreInstaller instance = null;
    private Executor executor = Executors.newCachedThreadPool();
    /**
     * Guarded by this object's monitor: startInstall sets it and only onInstallFinished clears it.
     */
    private boolean installing = false;
    Context context = null;
    /**
     * Replaced on every install call, including one that then blocks, so the latest caller's
     * callback is the one stored.
     */
    SourceCallback listener = null;

    public CoreInstaller(Context context) {
        this.context = context;
    }

    public boolean isInstalled() {
        boolean result = false;

        if (context == null) {
            return result;
        }

        String dirValue = context.getFilesDir().getAbsolutePath();

        File coreSo = new File(dirValue + "/" + "libcyberplayer-core.so");
        File playerSo = new File(dirValue + "/" + "libcyberplayer.so");

        if (coreSo.exists() && playerSo.exists()) {
            result = true;
        }

        return result;
    }

    public synchronized void install(SourceCallback listener) {
        this.listener = listener;
        if (!installing) {
            startInstall();
        } else {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private synchronized void startInstall() {
        installing = true;
        executor.execute(new PlayerDownloadTask(this));
    }

    static boolean deleteRecursively(File file) {
        boolean result = false;
        if (file == null) {
            return result;
        }

        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(file, children[i]));
                if (!success) {
                    return result;
                }
            }
        }

        return file.delete();
    }

    /**
     * notifyAll() wakes every waiting caller.
     */
    final synchronized void onInstallFinished() {
        installing = false;
        notifyAll();
    }
}
