/*
 * Whenever a share item is clicked, closes the activity's share menu for the item holder given at
 * construction.
 */
package com.baidu.news.ui;

import com.baidu.news.share.ShareItemClickListener;

class ShareClickListener implements ShareItemClickListener {
    final BrowserActivity owner;
    private final ItemViewHolder2 holder;

    ShareClickListener(BrowserActivity act, ItemViewHolder2 h) {
        this.owner = act;
        this.holder = h;
    }

    @Override
    public void OnShareItemClick() {
        this.owner.hideShareMenu(this.holder);
    }
}
