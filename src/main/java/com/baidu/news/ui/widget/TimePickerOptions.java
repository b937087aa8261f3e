/*
 * Settings for TimePickerDialogBuilder; initialTime is HH:mm, and null or empty texts keep the
 * default button labels.
 */
package com.baidu.news.ui.widget;

import android.view.View;

public class TimePickerOptions {
    public int mode = 1;
    public String okText;
    public String cancelText;
    public String initialTime;
    public View.OnClickListener okListener;
    public View.OnClickListener cancelListener;
}
