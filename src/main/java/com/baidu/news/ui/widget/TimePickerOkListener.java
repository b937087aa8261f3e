/*
 * Turns the wheel positions into an HH:mm string when OK is tapped and passes it to okListener
 * through the clicked view's tag.
 */
package com.baidu.news.ui.widget;

import android.view.View;

import kankan.wheel.widget.WheelView;

class TimePickerOkListener implements View.OnClickListener {

    final TimePickerDialogBuilder outer;

    private final WheelView minuteWheel;

    private final WheelView hourWheel;

    private final TimePickerThemedDialog dialog;

    private final TimePickerOptions options;

    TimePickerOkListener(TimePickerDialogBuilder builder, TimePickerThemedDialog dialog,
            TimePickerOptions options, WheelView hour, WheelView minute) {
        super();
        outer = builder;
        this.dialog = dialog;
        this.options = options;
        hourWheel = hour;
        minuteWheel = minute;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed even without a listener; the time string is built only when
        // okListener is set.
        dialog.dismiss();
        if (options.okListener != null) {
            String selectTime = new StringBuilder().append(String.format("%02d", hourWheel.getCurrentItem())).append(":")
                    .append(String.format("%02d", minuteWheel.getCurrentItem())).toString();
            // For example, hour 7 and minute 5 give 07:05. The listener reads it with v.getTag(),
            // and this replaces any earlier tag on the button.
            v.setTag(selectTime);
            options.okListener.onClick(v);
        }
    }
}
