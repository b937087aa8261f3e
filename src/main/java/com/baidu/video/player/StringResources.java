package com.baidu.video.player;

import com.baidu.newsgov.R;

public final class StringResources {

    /**
     * The entries from here down to m1905 are plain labels. Each field holds only the id that
     * R.string assigned, so reordering or regrouping fields in this class changes no value and no
     * behaviour.
     */
    public static final int cntv = R.string.cntv;
    public static final int ifeng = R.string.ifeng;
    public static final int ku6 = R.string.ku6;
    /**
     * When the text of a _format entry holds format placeholders, retrieve it with getString(id,
     * args). A bare getString(id) returns the placeholders unfilled, and the arguments passed must
     * match the placeholders in every translation.
     */
    public static final int comic_season_format = R.string.comic_season_format;
    public static final int pps = R.string.pps;
    public static final int qq_video = R.string.qq_video;
    public static final int sohu = R.string.sohu;
    public static final int fengxing = R.string.fengxing;
    public static final int comic = R.string.comic;
    public static final int m1905 = R.string.m1905;
    /**
     * type and type_format are independent entries. Nothing ties their ids together, so editing
     * the text of one leaves the other unchanged.
     */
    public static final int type = R.string.type;
    public static final int type_format = R.string.type_format;

    // player gesture
    public static final int gestrue_bright = R.string.gestrue_bright;
    /**
     * This pairs with gestrue_bright above. Both field names keep the exact spelling of their
     * R.string entries, which the references need in order to compile.
     */
    public static final int gestrue_volume = R.string.gestrue_volume;

    // loading view
    public static final int player_caching = R.string.player_caching;

    // video resolution
    public static final int resolution_fast = R.string.resolution_fast;
    /**
     * The three resolution labels are separate ids with no guaranteed numeric order. Code that
     * maps a resolution level to a label has to name the field directly rather than add an offset
     * to resolution_fast.
     */
    public static final int resolution_standard = R.string.resolution_standard;
    public static final int resolution_high = R.string.resolution_high;

    public static final int iqiyi = R.string.iqiyi;
    public static final int letv = R.string.letv;
    public static final int youku = R.string.youku;
    public static final int sina = R.string.sina;
    /**
     * The two sniffering entries are separate status texts. This class only exposes both ids, and
     * choosing between them is up to the caller.
     */
    public static final int bdhd_sniffering = R.string.bdhd_sniffering;
    public static final int local_sniffering = R.string.local_sniffering;
    /**
     * file_storepath_format is another _format entry. As with comic_season_format, the arguments
     * given at retrieval must match the placeholders in its text.
     */
    public static final int file_storepath_format = R.string.file_storepath_format;
    public static final int local_folder_to_parent = R.string.local_folder_to_parent;
    public static final int player_speed = R.string.player_speed;
    public static final int player_parse = R.string.player_parse;
    public static final int download_exist_tip = R.string.download_exist_tip;
    public static final int download_tip = R.string.download_tip;
    public static final int dialog_sdcard_message = R.string.dialog_sdcard_message;
    public static final int dialog_3g_message = R.string.dialog_3g_message;
    public static final int lock_screen_lock = R.string.lock_screen_lock;
    public static final int lock_screen_unlock = R.string.lock_screen_unlock;
    public static final int lock_screen_back = R.string.lock_screen_back;
    /**
     * There are five player_error ids. Resource ids carry no grouping or ordering, so any code
     * that picks one per kind of error has to choose among these ints itself.
     */
    public static final int player_error_net = R.string.player_error_net;
    public static final int player_error_sdcard = R.string.player_error_sdcard;
    public static final int player_error_sniffer_fail = R.string.player_error_sniffer_fail;
    public static final int player_error_invalid_path = R.string.player_error_invalid_path;
    public static final int player_error_other = R.string.player_error_other;

    // dialog message
    public static final int dialog_title_info = R.string.dialog_title_info;
    /**
     * These dialog_message ids hold only body texts. Titles and buttons such as dialog_title_info,
     * ok and cancel are separate entries, so a dialog needs each id set on its own.
     */
    public static final int dialog_message_local_cannot_play = R.string.dialog_message_local_cannot_play;
    public static final int dialog_message_delete_file = R.string.dialog_message_delete_file;
    public static final int dialog_message_delete_downloading = R.string.dialog_message_delete_downloading;
    public static final int dialog_message_delete_collect = R.string.dialog_message_delete_collect;
    public static final int dialog_message_delete_history = R.string.dialog_message_delete_history;

