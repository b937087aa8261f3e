/*
 * Callback ChannelAdapter2 fires with the clicked edit area after toggling a channel.
 */
package com.baidu.news.ui;

import android.view.View;

interface OnSuggestTagEditListener {
    void OnSuggestTagEditButtonLstener(View v);
}
