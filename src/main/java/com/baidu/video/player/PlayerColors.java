/*
 * Gathers player color names in one class so player code refers to PlayerColors rather than
 * R.color directly. Every value is a resource id, not an ARGB color, and must be resolved through
 * Resources before use.
 */
package com.baidu.video.player;

import com.baidu.newsgov.R;

/**
 * Aliases for R.color resource ids. As static final primitives they are inlined into callers at
 * compile time, so a changed value only reaches classes recompiled against it.
 */
public final class PlayerColors {
	/**
	 * Like every field here this is a resource id; pass it to Resources.getColor rather than
	 * straight to setBackgroundColor or setTextColor, which would treat the id itself as an ARGB
	 * value.
	 */
	public static final int transparent = R.color.transparent;
	public static final int black = R.color.black;
	// text
	public static final int text_color_white = R.color.text_color_white;
	public static final int text_color_black = R.color.text_color_black;
	public static final int text_color_download_gray = R.color.text_color_download_gray;
	// background
	public static final int background_transparent = R.color.background_transparent;
	public static final int background_white = R.color.background_white;
	public static final int background_web_light_gray = R.color.background_web_light_gray;
	// checkbox
	public static final int checkbox_textcolor_black = R.color.checkbox_textcolor_black;
	public static final int selected = R.color.selected;
	// textcolor
	public static final int normal_textcolor_black = R.color.normal_textcolor_black;
	public static final int normal_textcolor_gray = R.color.normal_textcolor_gray;
	public static final int normal_textcolor_red = R.color.normal_textcolor_red;
	public static final int normal_textcolor_blue = R.color.normal_textcolor_blue;
	// playerplaylist textcolor
	public static final int player_playlist_text_color = R.color.player_playlist_text_color;
	// resolutionlist textcolor
	public static final int resolutionlist_text_color = R.color.resolutionlist_text_color;
	// settings divide
	public static final int settings_item_divide = R.color.settings_item_divide;
	// settings_title_bg
	public static final int settings_title_bg = R.color.settings_title_bg;
	// settings_title_divide
	public static final int settings_title_divide = R.color.settings_title_divide;
	// settings_about_background
	public static final int settings_about_bg = R.color.settings_about_bg;
	// settings_about_text_black
	public static final int settings_about_text_black = R.color.settings_about_text_black;
	// settings_about_text_gray
	public static final int settings_about_text_gray = R.color.settings_about_text_gray;
	/**
	 * Normal and disabled button text colors are two distinct ids; nothing in this class links
	 * them, so code that toggles a button's enabled state picks between them itself.
	 */
	public static final int button_white_text_normal = R.color.button_white_text_normal;
	public static final int button_white_text_disable = R.color.button_white_text_disable;
	// for browser history
	public static final int button_browser_his_text_normal = R.color.button_browser_his_text_normal;
	/**
	 * The pressed variant is tied to button_browser_his_text_normal by name only; each resolves to
	 * its own color resource.
	 */
	public static final int button_browser_his_text_pressed = R.color.button_browser_his_text_pressed;
	public static final int button_blue_text_normal = R.color.button_blue_text_normal;
	public static final int button_blue_text_disable = R.color.button_blue_text_disable;
	// for listview text, background, press and divide
	public static final int listview_description_text = R.color.listview_description_text;
	/**
	 * Divider, background and press colors for list views are three separate ids, and each is
	 * resolved on its own.
	 */
	public static final int listview_normal_divide = R.color.listview_normal_divide;
	public static final int listview_normal_bg = R.color.listview_normal_bg;
	public static final int listview_normal_press = R.color.listview_normal_press;
	// for filterbar divider
	public static final int filter_divider_above_color = R.color.filter_divider_above_color;
	public static final int filter_divider_below_color = R.color.filter_divider_below_color;
	// for dialog
	public static final int dialog_btn_ok = R.color.dialog_btn_ok;
	public static final int dialog_btn_cancel = R.color.dialog_btn_cancel;
	// for more in hot video
	public static final int hot_video_more_pressed = R.color.hot_video_more_pressed;
	public static final int hot_video_more_normal = R.color.hot_video_more_normal;
	// for searchbar
	public static final int search_bar_btn_color = R.color.search_bar_btn_color;
	public static final int search_bar_bg_light_line = R.color.search_bar_bg_light_line;
	// for circleindicator
	public static final int default_circle_indicator_fill_color = R.color.default_circle_indicator_fill_color;
	public static final int default_circle_indicator_page_color = R.color.default_circle_indicator_page_color;
	/**
	 * Adding a color here needs the matching color resource, so that R.color has the field;
	 * without it the new line fails to compile.
	 */
	public static final int default_circle_indicator_stroke_color = R.color.default_circle_indicator_stroke_color;
}
