/*
 * Copies the third-party install checkbox state into the dialog's active flag on every toggle;
 * VersionDialogBuilder installs it only when that row is shown.
 */
package com.baidu.news.ui.widget;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final VersionDialogBuilder outer;

    private final ThemedDialog dialog;

    CheckChangeListener(VersionDialogBuilder builder, ThemedDialog dialog) {
        super();
        outer = builder;
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        dialog.active = isChecked;
    }
}
