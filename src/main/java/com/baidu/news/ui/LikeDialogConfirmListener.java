/*
 * Confirms liking an item that is currently hated: on click it restyles the row's edit button as
 * added for the adapter's theme, tags the row deltag so the next tap removes it, adds the model as
 * a like through the adapter and removes the hate entry with the same name.
 */
package com.baidu.news.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.baidu.news.model.UserModelBeans.HateModel;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

class LikeDialogConfirmListener implements OnClickListener {
	private final View view;
	private final HateModel model;
	final UserModelSuggestAdapter adapter;

	LikeDialogConfirmListener(UserModelSuggestAdapter adapter, View view, HateModel hateModel) {
		this.adapter = adapter;
		this.view = view;
		this.model = hateModel;
	}
	@Override
	public void onClick(View confirmV) {
		((TextView) view.findViewById(R.id.edit_btn)).setText("已添加");
		((TextView) view.findViewById(R.id.edit_btn))
				.setTextColor(adapter.theme == Theme.LIGHT ? adapter.context
								.getResources().getColorStateList(
										R.color.home_nav_item_label_selector)
								: adapter.context
								.getResources().getColorStateList(
										R.color.home_nav_gridview_item_textcolor_night));
		((TextView) view.findViewById(R.id.edit_btn))
				.setBackgroundResource(adapter.theme == Theme.LIGHT ? R.drawable.user_model_search_item_remove_selector
						: R.drawable.user_model_search_item_remove_selector_night);
		view.setTag("deltag");
		if(model != null) {
			adapter.addModel(model);
			// removeHate matches by name only, so the hate entry goes even if its other fields
			// differ from this model.
			adapter.removeHate(model);
		}
	}
}
