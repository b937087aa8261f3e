package com.baidu.news.ui.widget;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final VersionDialogBuilder outer;

    private final ThemedDialog dialog;

    private final DialogConfig versionDialogConfig;

    ConfirmClickListener(VersionDialogBuilder builder, ThemedDialog dialog1,
            DialogConfig versionDialogConfig1) {
        super();
        outer = builder;
        dialog = dialog1;
        versionDialogConfig = versionDialogConfig1;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, so the dialog closes even when okListener is null. The listener
        // receives the OK view.
        dialog.dismiss();
        if (versionDialogConfig.okListener != null) {
            versionDialogConfig.okListener.onClick(v);
        }
    }
}
