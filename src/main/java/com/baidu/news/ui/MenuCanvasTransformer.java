/*
 * Scales the canvas as percentOpen grows, from a quarter size at 0 to full size at 1; 0.5 gives
 * 0.625.
 */
package com.baidu.news.ui;

import android.graphics.Canvas;

import com.baidu.newsgov.R;

class MenuCanvasTransformer implements com.jeremyfeinstein.slidingmenu.lib.i {
	final SmartNewsActivity activity;
	MenuCanvasTransformer(SmartNewsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void a(int screen, Canvas canvas, float percentOpen) {
		float scale = (float)(percentOpen * 0.75 + 0.25);
		
		// Screen 1 pivots at the left edge, screen 2 at x equal to right_menu_width, both at mid
		// height; any other screen is left unscaled.
		if (screen == 1) {
			canvas.scale(scale, scale, 0, canvas.getHeight() / 2.0F);
		}
		
		if (screen == 2) {
			canvas.scale(scale, scale,
					activity.getResources().getDimensionPixelSize(R.dimen.right_menu_width),
					canvas.getHeight() / 2.0F);
		}
	}
}
