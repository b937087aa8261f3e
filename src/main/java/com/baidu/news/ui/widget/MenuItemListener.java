/*
 * Receives the id of the tapped popup item, such as R.id.copy or R.id.reply.
 */
package com.baidu.news.ui.widget;

public interface MenuItemListener {
    void onMenuItemSelected(int i);
}
