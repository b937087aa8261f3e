package com.baidu.video.player;

import com.baidu.newsgov.R;

public final class ViewIds {

    public static final int poster_image = R.id.poster_image;

    // common
    public static final int webview = R.id.webview;
    /**
     * This shares its name with StringResources.type, but the two are unrelated ints. Both are
     * plain int, so the compiler will not catch one being passed where the other belongs.
     */
    public static final int type = R.id.type;

    /**
     * Playing View
     */
    public static final int player_main = R.id.player_main;
    /**
     * Unlike LayoutResources.player_main, the player_main id above names a view within a layout.
     * It is the value findViewById expects.
     */
    public static final int content_layout = R.id.content_layout;
    public static final int player_holder = R.id.player_holder;

    // player bottom bar
    public static final int player_bottom_bar = R.id.player_bottom_bar;
    /**
     * The ids from time_current to btn_bright each need a matching view in the searched layout. A
     * lookup on a root that lacks them returns null.
     */
    public static final int time_current = R.id.time_current;
    public static final int mediacontroller_progress = R.id.mediacontroller_progress;
    public static final int btn_fullscreen = R.id.btn_fullscreen;
    public static final int btn_last = R.id.btn_last;
    public static final int btn_playpause = R.id.btn_playpause;
    public static final int btn_next = R.id.btn_next;
    public static final int btn_voice = R.id.btn_voice;
    public static final int btn_bright = R.id.btn_bright;
    /**
     * player_error_view and player_loading_view are view ids, while
     * LayoutResources.player_loading_view is a layout id of the same name. Mixing the two
     * compiles, but the lookup finds nothing.
     */
    public static final int player_error_view = R.id.player_error_view;
    public static final int player_loading_view = R.id.player_loading_view;
    /**
     * player_top_bar differs from LayoutResources.player_top_bar in the same way that
     * player_bottom_bar above differs from LayoutResources.player_bottom_bar.
     */
    public static final int player_top_bar = R.id.player_top_bar;


    // error view
    public static final int btn_back = R.id.btn_back;
    /**
     * The two error buttons have separate ids. A listener attached by id reaches only the view
     * that carries that id in the inflated layout.
     */
    public static final int error_text_info = R.id.error_text_info;
    public static final int error_btn_retry = R.id.error_btn_retry;
    public static final int error_btn_yingyin = R.id.error_btn_yingyin;
    public static final int showprepare = R.id.showprepare;

    // loading view
    public static final int cachehint = R.id.cachehint;
    public static final int prepareshow = R.id.prepareshow;
    public static final int spilt_line = R.id.spilt_line;
    public static final int brief_view = R.id.brief_view;
    public static final int cache_percent = R.id.cache_percent;
    public static final int brief_text = R.id.brief_text;
    public static final int chcheview_back_btn = R.id.chcheview_back_btn;

    // cache view
    public static final int play_rl_power_info = R.id.play_rl_power_info;
    public static final int play_iv_battery = R.id.play_iv_battery;
    public static final int play_tv_cur_time = R.id.play_tv_cur_time;
    public static final int chcheview_text_name = R.id.chcheview_text_name;
    public static final int chcheview_text_orignal = R.id.chcheview_text_orignal;
    public static final int play_title_info = R.id.play_title_info;
    public static final int play_title_info_name = R.id.play_title_info_name;
    public static final int play_title_info_origin = R.id.play_title_info_origin;
    public static final int player_cache = R.id.player_cache;
    public static final int chcheview_prpare = R.id.chcheview_prpare;
    public static final int chcheview_info = R.id.chcheview_info;
    public static final int chcheview_text_info = R.id.chcheview_text_info;
    public static final int video_info = R.id.video_info;

    /**
     * player_error and player_error_view are distinct ids, so a lookup with one does not find a
     * view declared with the other.
     */
    public static final int player_error = R.id.player_error;

    // set screen brightness
    public static final int player_bright_layout = R.id.player_bright_layout;
    public static final int seekbar_bright = R.id.seekbar_bright;
    public static final int brightness_adjust_videoplayer_light = R.id.brightness_adjust_videoplayer_light;
    public static final int brightness_adjust_videoplayer_dark = R.id.brightness_adjust_videoplayer_dark;

    // debug view
    public static final int debug_download_view = R.id.debug_download_view;
    public static final int debug_p2p_setting_view = R.id.debug_p2p_setting_view;
    public static final int debug_task_list_view = R.id.debug_task_list_view;


    // dialog view
    public static final int time = R.id.time;
    public static final int message = R.id.message;
    public static final int scrollview = R.id.scrollview;
    public static final int positiveButton = R.id.positiveButton;
    public static final int negativeButton = R.id.negativeButton;
    public static final int scroll_message = R.id.scroll_message;

    /**
     * These dialog ids are found by searching the dialog's own content. Dialog.findViewById
     * resolves them only after the content view has been set.
     */
    public static final int custom_dialog_main_layout = R.id.custom_dialog_main_layout;
    public static final int button_layout = R.id.button_layout;
    public static final int id_normal_checkbox = R.id.id_normal_checkbox;
    public static final int id_create_shortcut_checkbox = R.id.id_create_shortcut_checkbox;
    public static final int title_layout = R.id.title_layout;

    /**
     * director and actor share names with StringResources fields, but these are view ids and hold
     * different values.
     */
    public static final int director = R.id.director;
    public static final int lock_screen = R.id.lock_screen;
    public static final int actor = R.id.actor;
    public static final int resolution_list = R.id.resolution_list;
    public static final int btn_episode = R.id.btn_episode;
    public static final int btn_like = R.id.btn_like;
    public static final int btn_download = R.id.btn_download;
    public static final int btn_resolutionSelect = R.id.btn_resolutionSelect;
    public static final int title = R.id.title;
    public static final int Resolution_list_layout = R.id.Resolution_list_layout;
    public static final int resolution_playing_image = R.id.resolution_playing_image;
    public static final int time_current_big = R.id.time_current_big;
    public static final int gestrue_bright_vol = R.id.gestrue_bright_vol;

    // play list
    public static final int playlist = R.id.playlist;
    public static final int btn_gesture_guide_close = R.id.btn_gesture_guide_close;
    public static final int btn_close = R.id.btn_close;
    public static final int palyer_playlist_layout = R.id.palyer_playlist_layout;
    public static final int player_playlist_play_image = R.id.player_playlist_play_image;
    public static final int content = R.id.content;

    public static final int resolution_spilt_line = R.id.resolution_spilt_line;

    public static final int seekbar_voice = R.id.seekbar_voice;

    public static final int remote_progress_title = R.id.remote_progress_title;
    public static final int remote_app_icon = R.id.remote_app_icon;
    public static final int video_name = R.id.video_name;
    public static final int remote_progress_rate = R.id.remote_progress_rate;

    public static final int resolution_type = R.id.resolution_type;
    public static final int resolution_btn_close = R.id.resolution_btn_close;

    /**
     * bottom_bar and top_bar are separate ids from player_bottom_bar and player_top_bar above.
     * Each lookup must use the id declared in the layout being searched.
     */
    public static final int bottom_bar = R.id.bottom_bar;
    public static final int top_bar = R.id.top_bar;
    public static final int palyer_cache_error = R.id.palyer_cache_error;

}
