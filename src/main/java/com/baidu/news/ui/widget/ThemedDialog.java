/*
 * A Dialog built from a theme resource that carries a package-visible active flag.
 */
package com.baidu.news.ui.widget;

import android.app.Dialog;
import android.content.Context;

public class ThemedDialog extends Dialog {

    boolean active;

    ThemedDialog(final Context context, final int themeResId) {
        super(context, themeResId);

    }
}
