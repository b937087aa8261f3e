/*
 * Toggles the player's screen lock on each click: it flips activity.locked, swaps the lock button
 * icon, locks or unlocks the playback controls through playbackLoader and shows a short toast.
 */
package com.baidu.video.player;

import android.view.View;
import android.widget.Toast;

class LockButtonListener implements View.OnClickListener {
	final PlayerActivity activity;

	LockButtonListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.locked) {
			activity.locked = false;
			activity.lockButton.setImageDrawable(activity.getResources()
					.getDrawable(PlayerDrawables.lock_unlock));
			activity.playbackLoader.unlockControls();
			Toast.makeText(activity,
					activity.getResources().getString(
							StringResources.lock_screen_unlock),
					Toast.LENGTH_SHORT).show();
		} else {
			activity.locked = true;
			activity.lockButton.setImageDrawable(activity.getResources()
					.getDrawable(PlayerDrawables.lock_lock));
			activity.playbackLoader.lockControls();
			// Only the locking path hides the control panel; unlocking re-enables the controls but
			// leaves panel visibility unchanged here.
			activity.playbackLoader.hideControlPanel();
			Toast.makeText(activity,
					activity.getResources().getString(
							StringResources.lock_screen_lock),
					Toast.LENGTH_SHORT).show();
		}

	}

}
