/*
 * Turns a video-detail JSON reply into display fields and mirrors them into one PlayParams session
 * that the episode items share. parse reads the scalar fields and string arrays, then parseSites
 * picks the current site, computeEpisodeCount and computeBeginEnd derive 60-episode paging from
 * curEpisode, and matchSeason finds the season name before values are copied into the session.
 * parseEpisodes, updateMaxEpisode and parseYears handle later replies for the episode list, a
 * refreshed episode count and the year list. Mode is set only by init, and parse, setCurrentSite,
 * parseEpisodes and parseYears branch on it, so init is meant to run before parse.
 */
package com.baidu.video.model;

import com.baidu.video.util.DebugLog;
import com.baidu.video.util.StringUtil;
import com.baidu.video.util.TextUtils2;
import com.baidu.video.util.UrlEncoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfo2 {

    private static final String TAG = VideoInfo2.class.getSimpleName();

    private String videoId;

    private String title;

    private String imgUrl;

    private String url;

    private String intro;

    private float rating;

    private boolean finished;

    private String duration;

    private String hot;

    private int seasonNum;

    /**
     * Latest episode number as text; it is parsed as an int for paging and overwritten by
     * updateMaxEpisode with the current site's max_episode.
     */
    private String curEpisode = "";

    private String maxEpisode = "";

    /**
     * True when site_type is 2; sites are then relabelled and, in mode 1, the session item becomes
     * type 6 with the bdhd address.
     */
    private boolean siteTypeTwo = false;

    private String bdhdUrl;

    private Season[] seasons;

    private String[] directors;

    private String[] actors;

    private String[] types;

    private String[] areas;

    private String pubtime;

    private String[] years = null;

    private String year = "";

    private ArrayList<Site> sites = new ArrayList<Site>();

    private String currentSiteUrl = "";

    /**
     * -1 means no site has been chosen yet, so parseSites falls back to index 0; otherwise
     * parseSites keeps this index even if the new list is shorter.
     */
    private int currentSiteIndex = -1;

    private long startTime;

    private long endTime;

    /**
     * Shared play session: parse copies metadata into it, and every item built by parseEpisodes
     * points back to it.
     */
    private PlayParams playSession = new PlayParams();

    /**
     * Set only by init; the values 1 and 3 switch branches in parse, setCurrentSite, parseEpisodes
     * and parseYears.
     */
    private int mode;

    /**
     * Bounds of the episode page to show; they stay 0 to 60 until computeBeginEnd or the setters
     * change them.
     */
    private int beginEpisode = 0;

    private int endEpisode = 60;

    /**
     * Page count derived from curEpisode; it is 1 when curEpisode is empty or not a number.
     */
    private int episodeCount = 1;

    private String seasonName = "";

    public ArrayList<Site> getSites() {
        return sites;
    }

    public PlayParams getPlaySession() {
        return playSession;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
        // Keeps the session id in step with the stored id.
        playSession.setId(videoId);
    }

    public String getVideoId() {
        return videoId;
    }

    public int getBegin() {
        return beginEpisode;
    }

    public int getEnd() {
        return endEpisode;
    }

    public void setStartTime(long start) {
        startTime = start;
    }

    public void setEndTime(long end) {
        endTime = end;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    // Number of 60-episode pages needed for the current episode count
    private void computeEpisodeCount() {
        // Rounds up: curEpisode "125" gives 2 full pages plus 5 left over, so 3, while "120" gives
        // exactly 2. Empty or non-numeric text falls through to 1, and "0" yields 0.
        try {
            if (!StringUtil.isEmpty(curEpisode)) {
                int last = Integer.parseInt(curEpisode);
                episodeCount = last / 60 + (last % 60 != 0 ? 1 : 0);
                return;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        episodeCount = 1;
    }

    // Unfinished series start on the page holding the latest episode
    private void computeBeginEnd() {
        // Finished series always open on the first page, 0 to 60. For an unfinished one,
        // curEpisode 125 gives begin 120 and end 125; for 120 the exact multiple sets temp to 1,
        // so begin is 60 rather than an empty page starting at 120. Empty or non-numeric text
        // falls back to 0 to 60.
        if (isFinished()) {
            beginEpisode = 0;
            endEpisode = 60;
        } else {
            try {
                if (!StringUtil.isEmpty(curEpisode)) {
                    int last = Integer.parseInt(curEpisode);
                    int temp = 0;
                    if (last % 60 == 0 && last / 60 > 0) {
                        temp = 1;
                    }
                    beginEpisode = (last / 60 - temp) * 60;
                    endEpisode = last;
                    return;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            beginEpisode = 0;
            endEpisode = 60;
        }
    }

    /**
     * Sets seasonName from the season whose id equals videoId; when seasons exist but none
     * matches, the previous seasonName stays. videoId must not be null when seasons exist.
     */
    private void matchSeason() {
        if (seasons != null) {
            for (int i = 0; i < seasons.length; i++) {
                if (videoId.equals(seasons[i].getSeasonId())) {
                    seasonName = seasons[i].getSeasonName();
                    return;
                }
            }
        } else {
            seasonName = "";
        }
    }

    public int getEpisodeCount() {
        return episodeCount;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public void setBegin(int begin) {
        beginEpisode = begin;
        DebugLog.info(TAG, "setBegin.begin=" + begin);
    }

    /**
     * Clamps the page end to curEpisode: setEnd(60) with curEpisode "45" stores 45. If curEpisode
     * is not a number, the requested end is stored unchanged.
     */
    public void setEnd(int end) {
        DebugLog.info(TAG, "setEnd.end=" + end);
        DebugLog.info(TAG, "setEnd.curEpisode=" + curEpisode);
        try {
            if (end > Integer.valueOf(curEpisode)) {
                endEpisode = Integer.valueOf(curEpisode);
                return;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        endEpisode = end;
    }

    /**
     * Guards every site getter: the index must lie within the list, so -1, or an index left over
     * after a shorter re-parse, yields false.
     */
    private boolean hasValidSite() {
        DebugLog.info(TAG, "currentSit=" + currentSiteIndex);
        if (sites == null || currentSiteIndex >= sites.size() || currentSiteIndex < 0) {
            return false;
        }
        return true;
    }

    public String getSiteLogo() {
        if (hasValidSite()) {
            DebugLog.error(TAG, "getCurrentSiteLogo=" + sites.get(currentSiteIndex).getLogo());
            return sites.get(currentSiteIndex).getLogo();
        }
        return "";
    }

    public String getSiteUrl() {
        if (hasValidSite()) {
            return sites.get(currentSiteIndex).getUrl();
        }
        return "";
    }

    /**
     * Returns the current site's tvid, not its name; setCurrentSite uses the result as the item's
     * tvid.
     */
    public String getSiteName() {
        if (hasValidSite()) {
            return sites.get(currentSiteIndex).getTvid();
        }
        return "";
    }

    public String getCurrentSiteUrl() {
        if (hasValidSite()) {
            return sites.get(currentSiteIndex).getUrl();
        }
        return "";
    }

    /**
     * The index is stored first because the site getters read it, and an out-of-range index leaves
     * empty urls. In mode 1 the session's VideoItem also gets the url, and a blank or "0" tvid is
     * stored as null.
     */
    public void setCurrentSite(int index) {
        currentSiteIndex = index;
        playSession.setSiteUrl(getSiteUrl());
        currentSiteUrl = getSiteUrl();
        if (1 == mode) {
            playSession.getVideoItem().setUrl(getSiteUrl());
            playSession.setPlayUrl(getSiteUrl());
            String tvid = getSiteName();
            if (tvid.trim().length() == 0 || "0".equals(tvid)) {
                playSession.getVideoItem().setTvid(null);
            } else {
                playSession.getVideoItem().setTvid(tvid);
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIntro() {
        return intro;
    }

    public float getRating() {
        return rating;
    }

    public String getPubtime() {
        return pubtime;
    }

    public boolean isFinished() {
        return finished;
    }

    public Season[] getSeasons() {
        return seasons;
    }

    public void init(String videoId, int mode) {
        this.videoId = videoId;
        this.mode = mode;
        playSession.setType(mode);
        // String.valueOf turns a null id into the text "null" for the session id, while the field
        // itself keeps null.
        playSession.setId(new StringBuilder(String.valueOf(videoId)).toString());
    }

    /**
     * Fills every field from one detail object; optString and optInt turn missing keys into empty
     * strings and 0.
     */
    public void parse(JSONObject jsonObject) {
        videoId = jsonObject.optString("id");
        title = jsonObject.optString("title");
        imgUrl = jsonObject.optString("img_url");
        url = jsonObject.optString("url");
        intro = jsonObject.optString("intro");
        rating = (float) jsonObject.optDouble("rating", 0d);
        // Only an is_finish value of 1 counts as finished; this flag drives both paging and
        // episode order.
        finished = jsonObject.optInt("is_finish") == 1;
        duration = jsonObject.optString("duration");
        pubtime = jsonObject.optString("pubtime");
        hot = jsonObject.optString("hot");
        seasonNum = jsonObject.optInt("season_num");
        curEpisode = jsonObject.optString("cur_episode");
        maxEpisode = jsonObject.optString("max_episode");
        // Read before parseSites runs, because parseSites relabels sites when this flag is set.
        siteTypeTwo = jsonObject.optInt("site_type") == 2;
        bdhdUrl = jsonObject.optString("bdhd");
        if (siteTypeTwo) {
            DebugLog.info(TAG, "---------> title=" + title);
            DebugLog.info(TAG, "---------> bdhdUrl=" + bdhdUrl);
        }
        DebugLog.info(TAG, "isFinish=" + finished);
        // Each list is kept as an array; actors, directors and types are also joined with commas
        // into the session, while the public getters join them with two spaces.
        if (jsonObject.has("actor")) {
            JSONArray jsonArray = jsonObject.optJSONArray("actor");
            if (jsonArray != null) {
                actors = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    actors[i] = jsonArray.optString(i);
                }
                playSession.setActors(join(actors, ","));
            }
        }

        if (jsonObject.has("area")) {
            JSONArray jsonArray = jsonObject.optJSONArray("area");
            if (jsonArray != null) {
                areas = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    areas[i] = jsonArray.optString(i);
                }
            }
        }

        if (jsonObject.has("director")) {
            JSONArray jsonArray = jsonObject.optJSONArray("director");
            if (jsonArray != null) {
                directors = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    directors[i] = jsonArray.optString(i);
                }
                playSession.setDirectors(join(directors, ","));
            }
        }

        if (jsonObject.has("type")) {
            JSONArray jsonArray = jsonObject.optJSONArray("type");
            if (jsonArray != null) {
                types = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    types[i] = jsonArray.optString(i);
                }
                playSession.setTypes(join(types, ","));
            }
        }
        if (jsonObject.has("seasons")) {
            JSONArray jsonArray = jsonObject.optJSONArray("seasons");
            if (jsonArray != null) {
                seasons = new Season[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    seasons[i] = new Season(this, jsonArray.optJSONObject(i));
                }
            }
        }
        // Order matters: sites must exist before the mode-1 block reads the current site url, and
        // seasons and videoId must be set before matchSeason.
        parseSites(jsonObject);
        computeEpisodeCount();
        computeBeginEnd();
        matchSeason();
        playSession.setImgUrl(imgUrl);
        // The session title is the plain title with the season name appended directly, with no
        // separator.
        playSession.setTitle(new StringBuilder(String.valueOf(title)).append(seasonName).toString());
        playSession.setCurEpisode(curEpisode);
        playSession.setFinished(finished);
        playSession.setRating(rating);
        // In mode 1 the session's single VideoItem is filled with the current site's url; type-two
        // sites switch both the item and the session to type 6 and mark the episode as "1".
        if (mode == 1) {
            VideoItem padEpisode = playSession.getVideoItem();
            padEpisode.setId(videoId);
            padEpisode.setUrl(getCurrentSiteUrl());
            padEpisode.setTitle(title);
            padEpisode.setType(1);
            padEpisode.setPlayParams(null);
            if (siteTypeTwo) {
                padEpisode.setType(6);
                playSession.setType(6);
                padEpisode.setBdhdUrl(bdhdUrl);
                padEpisode.setEpisode("1");
            }
            playSession.setPlayUrl(getCurrentSiteUrl());
        }
    }

    public String getDirectors() {
        return join(directors, "  ");
    }

    public String getActors() {
        return join(actors, "  ");
    }

    public String getTypes() {
        return join(types, "  ");
    }

    /**
     * Appends the separator after every element, then cuts off the last one: ["a","b"] with ","
     * builds "a,b," and returns "a,b". A null or empty array gives an empty string.
     */
    private String join(String[] array, String splitor) {
        if (array == null || array.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            sb.append(array[i]);
            sb.append(splitor);
        }
        return sb.subSequence(0, sb.length() - splitor.length()).toString();
    }

    public int getMode() {
        return mode;
    }

    public String getCurEpisode() {
        return curEpisode;
    }

    public String getMaxEpisode() {
        return maxEpisode;
    }

    public boolean isSiteTypeTwo() {
        return siteTypeTwo;
    }

    public void setYear(String year) {
        // Null becomes an empty string, which parseYears treats as no year chosen.
        this.year = year == null ? "" : year;
        playSession.setYear(this.year);
    }

    public String getYear() {
        return year;
    }

    public String[] getYears() {
        return years;
    }

    public String getCurrentUrl() {
        return currentSiteUrl;
    }

    /**
     * Builds the session's episode list from a "videos" array; a missing or empty array throws
     * JSONException before the session list is touched.
     */
    public void parseEpisodes(JSONObject jsonObject) throws JSONException {
        JSONArray episodesArray = jsonObject.optJSONArray("videos");
        if (episodesArray == null || episodesArray.length() == 0) {
            throw new JSONException("list is null !");
        }
        List<VideoItem> videoList = new ArrayList<VideoItem>();
        for (int i = 0; i < episodesArray.length(); i++) {
            // Outside mode 3, unfinished series are read in reverse order
            int index;
            // With three entries in an unfinished series, i = 0 reads entry 2 and i = 2 reads
            // entry 0.
            if (getMode() != 3) {
                index = isFinished() ? i : episodesArray.length() - 1 - i;
            } else {
                index = i;
            }
            JSONObject episodeObject = episodesArray.getJSONObject(index);

            // Builds each item through EpisodeFactory.create(false) and fills the VideoItem it
            // returns.
            VideoItem videoInfo = EpisodeFactory.create(false).getVideoItem();
            videoInfo.setEpisode(episodeObject.optString("episode"));
            String videoUrl = episodeObject.optString("url");
            videoInfo.setImgUrl(episodeObject.optString("img_url"));
            videoInfo.setUrl(UrlEncoder.encode(videoUrl));
            String tvid = episodeObject.optString("tvid");
            // An empty or "0" tvid is stored as null, the same rule setCurrentSite applies.
            if (tvid.length() == 0 || "0".equals(tvid)) {
                videoInfo.setTvid(null);
            } else {
                videoInfo.setTvid(tvid);
            }
            // The title is the session title followed by the episode text, so title "Show" and
            // episode "3" give "Show3".
            videoInfo.setTitle(new StringBuilder(String.valueOf(playSession.getTitle())).append(videoInfo.getEpisode())
                    .toString());
            // Session type 3 shows the entry's own title plus the season name; other types show
            // only the episode text.
            if (playSession.getType() == 3) {
                videoInfo.setDisplayTitle(new StringBuilder(String.valueOf(episodeObject.optString("title")))
                        .append(getSeasonName()).toString());
            } else {
                videoInfo.setDisplayTitle(videoInfo.getEpisode());
            }

            videoInfo.setPlayable(episodeObject.optInt("is_play") == 1);
            // Every item shares the one playSession object and takes its type and id from it.
            videoInfo.setPlayParams(playSession);
            videoInfo.setType(playSession.getType());
            videoInfo.setId(playSession.getId());

            videoList.add(videoInfo);
        }
        // Replaces the session's list in one step once all entries have parsed.
        playSession.setEpisodes(videoList);
    }

    public void parseSites(JSONObject jsonObject) {
        // Does nothing without a "sites" key. When the array is present the list is rebuilt, and
        // setCurrentSite then runs even if the array was null.
        if (jsonObject.has("sites")) {
            int defSite = 0;
            int sid = 1;
            JSONArray siteArray = jsonObject.optJSONArray("sites");
            if (siteArray != null) {
                sites.clear();
                for (int i = 0; i < siteArray.length(); i++) {
                    Site site = new Site(this, siteArray.optJSONObject(i));
                    // Type-two sites get a fixed Chinese label plus a counter starting at 1,
                    // replacing the name from JSON.
                    if (siteTypeTwo) {
                        site.name = ("资源站点" + sid);
                        sid++;
                    }
                    sites.add(site);
                }
            }
            // A choice made before this parse is kept, so a re-parse stays on the same site index.
            if (currentSiteIndex != -1) {
                defSite = currentSiteIndex;
            }
            setCurrentSite(defSite);
        }
    }

    public void updateMaxEpisode(JSONObject jsonObject) {
        // Finds the incoming site whose url equals the current site's url and takes its
        // max_episode as the new curEpisode, then recomputes the page count and bounds. No match
        // or an empty value leaves all state unchanged.
        String maxEpisodeString = null;
        DebugLog.info(TAG, "cursiteUrl=" + getSiteUrl());
        if (jsonObject.has("sites")) {
            JSONArray siteArray = jsonObject.optJSONArray("sites");
            if (siteArray != null) {
                for (int i = 0; i < siteArray.length(); i++) {
                    Site site = new Site(this, siteArray.optJSONObject(i));
                    DebugLog.info(TAG, "site.url=" + site.getUrl());
                    if (site.getUrl().equals(getSiteUrl())) {
                        maxEpisodeString = site.getMaxEpisode();
                        DebugLog.info(TAG, "site=" + getSiteUrl() + ", max=" + maxEpisodeString);
                        break;
                    }
                }
            }
            if (!TextUtils2.isEmpty(maxEpisodeString)) {
                curEpisode = maxEpisodeString;
                computeEpisodeCount();
                computeBeginEnd();
            }
        }
    }

    public void parseYears(JSONObject jsonObject) {
        // Only mode 3 reads years; the first entry becomes the year when none has been set.
        if (getMode() == 3 && jsonObject.has("years")) {
            JSONArray jsonArray = jsonObject.optJSONArray("years");
            if (jsonArray != null) {
                years = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    years[i] = jsonArray.optString(i);
                }
                if (years.length > 0 && TextUtils2.isEmpty(year)) {
                    setYear(years[0]);
                }
            }
        }
    }

    public void reset() {
        // Clears the per-video lists and restores default paging; curEpisode becomes "0" without
        // episodeCount being recomputed, and seasons, years, year, seasonName and currentSiteIndex
        // keep their values.
        playSession.getEpisodes().clear();
        sites.clear();
        directors = null;
        types = null;
        actors = null;
        areas = null;
        beginEpisode = 0;
        endEpisode = 60;
        curEpisode = "0";
        maxEpisode = "0";
    }
}
