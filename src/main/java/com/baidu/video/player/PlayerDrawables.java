/*
 * Collects drawable ids for the player screens under one class: titlebar and toolbar icons, media
 * buttons with plain, style, pressed and disabled variants, seekbar pieces, battery and lock
 * images, and dialog and checkbox art. LockButtonListener reads lock_lock when locking the screen
 * and lock_unlock when unlocking it.
 */
package com.baidu.video.player;

import com.baidu.newsgov.R;

/**
 * Aliases for R.drawable resource ids, passed to Resources.getDrawable as LockButtonListener does.
 * As static final ints they are inlined into callers, so a changed value needs those callers
 * rebuilt.
 */
public final class PlayerDrawables {
	/**
	 * Each field copies its generated R.drawable id, so renaming or deleting the drawable file
	 * makes that line fail to compile, which is where a resource rename first shows up.
	 */
	public static final int ic_launcher = R.drawable.ic_launcher;
	public static final int corner_background = R.drawable.corner_background;
	public static final int title = R.drawable.title;
	/**
	 * Playback progress and sound level use separate seekbar styles, so restyling one leaves the
	 * other unchanged.
	 */
	public static final int seekbar_progress_style = R.drawable.seekbar_progress_style;
	public static final int seekbar_sound_style = R.drawable.seekbar_sound_style;
	public static final int scrollbar_handle_vertical = R.drawable.scrollbar_handle_vertical;
	/**
	 * battery_0 to battery_3 number four images in their names only; the int values are resource
	 * ids, not charge levels, so mapping a level to an icon needs an explicit choice among these
	 * four fields.
	 */
	public static final int battery_0 = R.drawable.battery_0;
	public static final int battery_1 = R.drawable.battery_1;
	public static final int battery_2 = R.drawable.battery_2;
	public static final int battery_3 = R.drawable.battery_3;
	/**
	 * Normal and press images come as a lock pair and an unlock pair, four ids in all, distinct
	 * from lock_lock and lock_unlock below.
	 */
	public static final int lock_normal_lock = R.drawable.lock_normal_lock;
	public static final int lock_press_lock = R.drawable.lock_press_lock;
	public static final int lock_normal_unlock = R.drawable.lock_normal_unlock;
	public static final int lock_press_unlock = R.drawable.lock_press_unlock;
	/**
	 * Shown on the lock button once the screen is locked; LockButtonListener resolves it through
	 * the one-argument Resources.getDrawable.
	 */
	public static final int lock_lock = R.drawable.lock_lock;
	/**
	 * Shown once the lock is released; swapping this id with lock_lock would display the opposite
	 * icon for each state.
	 */
	public static final int lock_unlock = R.drawable.lock_unlock;
	public static final int local_player_normal = R.drawable.local_player_normal;
	public static final int btn_videoplayer = R.drawable.btn_videoplayer;
	public static final int line = R.drawable.line;
	public static final int ic_brightness_titlelbar_videoplayer = R.drawable.ic_brightness_titlelbar_videoplayer;
	/**
	 * The download titlebar icon has style, disabled and pressed ids here, while the plain
	 * ic_download_titlebar_videoplayer id sits further down; each is a separate resource.
	 */
	public static final int ic_download_titlebar_videoplayer_style = R.drawable.ic_download_titlebar_videoplayer_style;
	public static final int ic_download_titlebar_videoplayer_disable = R.drawable.ic_download_titlebar_videoplayer_disable;
	public static final int ic_download_titlebar_videoplayer_pressed = R.drawable.ic_download_titlebar_videoplayer_pressed;
	/**
	 * Disabled images for zoom in, zoom out and stop are listed apart from the plain, style and
	 * pressed ids of the same buttons, which come later.
	 */
	public static final int ic_zoom_in_btn_videoplayer_disable = R.drawable.ic_zoom_in_btn_videoplayer_disable;
	public static final int ic_zoom_out_btn_videoplayer_disable = R.drawable.ic_zoom_out_btn_videoplayer_disable;
	public static final int ic_stop_media_disable = R.drawable.ic_stop_media_disable;
	public static final int ic_add_favourite_titlelbar_videoplayer = R.drawable.ic_add_favourite_titlelbar_videoplayer;
	public static final int ic_download_titlebar_videoplayer = R.drawable.ic_download_titlebar_videoplayer;
	public static final int ic_next_play = R.drawable.ic_next_play;
	public static final int ic_zoom_in_btn_videoplayer = R.drawable.ic_zoom_in_btn_videoplayer;
	public static final int ic_zoom_out_btn_videoplayer = R.drawable.ic_zoom_out_btn_videoplayer;
	public static final int ic_favorite_titlelbar_videoplayer = R.drawable.ic_favorite_titlelbar_videoplayer;
	public static final int ic_play_media = R.drawable.ic_play_media;
	public static final int ic_stop_media = R.drawable.ic_stop_media;
	public static final int ic_retreat_media = R.drawable.ic_retreat_media;
	public static final int ic_volume_btn_videoplayer = R.drawable.ic_volume_btn_videoplayer;
	/**
	 * Speed, standard and high definition titlebar icons each have a plain, a disabled and a down
	 * id, nine ids in all across these lines; choosing the state is left to the caller.
	 */
	public static final int ic_speed_titlebar = R.drawable.ic_speed_titlebar;
	public static final int ic_standard_titlebar = R.drawable.ic_standard_titlebar;
	public static final int ic_highdefinition_titlebar = R.drawable.ic_highdefinition_titlebar;
	public static final int toolbar_videoplayer = R.drawable.toolbar_videoplayer;
	public static final int titlebar_return_normal = R.drawable.titlebar_return_normal;
	public static final int ic_speed_titlebar_disabled = R.drawable.ic_speed_titlebar_disabled;
	public static final int ic_standard_titlebar_disabled = R.drawable.ic_standard_titlebar_disabled;
	public static final int ic_highdefinition_titlebar_disabled = R.drawable.ic_highdefinition_titlebar_disabled;
	public static final int ic_speed_titlebar_down = R.drawable.ic_speed_titlebar_down;
	public static final int ic_standard_titlebar_down = R.drawable.ic_standard_titlebar_down;
	public static final int ic_highdefinition_titlebar_down = R.drawable.ic_highdefinition_titlebar_down;
	public static final int ic_nowe_pisodelist = R.drawable.ic_nowe_pisodelist;
	public static final int ic_episode_titlebar_videoplayer_style = R.drawable.ic_episode_titlebar_videoplayer_style;
	public static final int ic_brightness_adjust_videoplayer_light = R.drawable.ic_brightness_adjust_videoplayer_light;
	public static final int ic_brightness_adjust_videoplayer_dark = R.drawable.ic_brightness_adjust_videoplayer_dark;
	public static final int ic_close_titlebar_episodelist = R.drawable.ic_close_titlebar_episodelist;
	public static final int ic_episode_titlebar_videoplayer_pressed = R.drawable.ic_episode_titlebar_videoplayer_pressed;
	public static final int ic_episode_titlebar_videoplayer_disable = R.drawable.ic_episode_titlebar_videoplayer_disable;
	public static final int ic_episode_titlebar_videoplayer = R.drawable.ic_episode_titlebar_videoplayer;
	public static final int ic_brightness_titlelbar_videoplayer_pressed = R.drawable.ic_brightness_titlelbar_videoplayer_pressed;
	public static final int ic_brightness_titlelbar_videoplayer_style = R.drawable.ic_brightness_titlelbar_videoplayer_style;
	public static final int ic_volume_btn_videoplayer_pressed = R.drawable.ic_volume_btn_videoplayer_pressed;
	public static final int ic_volume_btn_videoplayer_style = R.drawable.ic_volume_btn_videoplayer_style;
	public static final int ic_mute_btn_videoplayer = R.drawable.ic_mute_btn_videoplayer;
	public static final int ic_zoom_in_btn_videoplayer_style = R.drawable.ic_zoom_in_btn_videoplayer_style;
	public static final int ic_zoom_in_btn_videoplayer_pressed = R.drawable.ic_zoom_in_btn_videoplayer_pressed;
	public static final int ic_zoom_out_btn_videoplayer_style = R.drawable.ic_zoom_out_btn_videoplayer_style;
	public static final int ic_zoom_out_btn_videoplayer_pressed = R.drawable.ic_zoom_out_btn_videoplayer_pressed;
	public static final int ic_play_media_style = R.drawable.ic_play_media_style;
	public static final int ic_stop_media_style = R.drawable.ic_stop_media_style;
	public static final int ic_retreat_media_style = R.drawable.ic_retreat_media_style;
	/**
	 * Loading and load error images are two separate ids.
	 */
	public static final int ic_load_error = R.drawable.ic_load_error;
	public static final int ic_load = R.drawable.ic_load;
	public static final int button_error_gray = R.drawable.button_error_gray;
	public static final int btn_circle_close = R.drawable.btn_circle_close;
	public static final int btn_start_help_normal_close = R.drawable.btn_start_help_normal_close;
	public static final int btn_start_help_press_close = R.drawable.btn_start_help_press_close;
	public static final int spinner_dark = R.drawable.spinner_dark;
	// drawable for download detailed page
	public static final int detail_back_ico = R.drawable.detail_back_ico;
	public static final int detail_back_ico_down = R.drawable.detail_back_ico_down;
	/**
	 * These three ids cover the standard, high definition and low titlebar buttons, each as a
	 * single id, unlike the plain, disabled and down sets above.
	 */
	public static final int ic_std_titlebar_selector = R.drawable.ic_std_titlebar_selector;
	public static final int ic_highdef_titlebar_selector = R.drawable.ic_highdef_titlebar_selector;
	public static final int ic_low_titlebar_selector = R.drawable.ic_low_titlebar_selector;
	public static final int detial_download_bg_press = R.drawable.detial_download_bg_press;
	public static final int detial_download_bg = R.drawable.detial_download_bg;
	public static final int error_btn_normal = R.drawable.error_btn_normal;
	public static final int error_btn_press = R.drawable.error_btn_press;
	public static final int error_view_bg = R.drawable.error_view_bg;
	/**
	 * Pressed, style and disabled variants of the next play button, beside the plain ic_next_play
	 * id listed earlier.
	 */
	public static final int ic_next_play_pressed = R.drawable.ic_next_play_pressed;
	public static final int ic_next_play_style = R.drawable.ic_next_play_style;
	public static final int ic_next_play_disable = R.drawable.ic_next_play_disable;
	/**
	 * Play, stop and retreat add pressed and disabled ids here to their plain and style ids above;
	 * stop's disabled id, ic_stop_media_disable, appears earlier in the list.
	 */
	public static final int ic_play_media_pressed = R.drawable.ic_play_media_pressed;
	public static final int ic_play_media_disable = R.drawable.ic_play_media_disable;
	public static final int ic_stop_media_pressed = R.drawable.ic_stop_media_pressed;
	public static final int ic_retreat_media_disable = R.drawable.ic_retreat_media_disable;
	public static final int ic_retreat_media_pressed = R.drawable.ic_retreat_media_pressed;
	public static final int detail_download_bg_selector = R.drawable.detail_download_bg_selector;
	public static final int detail_back_ico_selector = R.drawable.detail_back_ico_selector;
	public static final int episode_list_titlebar_holo = R.drawable.episode_list_titlebar_holo;
	public static final int episode_list_full_holo = R.drawable.episode_list_full_holo;
	public static final int ic_download_notify_pressed = R.drawable.ic_download_notify_pressed;
	public static final int dialog_full_holo_light = R.drawable.dialog_full_holo_light;
	/**
	 * Progress bar and seekbar background pieces come in a playback form and a sound form, each
	 * pair as separate normal and process ids.
	 */
	public static final int common_progressbar_normal = R.drawable.common_progressbar_normal;
	public static final int common_progressbar_sound_normal = R.drawable.common_progressbar_sound_normal;
	public static final int common_seekbar_background_normal = R.drawable.common_seekbar_background_normal;
	public static final int common_seekbar_background_process = R.drawable.common_seekbar_background_process;
	public static final int common_seekbar_background_sound_normal = R.drawable.common_seekbar_background_sound_normal;
	public static final int common_seekbar_background_sound_process = R.drawable.common_seekbar_background_sound_process;
	public static final int common_brightness_videoplayer = R.drawable.common_brightness_videoplayer;
	// for dialog
	public static final int common_dialog_bg = R.drawable.common_dialog_bg;
	public static final int common_dialog_seperation = R.drawable.common_dialog_seperation;
	// for checkbox
	public static final int btn_checkbox = R.drawable.btn_checkbox;
	public static final int checkbox_off = R.drawable.checkbox_off;
	public static final int checkbox_on = R.drawable.checkbox_on;
	/**
	 * The like and dislike images are two ids; nothing in this class ties either one to a state.
	 */
	public static final int like_dislike = R.drawable.like_dislike;
	public static final int like_like = R.drawable.like_like;
}
