/*
 * Caches the child views of one comment or reply row so a recycled row is rebound without repeated
 * lookups. Comment rows leave avatar, avatarCover and originalReplyText null.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.news.ui.widget.EllipsizingTextView;

final class ViewHolder3 {
	public EllipsizingTextView userName;
	public TextView time;
	public EllipsizingTextView replyText;
	public EllipsizingTextView originalReplyText;
	public View dividerBottom;
	public View dividerTop;
	public View divider;
	public TextView originalNews;
	public View newsRoot;
	public View dividerTopBg;
	public View root;
	public ImageView avatar;
	public ImageView avatarCover;
}
