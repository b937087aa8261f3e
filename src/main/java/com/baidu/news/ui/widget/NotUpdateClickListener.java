/*
 * Handles the not-update button of the version dialog, the view with id not_update_text_view: the
 * dialog is dismissed first, then the click view is passed to notUpdateListener when one was set.
 */
package com.baidu.news.ui.widget;

import android.view.View;

class NotUpdateClickListener implements View.OnClickListener {

    final VersionDialogBuilder outer;

    private final ThemedDialog dialog;

    private final DialogConfig versionDialogConfig;

    NotUpdateClickListener(VersionDialogBuilder builder, ThemedDialog dialog,
            DialogConfig versionDialogConfig) {
        super();
        outer = builder;
        this.dialog = dialog;
        this.versionDialogConfig = versionDialogConfig;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (versionDialogConfig.notUpdateListener != null) {
            versionDialogConfig.notUpdateListener.onClick(v);
        }
    }
}
