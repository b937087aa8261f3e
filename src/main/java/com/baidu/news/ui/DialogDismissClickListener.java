/*
 * Click handler that logs the user out through the held account manager and then asks the owning
 * fragment to refresh its login state.
 */
package com.baidu.news.ui;

import android.view.View;

import com.baidu.news.account.UserAccountManager;

class DialogDismissClickListener implements android.view.View.OnClickListener{

	final AccountManagerFragment owner;
	private final UserAccountManager dialog;
	
	DialogDismissClickListener(AccountManagerFragment owner, UserAccountManager dialog){
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.logout();
		// Runs after logout so the refresh sees the logged-out state.
		this.owner.refreshLoginState();
	}
	
}
