/*
 * Cancels the activity's notification with this fixed id, catching and printing any exception so
 * run never throws.
 */
package com.baidu.news.ui;

class CancelNotificationRunnable implements Runnable {
    final SettingActivity activity;

    CancelNotificationRunnable(SettingActivity boxingFrag) {
        activity = boxingFrag;
    }

    @Override
    public void run() {
        try {
            // cancel only removes a notification posted under this same id.
            activity.notificationManager
                    .cancel(2013082618);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
