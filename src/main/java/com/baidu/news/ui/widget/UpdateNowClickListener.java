/*
 * Handles the update-now button, the view with id update_now_text_view: it dismisses the dialog
 * first, then passes the click view to updateNowListener if the config defines one.
 */
package com.baidu.news.ui.widget;

import android.view.View;

class UpdateNowClickListener implements View.OnClickListener {

    final VersionDialogBuilder outer;

    private final ThemedDialog dialog;

    private final DialogConfig versionDialogConfig;

    UpdateNowClickListener(VersionDialogBuilder builder, ThemedDialog dialog,
            DialogConfig versionDialogConfig) {
        super();
        outer = builder;
        this.dialog = dialog;
        this.versionDialogConfig = versionDialogConfig;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        if (versionDialogConfig.updateNowListener != null) {
            versionDialogConfig.updateNowListener.onClick(v);
        }
    }
}
