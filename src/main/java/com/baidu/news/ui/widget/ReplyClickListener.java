/*
 * Reports the reply item's view id to the popup's listener, if any, then dismisses the popup even
 * when no listener is set.
 */
package com.baidu.news.ui.widget;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {

    final CommentPopupMenu popupMenu;

    ReplyClickListener(CommentPopupMenu popupMenu) {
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
