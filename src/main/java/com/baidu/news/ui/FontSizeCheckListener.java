/*
 * Maps the three font radio buttons to the stored levels 0, 1 and 2 through setRefreshInterval. It
 * then reads getTextScale and posts that scale in a RatioEvent on the default EventBus so
 * subscribers can resize text.
 */
package com.baidu.news.ui;

import android.widget.RadioGroup;

import com.baidu.news.event.RatioEvent;
import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;
import de.greenrobot.event.EventBus;

class FontSizeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final SettingActivity activity;

    FontSizeCheckListener(SettingActivity boxingFrag) {
        activity = boxingFrag;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        AppLog.logDetail(SettingActivity.TAG, "====onCheckedChanged =="
                + checkedId);
        switch (checkedId) {
        case R.id.font_small_radiobtn:
            activity.settingManager.setRefreshInterval(0);
            break;

        case R.id.font_normal_radiobtn:
            activity.settingManager.setRefreshInterval(1);
            break;

        case R.id.font_big_radiobtn:
            activity.settingManager.setRefreshInterval(2);
            break;

        default:
            break;
        }

        // The event is posted even for an unmatched id, carrying whatever scale the setting
        // manager already holds.
        RatioEvent event = new RatioEvent();
        event.ratio = activity.settingManager.getTextScale();
        EventBus.getDefault().post(event);
    }

}
