/*
 * Share-menu callback that, on any share item click, asks the NewsDetailFragment2 to hide the
 * share menu of the holder given at construction.
 */
package com.baidu.news.ui;

class ShareItemClickHandler implements
        com.baidu.news.share.ShareItemClickListener {

    private final ItemViewHolder2 item;

    ShareItemClickHandler(NewsDetailFragment2 fragment, ItemViewHolder2 holder) {
        this.owner = fragment;
        this.item = holder;
    }

    final NewsDetailFragment2 owner;

    @Override
    public void OnShareItemClick() {
        this.owner.hideShareMenu(this.item);
    }
}
