package com.baidu.news.ui;

import android.view.View;

import com.baidu.news.model.BannerItem;

/**
 * Click listener passing the clicked view's banner item to the tag fragment.
 */
class TagClickListener2 implements View.OnClickListener {
    final TagNewsFragment2 owner;

    TagClickListener2(TagNewsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while owner.getActivity() returns null.
        if (owner.getActivity() == null) {
            return;
        }
        // The clicked view's tag must hold a BannerItem.
        BannerItem topic = (BannerItem) v.getTag();
        owner.handleItemClick(topic);
    }
}
