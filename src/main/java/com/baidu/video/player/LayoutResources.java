/*
 * Republishes layout resource ids from the generated R class as int constants, for calls that
 * inflate a whole layout, such as setContentView or LayoutInflater.inflate.
 */
package com.baidu.video.player;

import com.baidu.newsgov.R;

public final class LayoutResources {

    /**
     * This shares its name with ViewIds.player_main but holds an R.layout value. Passing it to
     * findViewById finds no view, and because both are int the compiler does not catch the mix-up.
     */
    public static final int player_main = R.layout.player_main;

    public static final int player = R.layout.player;

    public static final int activity_sniffer = R.layout.activity_sniffer;

    public static final int dialog_view = R.layout.dialog_view;

    public static final int custom_dialog = R.layout.custom_dialog;


    /**
     * test player ui
     */
    public static final int test_player_main = R.layout.test_player_main;

    public static final int test_player = R.layout.test_player;

    // loading view
    public static final int player_loading_view = R.layout.player_loading_view;

    // cache error view
    public static final int player_cache_error_layout = R.layout.player_cache_error_layout;

   public static final int player_bottom_bar = R.layout.player_bottom_bar;

    public static final int resolution_list = R.layout.resolution_list;

    public static final int player_video_brief = R.layout.player_video_brief;

    public static final int player_bright = R.layout.player_bright;

    public static final int player_voice = R.layout.player_voice;

    public static final int player_top_bar = R.layout.player_top_bar;

    public static final int player_playlist = R.layout.player_playlist;

    public static final int player_playlist_item = R.layout.player_playlist_item;

    public static final int resolution_list_item = R.layout.resolution_list_item;

    public static final int remote_upgrade_downloadtask = R.layout.remote_upgrade_downloadtask;

}