    /**
     * The settings entries below come in couples: gesture_on_playing with its _tips, and the push
     * and radar _enable with _tips. Each couple is two independent strings that are looked up and
     * changed separately.
     */
    public static final int dialog_disclaimer_content = R.string.dialog_disclaimer_content;
    public static final int settings_set_clearcache_title = R.string.settings_set_clearcache_title;
    public static final int settings_set_clearcache_complete = R.string.settings_set_clearcache_complete;
    public static final int settings_other_about = R.string.settings_other_about;
    public static final int cache_file_path = R.string.cache_file_path;
    public static final int gesture_on_playing = R.string.gesture_on_playing;
    public static final int gesture_on_playing_tips = R.string.gesture_on_playing_tips;
    public static final int settings_push_enable = R.string.settings_push_enable;
    public static final int settings_push_tips = R.string.settings_push_tips;
    public static final int settings_radar_enable = R.string.settings_radar_enable;
    public static final int settings_radar_tips = R.string.settings_radar_tips;
    public static final int dialog_upgrade_check_working = R.string.dialog_upgrade_check_working;
    public static final int upgrade_check_has_new = R.string.upgrade_check_has_new;
    public static final int remote_download_task = R.string.remote_download_task;
    /**
     * ok and cancel sit among the exit dialog entries but are generic button labels. Changing
     * their text changes every place that uses these ids.
     */
    public static final int exit_dialog_title = R.string.exit_dialog_title;
    public static final int ok = R.string.ok;
    public static final int exit_dialog_message = R.string.exit_dialog_message;
    public static final int cancel = R.string.cancel;
    public static final int select_all = R.string.select_all;
    public static final int select_reverse = R.string.select_reverse;
    public static final int edit = R.string.edit;
    public static final int scan = R.string.scan;
    public static final int stop = R.string.stop;
    /**
     * From here to finish_format, the _format entries take arguments when retrieved and the rest
     * are used as they are. The update_to_* and history_watch_to_* ids are split per content kind,
     * so adding a new kind means adding both a new resource and a new field.
     */
    public static final int last_time = R.string.last_time;
    public static final int is_finished = R.string.is_finished;
    public static final int watched_end = R.string.watched_end;
    public static final int update_to_tvplay = R.string.update_to_tvplay;
    public static final int update_to_tvshow = R.string.update_to_tvshow;
    public static final int update_to_comic = R.string.update_to_comic;
    public static final int tvplay_finish_format = R.string.tvplay_finish_format;
    public static final int comic_finish_format = R.string.comic_finish_format;
    public static final int history_watch_to_comic = R.string.history_watch_to_comic;
    public static final int history_watch_to_tvplay = R.string.history_watch_to_tvplay;
    public static final int history_watch_to_tvshow = R.string.history_watch_to_tvshow;
    public static final int history_watch_to_normal = R.string.history_watch_to_normal;
    /**
     * already_select_number_item is a single id. If its text holds a number placeholder, the count
     * must be supplied through getString(id, count), because the id itself carries no count.
     */
    public static final int already_select_number_item = R.string.already_select_number_item;
    public static final int downlaod_dialog_title =R.string.downlaod_dialog_title;
    public static final int finish_format = R.string.finish_format;

    /**
     * The task_* ids are separate status texts. delete is a general label listed with them, and
     * its id is the same wherever delete is used.
     */
    public static final int task_sniffer_error = R.string.task_sniffer_error;
    public static final int task_sdcard_full_error = R.string.task_sdcard_full_error;
    public static final int task_error = R.string.task_error;
    public static final int task_queue = R.string.task_queue;
    public static final int task_stop = R.string.task_stop;
    public static final int delete = R.string.delete;

    // file size
    public static final int size_format = R.string.size_format;

    /**
     * Each scan entry has its own id. The field names copy their R.string names exactly, which is
     * what makes the references compile.
     */
    public static final int disk_scan = R.string.disk_scan;
    public static final int quick_scan = R.string.quick_scan;

    public static final int scan_fininshed = R.string.scan_fininshed;
    public static final int scan_stop = R.string.scan_stop;
    public static final int is_sd_inserted = R.string.is_sd_inserted;

    public static final int history = R.string.history;
    /**
     * storage_format, like the other _format entries, needs its placeholder arguments at
     * retrieval.
     */
    public static final int storage_format = R.string.storage_format;

    public static final int all_ranking = R.string.all_ranking;

