package com.baidu.news.ui.widget;

import android.view.View;

class UpdateNowClickListener implements View.OnClickListener {

    final VersionDialogBuilder outer;

    private final ThemedDialog dialog;

    private final DialogConfig versionDialogConfig;

    UpdateNowClickListener(VersionDialogBuilder builder, ThemedDialog dialog1,
            DialogConfig versionDialogConfig1) {
        super();
        outer = builder;
        dialog = dialog1;
        versionDialogConfig = versionDialogConfig1;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, so the dialog closes even when updateNowListener is null. The listener
        // receives the clicked view.
        dialog.dismiss();

        if (versionDialogConfig.updateNowListener != null) {
            versionDialogConfig.updateNowListener.onClick(v);
        }
    }
}
