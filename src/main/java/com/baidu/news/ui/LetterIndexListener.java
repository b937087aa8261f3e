/*
 * Reacts to the letter index beside ChooseCityActivity's city list. A selection shows the
 * indicator, locks scroll handling, scrolls the list to the chosen section and sets the title
 * texts. It then schedules ScrollFlagResetTask to unlock after 300 ms.
 */
package com.baidu.news.ui;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.baidu.news.NewsApplication;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.widget.PageActionListener;
import com.baidu.news.util.Utils;

class LetterIndexListener implements PageActionListener {
    final ChooseCityActivity activity;

	LetterIndexListener(ChooseCityActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSelect(String key, int position) {
		activity.indexTextIndicatorBackground.setVisibility(View.VISIBLE);
		activity.locked = true;

		// When there are recent cities, the first two index entries are fixed sections: the
		// located city at row 0 and the recent cities at row 2. Without them only entry 0 is
		// fixed, and every other entry is a letter.
		if (activity.recentCities.size() > 0) {
			if (position == 0) {
				activity.itemTitleText.setText("\u5f53\u524d\u5b9a\u4f4d\u57ce\u5e02");
				activity.indexTextIndicator.setText(key);
				// Fixed sections use a smaller 12 dp indicator text than letters, which use 28 dp.
				activity.indexTextIndicator.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dipToPx(NewsApplication.getInstance(), 12f));
				activity.cityListView.setSelectionFromTop(0, 0);
			} else if (position == 1) {
				activity.itemTitleText.setText("\u5e38\u9009\u57ce\u5e02");
				activity.indexTextIndicator.setText(key);
				activity.indexTextIndicator.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dipToPx(NewsApplication.getInstance(), 12f));
				activity.cityListView.setSelectionFromTop(2, 0);
			} else {
				// jump to the section of this letter
				int index = activity.cityList.indexOf(key + ":");
				// A section is found as the entry equal to the key plus a colon. If there is none
				// (index -1), only the 28 dp text size is applied, and the list and titles stay as
				// they were.
				activity.indexTextIndicator.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dipToPx(NewsApplication.getInstance(), 28f));
				if (index >= 0) {
					activity.cityListView.setSelectionFromTop(index, 0);
					activity.itemTitleText.setText(key);
					activity.indexTextIndicator.setText(key);
				}
			}

		} else {
			if (position == 0) {
				activity.itemTitleText.setText("\u5f53\u524d\u5b9a\u4f4d\u57ce\u5e02");
				activity.indexTextIndicator.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dipToPx(NewsApplication.getInstance(), 12f));
				activity.indexTextIndicator.setText(key);
				activity.cityListView.setSelectionFromTop(0, 0);
			} else {
				// jump to the section of this letter
				int index = activity.cityList.indexOf(key + ":");
				activity.indexTextIndicator.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dipToPx(NewsApplication.getInstance(), 28f));
				if (index >= 0) {
					activity.cityListView.setSelectionFromTop(index, 0);
					activity.itemTitleText.setText(key);
					activity.indexTextIndicator.setText(key);
				}
			}
		}

		// release the lock after a short delay
		activity.handler.postDelayed(new ScrollFlagResetTask(this), 300);
	}

	@Override
	public void onHide() {
		activity.indexTextIndicatorBackground.setVisibility(View.VISIBLE);
		// The light theme gets a slightly darker gray indicator text than other themes.
		if (Theme.LIGHT == activity.themeMode) {
			activity.indexTextIndicator.setTextColor(Color.rgb(0x54,0x54,0x54));
		} else {
			activity.indexTextIndicator.setTextColor(Color.rgb(0x56,0x56,0x56));
		}
	}

	@Override
	public void onShow() {
		activity.indexTextIndicatorBackground.setVisibility(View.GONE);
	}
}