    public static final int yingyin = R.string.yingyin;
    public static final int btn_webplay = R.string.btn_webplay;

    public static final int server_error = R.string.server_error;
    public static final int server_detail_error = R.string.server_detail_error;
    public static final int update_player_core = R.string.update_player_core;

    /**
     * The block from net_error to title_search holds short interface labels. Some share words,
     * such as search, title_search and search_video, yet each is its own id, so changing one label
     * never changes another.
     */
    public static final int net_error = R.string.net_error;
    public static final int network_retry = R.string.network_retry;
    public static final int titlebar_yingyin = R.string.titlebar_yingyin;
    public static final int more = R.string.more;
    public static final int titlebar_video = R.string.titlebar_video;
    public static final int load_done = R.string.load_done;
    public static final int loading = R.string.loading;
    public static final int no_data_tips = R.string.no_data_tips;
    public static final int no_rate = R.string.no_rate;
    public static final int tv_play = R.string.tv_play;
    public static final int tv_show = R.string.tv_show;
    public static final int nearby = R.string.nearby;
    public static final int ranking = R.string.ranking;
    public static final int search = R.string.search;
    public static final int title_search = R.string.title_search;
    public static final int unknown = R.string.unknown;
    public static final int beauty = R.string.beauty;
    public static final int music = R.string.music;
    public static final int amuse = R.string.amuse;
    public static final int sport = R.string.sport;
    public static final int update_to = R.string.update_to;
    public static final int yingyin_site = R.string.yingyin_site;
    public static final int channel = R.string.channel;
    public static final int search_video = R.string.search_video;
    public static final int movie = R.string.movie;
    public static final int search_all_result = R.string.search_all_result;
    public static final int search_polymeric_result = R.string.search_polymeric_result;
    public static final int search_normal_result = R.string.search_normal_result;
    /**
     * This is only the warning text. Whether a search with empty keywords is blocked is decided by
     * the caller, not by this class.
     */
    public static final int search_empty_keywords_warning = R.string.search_empty_keywords_warning;
    public static final int date = R.string.date;
    public static final int last_refresh = R.string.last_refresh;
    /**
     * The send_* and feedback_* ids are independent of each other. All of them are int, so passing
     * the wrong one still compiles and only shows the wrong text at run time.
     */
    public static final int send_label = R.string.send_label;
    public static final int send_success = R.string.send_success;
    public static final int send_fail = R.string.send_fail;
    public static final int feedback_content_hint = R.string.feedback_content_hint;
    public static final int feedback_contact_hint = R.string.feedback_contact_hint;
    public static final int feedback_content_empty = R.string.feedback_content_empty;
    public static final int to_pause = R.string.to_pause;
    public static final int from = R.string.from;
    public static final int episode_text = R.string.episode_text;
    /**
     * actor and director also exist in ViewIds with different values. These two are R.string ids,
     * so passing them to findViewById finds no view.
     */
    public static final int actor = R.string.actor;
    public static final int director = R.string.director;
    public static final int presenter = R.string.presenter;
    public static final int brief = R.string.brief;
    public static final int series = R.string.series;
    public static final int movie_detail_header_title = R.string.movie_detail_header_title;
    public static final int movie_detail_offline_download = R.string.movie_detail_offline_download;
    public static final int title_activity_redirect = R.string.title_activity_redirect;
    public static final int play = R.string.play;
    public static final int play_continue = R.string.play_continue;
    public static final int download = R.string.download;
    public static final int pub_time = R.string.pub_time;
    public static final int do_collect = R.string.do_collect;
    public static final int to_download = R.string.to_download;
    public static final int to_retry = R.string.to_retry;

    public static final int go2download = R.string.go2download;

    public static final int latest = R.string.latest;
    public static final int hottest = R.string.hottest;

    public static final int play_hot_ten_thousand = R.string.play_hot_ten_thousand;
    public static final int play_hot = R.string.play_hot;

    public static final int app_recommend = R.string.app_recommend;

    /**
     * From clear_buffer_tips on, the no and tips entries come in pairs matched by name, not by
     * position. video_no_downloaded is followed by video_tips_local, and video_no_local by
     * video_tips_downloaded.
     */
    public static final int clear_buffer_tips = R.string.clear_buffer_tips;
    public static final int buffer_size = R.string.buffer_size;
    public static final int play_no_history = R.string.play_no_history;
    public static final int play_tips_history = R.string.play_tips_history;

