/*
 * A Runnable bound to a SettingActivity whose run method does nothing at all.
 */
package com.baidu.news.ui;

class EmptyRunnable implements Runnable {
    final SettingActivity activity;

    EmptyRunnable(SettingActivity boxingFrag) {
        activity = boxingFrag;
    }

    @Override
    public void run() {

    }
}
