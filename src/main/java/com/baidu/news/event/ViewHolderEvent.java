package com.baidu.news.event;

import android.view.View;

/**
 * A channel row's view and its position in the channel list.
 */
public class ViewHolderEvent {
    private final View view;
    private final int position;

    public ViewHolderEvent(View view, int position) {
        this.view = view;
        this.position = position;
    }

    public View getView() {
        return view;
    }

    public int getPosition() {
        return position;
    }
}
