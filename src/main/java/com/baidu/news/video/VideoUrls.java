/*
 * Holds the video service endpoints as static strings, chosen in a static initializer and then
 * used to derive fixed API paths. The host fields are public and mutable. The derived final URLs
 * are computed once from apiHost during class initialization, so reassigning apiHost later does
 * not change them.
 */
package com.baidu.news.video;

public final class VideoUrls {
    /**
     * Base for the detail path that VideoDetailRequest builds.
     */
    public static String videoHost;
    public static String testHostB;
    public static String apiHost;
    public static String testHostC;
    public static String urlSnifferUrl;
    public static String navConfigUrl;
    public static String cfgUrl;
    public static String messageUrl;
    public static String yingyinIndexUrl;
    public static String formatMapUrl;

    public static final String adNativeIndexUrl;
    public static final String adNativeIndexNoYyUrl;
    public static final String adNativeMovieUrl;
    public static final String adNativeTvPlayUrl;
    public static final String adNativeTvShowUrl;
    public static final String adNativeComicUrl;
    public static final String adYyMovieUrl;

    public static final String condsMovieUrl;
    public static final String condsTvPlayUrl;
    public static final String condsTvShowUrl;
    public static final String condsComicUrl;

    static {
        // environment selector, fixed to the release hosts
        switch (3) {
            // test case
            case 1:
                // This branch sets only the four hosts and leaves the other URL fields null.
                videoHost = "http://db-testing-video09.db01.example:8088";
                testHostB = "http://cq01-video-rdtest01.vm.example:8084";
                apiHost = "http://cq01-video-rdtest01.vm.example:8050";
                testHostC = "http://cq01-video-rdtest01.vm.example:8070";
                break;
            case 2:
                testHostC = "http://cq01-video-rdtest01.vm.example:8070";
                videoHost = "http://db-testing-video09.db01.example:8080";
                testHostB = "http://db-testing-video09.db01.example:8080";
                apiHost = "http://db-testing-video09.db01.example:8080";

                urlSnifferUrl = "http://db-testing-video09.db01.example:8088/urlsniffer/";

                navConfigUrl = "http://db-testing-video09.db01.example:8090/video?static=adapp_static/test_js/nav_3.6.json";
                cfgUrl = "http://db-testing-video09.db01.example:8090/video?static=adapp_static/test_js/cfg.json";
                messageUrl = "http://10.40.71.98:8001/mmsg/r";
                yingyinIndexUrl = "http://db-news-fe2.vm.example:8081/videonative/adapp_static/yingyin_index/index.html";
                formatMapUrl = "http://db-testing-video09.db01.example:8080/andformatmap/?bdhd=";
                break;
            // release
            case 3:
                testHostC = "http://app.video.example";
                videoHost = "http://app.video.example";
                testHostB = "http://app.video.example";
                apiHost = "http://app.video.example";

                urlSnifferUrl = "http://app.video.example/urlsniffer/";

                navConfigUrl = "http://app.video.example/adapp_static/clientconfig/json/nav_3.6.json";
                cfgUrl = "http://app.video.example/adapp_static/clientconfig/json/cfg.json";
                messageUrl = "http://imsg.example/r";
                yingyinIndexUrl = "http://app.video.example/adapp_static/yingyin_adnative/index.html";
                formatMapUrl = "http://app.video.example/andformatmap/?bdhd=";
                break;
        }

        // These finals must be assigned after the switch because they concatenate apiHost; each is
        // apiHost plus a fixed path or query.
        adNativeIndexUrl = apiHost + "/adnativeindex/";
        adNativeIndexNoYyUrl = apiHost + "/adnativeindex/?req=noyy";
        adNativeMovieUrl = apiHost + "/adnativemovie/";
        adNativeTvPlayUrl = apiHost + "/adnativetvplay/";
        adNativeTvShowUrl = apiHost + "/adnativetvshow/";
        adNativeComicUrl = apiHost + "/adnativecomic/";
        adYyMovieUrl = apiHost + "/adyymovie/";

        // The four conds URLs differ only in their worktype value; three of the values match those
        // VideoDetailRequest sends for types 2, 3 and 4.
        condsMovieUrl = apiHost + "/conds/?worktype=adnativemovie";
        condsTvPlayUrl = apiHost + "/conds/?worktype=adnativetvplay";
        condsTvShowUrl = apiHost + "/conds/?worktype=adnativetvshow";
        condsComicUrl = apiHost + "/conds/?worktype=adnativecomic";
    }
}