    public static final int video_no_collect = R.string.video_no_collect;
    public static final int video_tips_collect = R.string.video_tips_collect;
    public static final int video_no_downloading = R.string.video_no_downloading;
    public static final int video_tips_downloading = R.string.video_tips_downloading;
    public static final int video_no_downloaded = R.string.video_no_downloaded;
    public static final int video_tips_local = R.string.video_tips_local;
    public static final int video_no_local = R.string.video_no_local;
    public static final int video_tips_downloaded = R.string.video_tips_downloaded;
    public static final int local_scanning_tip = R.string.local_scanning_tip;
    /**
     * network_no_connection and network_tips_connection form one pair.
     * browser_network_no_connection and browser_network_tips_connection further down are a
     * separate pair with their own ids and texts.
     */
    public static final int network_no_connection = R.string.network_no_connection;
    public static final int network_tips_connection = R.string.network_tips_connection;
    public static final int app_name = R.string.app_name;
    public static final int feedback = R.string.feedback;
    /**
     * The browser_today, browser_yesterday and browser_earlier labels are three separate ids. If
     * browser_bookmark_count holds a placeholder, the count must be passed when it is retrieved.
     */
    public static final int browser_bookmark = R.string.browser_bookmark;
    public static final int browser_history = R.string.browser_history;
    public static final int browser_nonhistory = R.string.browser_nonhistory;
    public static final int browser_nonbookmark = R.string.browser_nonbookmark;
    public static final int browser_today = R.string.browser_today;
    public static final int browser_yesterday = R.string.browser_yesterday;
    public static final int browser_earlier = R.string.browser_earlier;
    public static final int browser_bookmark_count = R.string.browser_bookmark_count;
    public static final int browser_clear_confirm = R.string.browser_clear_confirm;
    public static final int browser_item_nonhistory = R.string.browser_item_nonhistory;
    public static final int browser_set_bookmark_succeed = R.string.browser_set_bookmark_succeed;
    public static final int browser_video_list = R.string.browser_video_list;
    public static final int browser_loading_tip = R.string.browser_loading_tip;
    public static final int browser_go_url = R.string.browser_go_url;
    public static final int please_input_url = R.string.please_input_url;
    public static final int brow_top_url_hint = R.string.brow_top_url_hint;
    public static final int brow_spec_download_text = R.string.brow_spec_download_text;
    public static final int borw_spec_select_tip_text = R.string.borw_spec_select_tip_text;
    public static final int brow_spec_select_sdcard_left = R.string.brow_spec_select_sdcard_left;
    public static final int brow_spec_select_sdcard_use = R.string.brow_spec_select_sdcard_use;
    public static final int brow_spec_select_sdcard_no = R.string.brow_spec_select_sdcard_no;
    public static final int brow_spec_select_sdcard_no_tip = R.string.brow_spec_select_sdcard_no_tip;
    public static final int brow_spec_can_play_info_text = R.string.brow_spec_can_play_info_text;
    public static final int brow_spec_resource_text = R.string.brow_spec_resource_text;
    public static final int brow_spec_select_no_item_download = R.string.brow_spec_select_no_item_download;
    public static final int brow_spec_select_task_exist = R.string.brow_spec_select_task_exist;

    public static final int dialog_not_wifi_download_message = R.string.dialog_not_wifi_download_message;

    // access internet
    public static final int network_not_available = R.string.network_not_available;

    public static final int bg_download_check = R.string.bg_download_check;
    public static final int bg_download_notify = R.string.bg_download_notify;
    public static final int download_netchange_notify = R.string.download_netchange_notify;
    public static final int download_finish_notify = R.string.download_finish_notify;
    /**
     * Three pull-to-refresh variants (from_bottom, pull_to_refresh and pull_up) each have a pull,
     * a refreshing and a release label, nine ids in all, with pull_up_last_refresh listed as a
     * tenth, separate entry.
     */
    public static final int pull_to_refresh_from_bottom_pull_label = R.string.pull_to_refresh_from_bottom_pull_label;
    public static final int pull_to_refresh_from_bottom_refreshing_label = R.string.pull_to_refresh_from_bottom_refreshing_label;
    public static final int pull_to_refresh_from_bottom_release_label = R.string.pull_to_refresh_from_bottom_release_label;
    public static final int pull_to_refresh_pull_label = R.string.pull_to_refresh_pull_label;
    public static final int pull_to_refresh_refreshing_label = R.string.pull_to_refresh_refreshing_label;
    public static final int pull_to_refresh_release_label = R.string.pull_to_refresh_release_label;
    public static final int pull_up_to_refresh_pull_label = R.string.pull_up_to_refresh_pull_label;
    public static final int pull_up_to_refresh_refreshing_label = R.string.pull_up_to_refresh_refreshing_label;
    public static final int pull_up_to_refresh_release_label = R.string.pull_up_to_refresh_release_label;
    public static final int pull_up_last_refresh = R.string.pull_up_last_refresh;

