/*
 * Passes the switch's checked state to setStatisticsEnabled, then calls Utils.autoChangeViewMode
 * with the application context and false, on every change in either direction.
 */
package com.baidu.news.ui;

import android.widget.CompoundButton;

import com.baidu.news.util.Utils;

class ImageSwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    ImageSwitchCheckListener(SettingActivity boxingFrag) {
        activity = boxingFrag;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            activity.settingManager.setStatisticsEnabled(isChecked);
            Utils.autoChangeViewMode(activity.getApplicationContext(), false);

    }

}
