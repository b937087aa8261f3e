/*
 * Builds a themed dialog with two cyclic wheels, hours 0 to 23 and minutes 0 to 59, preset from an
 * HH:mm string or from the current time. createDialog reads the view mode, picks the night or
 * default dialog style and hands off to setupDialog. setupDialog inflates the layout, styles it
 * and attaches the OK and cancel listeners. The OK listener keeps references to both wheels and
 * reads them only when tapped.
 */
package com.baidu.news.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import kankan.wheel.widget.WheelView;

/**
 * 时间拾取器，可以选择时间
 */
public class TimePickerDialogBuilder {

    AppPreferences themeManager;

    Context context;

    int dialogStyle;

    public TimePickerDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Reads the view mode on every call, so each new dialog follows the theme that is current at
     * creation time; the same mode drives both the window style and the view colors.
     */
    public TimePickerThemedDialog createDialog(TimePickerOptions options) {
        themeManager = AppPreferencesHolder.getInstance();
        Theme theme = themeManager.getViewMode();

        dialogStyle = R.style.DialogStyle;
        if (theme == Theme.NIGHT) {
            dialogStyle = R.style.DialogStyle_night;
        }

        TimePickerThemedDialog dialog = new TimePickerThemedDialog(context, dialogStyle);

        setupDialog(dialog, theme, options);

        return dialog;
    }

    private void setupDialog(final TimePickerThemedDialog dialog, Theme theme, TimePickerOptions options) {

        final LayoutInflater mInflater = LayoutInflater.from(context);
        View mLayout = mInflater.inflate(R.layout.timer_picker_layout, null);

        final WheelView hours = (WheelView)mLayout.findViewById(R.id.hour);
        hours.setViewMode(theme);
        // Each item index equals the number it shows because the range starts at 0, and %02d shows
        // 7 as 07.
        hours.setAdapter(new kankan.wheel.widget.NumericWheelAdapter(0, 23, "%02d"));
        // Cyclic wheels wrap around, so scrolling past 23 returns to 00.
        hours.setCyclic(true);

        final WheelView mins = (WheelView)mLayout.findViewById(R.id.mins);
        mins.setViewMode(theme);
        mins.setAdapter(new kankan.wheel.widget.NumericWheelAdapter(0, 59, "%02d"));
        mins.setCyclic(true);

        Calendar calendar = Calendar.getInstance();
        // A null or empty initialTime leaves the calendar at the current time, so the wheels open
        // on now.
        if (!TextUtils.isEmpty(options.initialTime)) {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            try {
                // Only the hour and minute are read below, so the 1970 date that SimpleDateFormat
                // gives a bare time does not matter; on a parse error the calendar keeps the
                // current time.
                calendar.setTime(format.parse(options.initialTime));
            } catch (java.text.ParseException e1) {
                e1.printStackTrace();
            }
        }
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        int curMinute = calendar.get(Calendar.MINUTE);
        // For example, initialTime 08:30 selects hour item 8 and minute item 30.
        hours.setCurrentItem(curHour);
        mins.setCurrentItem(curMinute);

        View line = mLayout.findViewById(R.id.viewDividerHorizion);
        View bottom_container = mLayout.findViewById(R.id.layoutButton);
        TextView confirm = (TextView)mLayout.findViewById(R.id.btnOk);
        // Default label, replaced further down only when options.okText is non-empty.
        confirm.setText(R.string.version_dialog_ok_label);
        View line1 = mLayout.findViewById(R.id.viewVerticalDivider);
        TextView cancel = (TextView)mLayout.findViewById(R.id.btnCancel);
        cancel.setText(R.string.cancel);

        dialog.addContentView(mLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The context is cast to Activity here, so a non-Activity context throws
        // ClassCastException.
        dialog.setOwnerActivity(((Activity)context));

        Resources res = context.getApplicationContext().getResources();
        // Any theme other than NIGHT takes the light colors and selectors below.
        if (theme == Theme.NIGHT) {
            mLayout.setBackgroundColor(res
                    .getColor(R.color.version_dialog_bg_color_night));
            line.setBackgroundColor(res
                    .getColor(R.color.version_dialog_bg_color_night));

            bottom_container.setBackgroundColor(res
                    .getColor(R.color.version_dialog_btn_bg_color_night));

            confirm.setTextColor(res.getColor(
                    R.color.version_dialog_content_text_color_night));
            confirm.setBackgroundResource(0);
            confirm.setBackgroundResource(R.drawable.dialog_btn_selector_night);

            line1.setBackgroundColor(res
                    .getColor(R.color.version_dialog_bg_color_night));

            cancel.setBackgroundResource(0);
            cancel.setBackgroundResource(R.drawable.dialog_btn_selector_night);
            cancel.setTextColor(res.getColor(
                    R.color.version_dialog_content_text_color_night));

        } else {
            mLayout.setBackgroundColor(res
                    .getColor(R.color.list_bg_color));
            line.setBackgroundColor(res
                    .getColor(R.color.version_dialog_divider_color));
            bottom_container.setBackgroundColor(res
                    .getColor(R.color.version_dialog_btn_bg_color));
            confirm.setTextColor(res.getColor(
                    R.color.version_dialog_content_text_color));
            confirm.setBackgroundResource(0);
            confirm.setBackgroundResource(R.drawable.dialog_btn_selector);

            line1.setBackgroundColor(res
                    .getColor(R.color.version_dialog_divider_color));
            cancel.setBackgroundResource(0);
            cancel.setBackgroundResource(R.drawable.dialog_btn_selector);
            cancel.setTextColor(res.getColor(
                    R.color.version_dialog_content_text_color));

        }
        /**
         * init some text
         */
        if (!TextUtils.isEmpty(options.okText)) {
            confirm.setText(options.okText);
        }
        // The wheels are passed in so that the chosen time is read at tap time, not when the
        // dialog is built.
        confirm.setOnClickListener(new TimePickerOkListener(this, dialog, options, hours, mins));

        if (!TextUtils.isEmpty(options.cancelText)) {
            cancel.setText(options.cancelText);
        }
        // Attached even when cancelText is empty; the default cancel label stays in that case.
        cancel.setOnClickListener(new TimePickerCancelListener(this, dialog, options));

    }
}
