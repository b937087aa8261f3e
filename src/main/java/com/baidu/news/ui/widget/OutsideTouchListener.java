/*
 * Dismisses the comment popup when a touch lands outside it and reports only that event as
 * consumed, so touches inside still reach the reply and copy items.
 */
package com.baidu.news.ui.widget;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {

    final CommentPopupMenu popupMenu;

    OutsideTouchListener(CommentPopupMenu popupMenu) {
        super();
        this.popupMenu = popupMenu;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean consumed = false;
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popupMenu.popupWindow.dismiss();
            consumed = true;
        }
        return consumed;
    }
}
