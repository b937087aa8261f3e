/*
 * Updates a battery icon from battery-change broadcasts by turning the level and scale extras into
 * a percentage and choosing one of four drawables from it. Other broadcast actions are ignored.
 */
package com.baidu.video.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.video.player.PlayerDrawables;

class BatteryReceiver extends BroadcastReceiver {
    final BatteryIconView view;

    BatteryReceiver(BatteryIconView batteryIconView) {
        this.view = batteryIconView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
            // Missing extras default to level 0 and scale 100, which gives 0 percent and the
            // lowest icon.
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 100);
            
            // Integer division truncates: level 45 of scale 50 gives 4500 / 50 = 90, the top band.
            int percent = (level * 100) / scale;
            // Bands are 0–9, 10–29, 30–69 and 70 and above.
            if (percent < 10) {
                this.view.batteryImage.setImageResource(PlayerDrawables.battery_0);
            } else if (percent >= 10 && percent < 30) {
                this.view.batteryImage.setImageResource(PlayerDrawables.battery_1);
            } else if (percent >= 30 && percent < 70) {
                this.view.batteryImage.setImageResource(PlayerDrawables.battery_2);
            } else {
                this.view.batteryImage.setImageResource(PlayerDrawables.battery_3);
            }
        }
    }
}
