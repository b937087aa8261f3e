/*
 * Opens the city chooser when the header's city row is tapped, but only with a network connection;
 * without one it shows the no-network toast instead.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.newsgov.R;
import com.baidu.news.util.Utils;

class CityClickListener implements View.OnClickListener {
    final LocalNewsFragment2 fragment;

    CityClickListener(LocalNewsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean isOnline = Utils.checkNetworkAvailable(fragment.context);
        if (isOnline) {
            Intent intent = new Intent(fragment.context, ChooseCityActivity.class);
            // Started from the fragment with request code 6, so the result reaches
            // LocalNewsFragment2.onActivityResult, which clears the list and reloads news for the
            // chosen city.
            fragment.startActivityForResult(intent, 6);
            // The transition is applied only when getActivity() is non-null.
            if (null != fragment.getActivity()) {
                fragment.getActivity().overridePendingTransition(
                        R.anim.in_from_right, R.anim.out_staying);
            }
        } else {
            Utils.showToast(Integer.valueOf(R.string.localnews_nonet));
        }
    }
}
