package com.baidu.news.ui.widget;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final VersionDialogBuilder outer;

    private final ThemedDialog dialog;

    CheckChangeListener(VersionDialogBuilder builder, ThemedDialog dialog1) {
        super();
        outer = builder;
        dialog = dialog1;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Mirrors every checkbox change into dialog.active. The listener keeps no other state.
        dialog.active = isChecked;
    }
}
