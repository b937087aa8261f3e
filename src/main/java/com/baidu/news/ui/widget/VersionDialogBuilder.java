/*
 * Builds the themed version-check dialog from a DialogConfig. createDialog reads the view mode,
 * chooses the night or default dialog style and calls setupDialog. setupDialog inflates the
 * layout, hides parts according to mode and showThirdApp, and applies the theme colors. It then
 * replaces default texts with any non-empty config texts and attaches one click listener per
 * button. Each button listener dismisses the dialog before calling the matching callback in the
 * config, and the checkbox listener writes to the dialog's active flag.
 */
package com.baidu.news.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

/**
 * 版本检查对话框，可控制是否显示第三方应用安装的开关
 */
public class VersionDialogBuilder {

    AppPreferences themeManager;

    Context context;

    int dialogStyle;

    public VersionDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * The theme is read at each call, so a dialog reflects the view mode at creation time, not at
     * show time.
     */
    public ThemedDialog createDialog(DialogConfig versionDialogConfig) {
        themeManager = AppPreferencesHolder.getInstance();
        Theme theme = themeManager.getViewMode();

        dialogStyle = R.style.DialogStyle;
        if (theme == Theme.NIGHT) {
            dialogStyle = R.style.DialogStyle_night;
        }

        ThemedDialog dialog = new ThemedDialog(context, dialogStyle);

        setupDialog(dialog, theme, versionDialogConfig);

        return dialog;
    }

    private void setupDialog(final ThemedDialog dialog, Theme theme, DialogConfig versionDialogConfig) {

        final LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the layout params passed to addContentView below set its
        // width and height.
        View mLayout = mInflater.inflate(R.layout.version_dialog_layout, null);

        TextView title = (TextView)mLayout
                .findViewById(R.id.title_text_view);
        TextView content = (TextView)mLayout
                .findViewById(R.id.content_text_view);

        View line = mLayout.findViewById(R.id.viewDividerHorizion);
        View bottom_container = mLayout.findViewById(R.id.update_bar);
        // Variable names do not match roles: as the ids show, confirm is the not-update button,
        // cancel is the update-now button and confirm1 is the single OK button.
        TextView confirm = (TextView)mLayout
                .findViewById(R.id.not_update_text_view);
        // These defaults survive only when the matching config text is null or empty.
        confirm.setText(R.string.version_dialog_ok_label);
        View line1 = mLayout.findViewById(R.id.viewVerticalDivider);
        TextView cancel = (TextView)mLayout.findViewById(R.id.update_now_text_view);
        cancel.setText(R.string.cancel);
        TextView confirm1 = (TextView)mLayout.findViewById(R.id.ok_text_view);
        confirm1.setText(R.string.cancel);
        // 第三方应用安装开关
        View layoutTrdAppInstall = mLayout.findViewById(R.id.layoutTrdAppInstall);
        CheckBox checkBox = (CheckBox)mLayout.findViewById(R.id.install_check);
        TextView tvThirdAppName = (TextView)mLayout.findViewById(R.id.trd_app_name);

        dialog.addContentView(mLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Requires an Activity context; any other context makes this cast throw
        // ClassCastException.
        dialog.setOwnerActivity(((Activity)context));

        // When the row is hidden, no checkbox listener is installed, so this builder never changes
        // the dialog's active flag.
        if (!versionDialogConfig.showThirdApp) {
            layoutTrdAppInstall.setVisibility(View.GONE);
        } else {
            // An empty name keeps the label from the layout.
            if (!TextUtils.isEmpty(versionDialogConfig.thirdAppName)) {
                tvThirdAppName.setText(versionDialogConfig.thirdAppName);
            }
            checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, dialog));

        }

        // Mode 1, the DialogConfig default, hides update_bar and leaves the OK button; mode 2
        // hides the OK button and leaves update_bar; any other value shows both.
        if (versionDialogConfig.mode == 1) {
            bottom_container.setVisibility(View.GONE);
        } else if (versionDialogConfig.mode == 2) {
            confirm1.setVisibility(View.GONE);
        }

