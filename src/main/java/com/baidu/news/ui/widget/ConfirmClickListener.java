/*
 * Handles the single OK button of the version dialog: it dismisses the dialog first, then forwards
 * the same click view to the caller's okListener if one was set.
 */
package com.baidu.news.ui.widget;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final VersionDialogBuilder outer;

    private final ThemedDialog dialog;

    private final DialogConfig versionDialogConfig;

    ConfirmClickListener(VersionDialogBuilder builder, ThemedDialog dialog,
            DialogConfig versionDialogConfig) {
        super();
        outer = builder;
        this.dialog = dialog;
        this.versionDialogConfig = versionDialogConfig;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (versionDialogConfig.okListener != null) {
            versionDialogConfig.okListener.onClick(v);
        }
    }
}
