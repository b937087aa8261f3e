/*
 * Reports the copy item's view id to the popup's listener, if any, and then dismisses the popup
 * whether or not a listener is set.
 */
package com.baidu.news.ui.widget;

import android.view.View;

class CopyClickListener implements View.OnClickListener {

    final CommentPopupMenu popupMenu;

    CopyClickListener(CommentPopupMenu popupMenu) {
        super();
        this.popupMenu = popupMenu;
    }

    @Override
    public void onClick(View view) {
        if (popupMenu.listener != null)
            popupMenu.listener.onMenuItemSelected(view.getId());
        popupMenu.popupWindow.dismiss();
    }
}
