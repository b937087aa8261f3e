/*
 * Closes the dialog it was built with when clicked, with no other effect such as a handler message
 * or opening settings.
 */
package com.baidu.news.ui;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener2 implements View.OnClickListener {
    private final Dialog dialog;
    final SmartNewsActivity activity;
    DialogDismissClickListener2(SmartNewsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
