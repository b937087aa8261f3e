/*
 * Stores the switch state through setDownloadOnWifi. Turning the switch on also disables the cache
 * through setCacheEnabled(false). When isScreenAlwaysOn reports true, it first sets the cache
 * limit to 2 and posts a CountEvent carrying 2 on the default EventBus.
 */
package com.baidu.news.ui;

import android.widget.CompoundButton;

import com.baidu.news.event.CountEvent;
import com.baidu.news.util.AppLog;
import de.greenrobot.event.EventBus;

class WifiImageCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    WifiImageCheckListener(SettingActivity boxingFrag) {
        activity = boxingFrag;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppLog.logDetail("", "mSettingController set setLoadImageOnlyWifi="
                + isChecked);
        activity.settingManager.setDownloadOnWifi(isChecked);

        // Unchecking only stores the flag; the cache settings changed on checking are left as they
        // are.
        if (isChecked) {
            if (activity.settingManager.isScreenAlwaysOn()) {
                activity.settingManager.setCacheLimit(2);
                CountEvent event = new CountEvent(2);
                EventBus.getDefault().post(event);
            }
            activity.settingManager.setCacheEnabled(false);
        }
    }

}