        Resources res = context.getApplicationContext().getResources();
        // Any theme other than NIGHT uses the light colors and selectors in the else branch.
        if (theme == Theme.NIGHT) {
            mLayout.setBackgroundColor(res
                    .getColor(R.color.version_dialog_bg_color_night));
            title.setTextColor(res
                    .getColor(R.color.version_dialog_title_text_color_night));
            content.setTextColor(res
                    .getColor(R.color.version_dialog_content_text_color_night));
            line.setBackgroundColor(res
                    .getColor(R.color.version_dialog_bg_color_night));
            bottom_container.setBackgroundColor(res
                    .getColor(R.color.version_dialog_btn_bg_color_night));

            confirm1.setTextColor(res.getColor(
                    R.color.version_dialog_content_text_color_night));
            confirm1.setBackgroundResource(R.drawable.dialog_btn_selector_night);

            confirm.setTextColor(res.getColor(
                    R.color.version_dialog_content_text_color_night));
            confirm.setBackgroundResource(R.drawable.dialog_btn_selector_night);

            line1.setBackgroundColor(res
                    .getColor(R.color.version_dialog_bg_color_night));

            cancel.setBackgroundResource(R.drawable.dialog_btn_selector_night);
            cancel.setTextColor(res.getColor(
                    R.color.version_dialog_content_text_color_night));

        } else {

            mLayout.setBackgroundColor(res
                    .getColor(R.color.list_bg_color));
            title.setTextColor(res
                    .getColor(R.color.version_dialog_title_text_color));
            content.setTextColor(res
                    .getColor(R.color.version_dialog_content_text_color));
            line.setBackgroundColor(res
                    .getColor(R.color.version_dialog_divider_color));
            bottom_container.setBackgroundColor(res
                    .getColor(R.color.version_dialog_btn_bg_color));
            confirm1.setTextColor(res.getColor(
                    R.color.version_dialog_content_text_color));
            confirm1.setBackgroundResource(R.drawable.dialog_btn_selector);

            confirm.setTextColor(res.getColor(
                    R.color.version_dialog_content_text_color));
            confirm.setBackgroundResource(R.drawable.dialog_btn_selector);

            line1.setBackgroundColor(res
                    .getColor(R.color.version_dialog_divider_color));
            cancel.setBackgroundResource(R.drawable.dialog_btn_selector);
            cancel.setTextColor(res.getColor(
                    R.color.version_dialog_content_text_color));

        }

        // 标题
        if (!TextUtils.isEmpty(versionDialogConfig.title)) {
            title.setText(versionDialogConfig.title);
        }
        // 内容
        if (!TextUtils.isEmpty(versionDialogConfig.content)) {
            content.setText(versionDialogConfig.content);
        }
        if (!TextUtils.isEmpty(versionDialogConfig.okText)) {
            confirm1.setText(versionDialogConfig.okText);
        }
        // Listeners are attached even to buttons hidden by mode, so making those buttons visible
        // later needs no extra wiring.
        confirm1.setOnClickListener(new ConfirmClickListener(this, dialog, versionDialogConfig));

        if (!TextUtils.isEmpty(versionDialogConfig.notUpdateText)) {
            confirm.setText(versionDialogConfig.notUpdateText);
        }
        confirm.setOnClickListener(new NotUpdateClickListener(this, dialog, versionDialogConfig));

        if (!TextUtils.isEmpty(versionDialogConfig.updateNowText)) {
            cancel.setText(versionDialogConfig.updateNowText);
        }
        // Each listener holds the same dialog and config objects, so later edits to the config's
        // listener fields are seen at click time.
        cancel.setOnClickListener(new UpdateNowClickListener(this, dialog, versionDialogConfig));

    }
}
