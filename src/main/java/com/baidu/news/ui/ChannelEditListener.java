/*
 * Callback through which the channel list reports the tapped row's name view and its position.
 */
package com.baidu.news.ui;

import android.view.View;

interface ChannelEditListener {
       void onEditClick(View view, int position);
}
