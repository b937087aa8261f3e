/*
 * Plain Dialog whose style resource is chosen by TimePickerDialogBuilder from the theme.
 */
package com.baidu.news.ui.widget;

import android.app.Dialog;
import android.content.Context;

public class TimePickerThemedDialog extends Dialog {

    TimePickerThemedDialog(Context context, int theme) {
        super(context, theme);
    }
}
