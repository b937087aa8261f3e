/*
 * Toggles an item's inline tool bar through the adapter. A visible container is collapsed;
 * otherwise the open panel is hidden first, this container and button become the adapter's
 * expandPanel and toggleButton, the tool bar is bound to the news and the adapter's channel data,
 * and the panel is expanded.
 */
package com.baidu.news.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.news.model.News;
import com.baidu.news.ui.widget.ItemToolBar;

class ToolBarToggleListener implements View.OnClickListener {
	final NewsListAdapter2 adapter;

	private final ViewGroup toolBarContainer;

	private final ImageView toggleButton;

	private final News news;

	ToolBarToggleListener(NewsListAdapter2 adapter, ViewGroup toolBarContainer,
			ImageView toggleButton, News news) {
		this.adapter = adapter;
		this.toolBarContainer = toolBarContainer;
		this.toggleButton = toggleButton;
		this.news = news;
	}

	@Override
	public void onClick(View v) {
		// Visibility of the container itself decides whether this click collapses or expands.
		if (toolBarContainer.getVisibility() == View.VISIBLE) {
			adapter.collapseGroup(toolBarContainer, toggleButton);
		} else {
			// Runs before the adapter's fields are overwritten, so the previously open panel can
			// still be found and hidden.
			this.adapter.hideExpandPanel();
			adapter.expandPanel = toolBarContainer;
			adapter.toggleButton = toggleButton;
			((ItemToolBar) toolBarContainer).bind(news, adapter.channelId,
					adapter.channelTag, adapter.fromType, adapter.items);
			adapter.expandGroup(toolBarContainer, toggleButton);
		}
	}
};
