package com.baidu.video.player;

/**
 * Named int constants. As static final primitives they are inlined into callers at compile time,
 * so a changed value only reaches classes recompiled against it.
 */
public final class PlayerColors {
	public static final int transparent = 2131165191;
	/**
	 * Values are not kept in numeric order: black is numbered after every other entry, and
	 * selected sits below the checkbox entry. Check the whole list for a clash before adding or
	 * changing one.
	 */
	public static final int black = 2131165223;
	// text
	public static final int text_color_white = 2131165184;
	public static final int text_color_black = 2131165185;
	public static final int text_color_download_gray = 2131165186;
	// background
	public static final int background_transparent = 2131165187;
	public static final int background_white = 2131165188;
	public static final int background_web_light_gray = 2131165189;
	// checkbox
	public static final int checkbox_textcolor_black = 2131165192;
	public static final int selected = 2131165190;
	// textcolor
	public static final int normal_textcolor_black = 2131165193;
	public static final int normal_textcolor_gray = 2131165194;
	public static final int normal_textcolor_red = 2131165195;
	public static final int normal_textcolor_blue = 2131165196;
	// playerplaylist textcolor
	public static final int player_playlist_text_color = 2131165197;
	// resolutionlist textcolor
	public static final int resolutionlist_text_color = 2131165198;
	// settings divide
	public static final int settings_item_divide = 2131165199;
	// settings_title_bg
	public static final int settings_title_bg = 2131165200;
	// settings_title_divide
	public static final int settings_title_divide = 2131165201;
	// settings_about_background
	public static final int settings_about_bg = 2131165202;
	// settings_about_text_black
	public static final int settings_about_text_black = 2131165203;
	// settings_about_text_gray
	public static final int settings_about_text_gray = 2131165204;
	public static final int button_white_text_normal = 2131165205;
	public static final int button_white_text_disable = 2131165206;
	// for browser history
	public static final int button_browser_his_text_normal = 2131165207;
	public static final int button_browser_his_text_pressed = 2131165208;
	public static final int button_blue_text_normal = 2131165209;
	public static final int button_blue_text_disable = 2131165210;
	// for listview text, background, press and divide
	public static final int listview_description_text = 2131165211;
	public static final int listview_normal_divide = 2131165212;
	public static final int listview_normal_bg = 2131165213;
	public static final int listview_normal_press = 2131165214;
	// for filterbar divider
	public static final int filter_divider_above_color = 2131165215;
	public static final int filter_divider_below_color = 2131165216;
	// for dialog
	public static final int dialog_btn_ok = 2131165217;
	public static final int dialog_btn_cancel = 2131165218;
	// for more in hot video
	public static final int hot_video_more_pressed = 2131165219;
	public static final int hot_video_more_normal = 2131165220;
	// for searchbar
	public static final int search_bar_btn_color = 2131165221;
	public static final int search_bar_bg_light_line = 2131165222;
	// for circleindicator
	public static final int default_circle_indicator_fill_color = 2131165224;
	public static final int default_circle_indicator_page_color = 2131165225;
	public static final int default_circle_indicator_stroke_color = 2131165226;
}
