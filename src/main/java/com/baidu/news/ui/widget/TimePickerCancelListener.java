/*
 * Handles the time picker's cancel button: the dialog is dismissed first, then the click view is
 * forwarded to cancelListener when the options define one; no time is read from the wheels.
 */
package com.baidu.news.ui.widget;

import android.view.View;

class TimePickerCancelListener implements View.OnClickListener {

    final TimePickerDialogBuilder outer;

    private final TimePickerThemedDialog dialog;

    private final TimePickerOptions options;

    TimePickerCancelListener(TimePickerDialogBuilder builder, TimePickerThemedDialog dialog,
            TimePickerOptions options) {
        super();
        outer = builder;
        this.dialog = dialog;
        this.options = options;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (options.cancelListener != null)
            options.cancelListener.onClick(v);
    }
}