    public static final int cleaning_cache = R.string.cleaning_cache;
    public static final int clear_sys_cache = R.string.clear_sys_cache;
    public static final int settings = R.string.settings;
    /**
     * not_wifi_tips, not_wifi_fee_tips, dialog_3g_message and dialog_not_wifi_download_message are
     * all separate entries, each with its own id and translations.
     */
    public static final int not_wifi_tips = R.string.not_wifi_tips;
    public static final int not_wifi_fee_tips = R.string.not_wifi_fee_tips;
    public static final int update_title = R.string.update_title;
    public static final int update_text_tips = R.string.update_text_tips;

    /**
     * Every field here needs its R.string entry to exist, including general ones like these two.
     * Deleting the resource while keeping the field breaks compilation of this class.
     */
    public static final int hello_world = R.string.hello_world;
    public static final int menu_settings = R.string.menu_settings;

    public static final int favorite_info_add = R.string.favorite_info_add;
    public static final int favorite_info_remove = R.string.favorite_info_remove;

    public static final int video_duration_unkown = R.string.video_duration_unkown;
    public static final int nearby_user_history = R.string.nearby_user_history;
    public static final int nearby_video_duration = R.string.nearby_video_duration;
    public static final int getting_user = R.string.getting_user;
    public static final int getting_video = R.string.getting_video;
    public static final int no_nearby_user = R.string.no_nearby_user;
    /**
     * The four nearby distance labels are independent ids. Code that offers them as choices must
     * supply its own order and distance values, since these ints hold neither.
     */
    public static final int nearby_allcity = R.string.nearby_allcity;
    public static final int nearby_five_km = R.string.nearby_five_km;
    public static final int nearby_three_km = R.string.nearby_three_km;
    public static final int nearby_one_km = R.string.nearby_one_km;
    public static final int get_location_error = R.string.get_location_error;
    public static final int report_succeeded = R.string.report_succeeded;
    public static final int sacn_nearby = R.string.sacn_nearby;
    public static final int getting_location = R.string.getting_location;
    /**
     * task_disk_full and task_sdcard_full_error above are distinct ids. Switching from one to the
     * other means changing which field is referenced.
     */
    public static final int task_disk_full=R.string.task_disk_full;
    public static final int play_droping=R.string.play_droping;
    public static final int task_old_path_invalid=R.string.task_old_path_invalid;
    public static final int remote_download_finish=R.string.remote_download_finish;
    public static final int video_from=R.string.video_from;

    /**
     * actor_format through video_format take arguments at retrieval when their text holds
     * placeholders. rating_pre, which has no _format suffix, is a separate plain entry.
     */
    public static final int actor_format = R.string.actor_format;
    public static final int presenter_format = R.string.presenter_format;
    public static final int tv_season_format = R.string.tv_season_format;
    public static final int rating_pre = R.string.rating_pre;
    public static final int rating_format = R.string.rating_format;
    public static final int rating_format_detail = R.string.rating_format_detail;
    public static final int video_format = R.string.video_format;
    public static final int watched = R.string.watched;
    public static final int watched_tick = R.string.watched_tick;
    public static final int collect = R.string.collect;
    public static final int downloads = R.string.downloads;
    public static final int recommend = R.string.recommend;
    public static final int fuli = R.string.fuli;
    public static final int info = R.string.info;
    public static final int local_downloading = R.string.local_downloading;
    public static final int local_downloaded = R.string.local_downloaded;
    public static final int local_videos = R.string.local_videos;
    public static final int dialog_retry_button = R.string.dialog_retry_button;
    public static final int browser_clear = R.string.browser_clear;
    public static final int play_no_available_url = R.string.play_no_available_url;
    public static final int browser_network_no_connection = R.string.browser_network_no_connection;
    public static final int browser_network_tips_connection = R.string.browser_network_tips_connection;
    /**
     * To add a string, create the R.string entry first, then add a field here with the same name,
     * or the new reference will not compile.
     */
    public static final int month = R.string.month;
    public static final int resolution_select = R.string.resolution_select;
    public static final int sort = R.string.sort;

}
