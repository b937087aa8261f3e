/*
 * On a tap on the view with id loading, shows the owner fragment's loading view with the loading
 * text and asks the fragment to refresh its data.
 */
package com.baidu.news.ui;

import android.view.View;

import com.baidu.newsgov.R;

/**
 * Retry when loading failed.
 */
class LoadingRetryListener implements View.OnClickListener {
    final YuqingFragment owner;

    LoadingRetryListener(final YuqingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
    	int id = v.getId();
        if (id == R.id.loading) {
            owner.loadingView.show();
            owner.loadingView.setLoadingText(owner.context.getString(R.string.loading));
            owner.refreshData();
        }
    }

}
