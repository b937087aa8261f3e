/*
 * A Binder that carries an OfflineCallback, set through setListener or the public field.
 */
package com.baidu.news.offline;

import android.os.Binder;

/**
 * The Offline task holder.
 */
public class OfflineTaskHolder extends Binder {
    public OfflineCallback listener = null;

    public void setListener(OfflineCallback listener) {
        this.listener = listener;
    }
}
