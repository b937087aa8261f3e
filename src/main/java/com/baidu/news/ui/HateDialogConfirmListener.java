/*
 * Confirms putting an already liked item into the hate list: on click it shows the row's edit
 * button as added, tags the row deltag so the adapter's next tap removes it, adds the model
 * through the adapter and drops the matching like entry.
 */
package com.baidu.news.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.baidu.news.model.UserModelBeans.HateModel;
import com.baidu.news.model.UserModelBeans.LikeModel;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

class HateDialogConfirmListener implements OnClickListener {
	private final View view;
	private final HateModel model;
	final UserModelSuggestAdapter adapter;

	HateDialogConfirmListener(UserModelSuggestAdapter adapter, View v, HateModel hateModel) {
		this.adapter = adapter;
		this.view = v;
		this.model = hateModel;
	}

	@Override
	public void onClick(View confirmV) {
		((TextView) view.findViewById(R.id.edit_btn)).setText("已添加");
		((TextView) view.findViewById(R.id.edit_btn))
				.setBackgroundResource(adapter.theme == Theme.LIGHT ? R.drawable.user_model_search_item_remove_selector
						: R.drawable.user_model_search_item_remove_selector_night);
		view.setTag("deltag");
		if(model != null) {
			adapter.addModel(model);
			// Built the same way addModel and isModelAdded build like entries, so it matches a
			// like added there.
			adapter.likeModels.remove(new LikeModel(model.name, 6));
		}
	}
}
