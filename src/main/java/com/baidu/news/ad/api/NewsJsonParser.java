/*
 * Static helpers that convert between server JSON and the app's model objects, in both directions.
 * Most parse methods look up one key, such as top, news, toppic or a key the caller passes. They
 * walk its array and build one model per element, and a missing key gives an empty list or a
 * default object. The write methods put a JSONArray or object back under the same key, so parsing
 * the written JSON reads it again; writeToppics also maps banner types back to the codes
 * parseToppics expects. No state is kept between calls.
 */
package com.baidu.news.ad.api;

import android.graphics.Color;

import com.baidu.news.city.City;
import com.baidu.news.model.AudioItem;
import com.baidu.news.model.Author;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.CollectNews;
import com.baidu.news.model.Comment;
import com.baidu.news.model.Comment2;
import com.baidu.news.model.CommentStats;
import com.baidu.news.model.ImageInfo2;
import com.baidu.news.model.InternetBanner;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsBanner;
import com.baidu.news.model.PushBeans;
import com.baidu.news.model.Sentiment;
import com.baidu.news.model.SubjectBanner;
import com.baidu.news.model.SubjectColumn;
import com.baidu.news.model.SubjectInfo;
import com.baidu.news.model.SubjectItemList;
import com.baidu.news.model.TopPic;
import com.baidu.news.model.TripleKey;
import com.baidu.news.model.UrlBanner;
import com.baidu.news.model.UserChannel;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the class holds no fields.
 */
public class NewsJsonParser {

    // ==== Top
    public static ArrayList<News> parseTopNews(JSONObject jsonObject)
            throws JSONException {
        ArrayList<News> newsList = new ArrayList<News>();
        // A null object yields an empty list, not null, so callers can iterate without a check.
        if (null == jsonObject) {
            return newsList;
        }
        if (jsonObject.has("top")) {
            // getJSONArray throws JSONException if top exists but is not an array, and the
            // exception reaches the caller.
            JSONArray jNewsList = jsonObject.getJSONArray("top");
            int len = jNewsList.length();
            for (int i = 0; i < len; i++) {
                JSONObject item = jNewsList.getJSONObject(i);
                News pinnedNews = new News(item);
                // Entries from top are flagged pinned; parseNews builds the same News type without
                // setting this flag.
                pinnedNews.pinned = true;
                newsList.add(pinnedNews);
            }
        }
        return newsList;
    }

    public static ArrayList<News> parseTopNewsString(String jsonStr)
            throws JSONException {
        // Text that is not a JSON object throws JSONException before any news is built.
        JSONObject jsonObject = new JSONObject(jsonStr);
        return parseTopNews(jsonObject);
    }

    // ==== Top
    public static String toTopNewsJson(ArrayList<News> newsList)
            throws JSONException {
        // A null or empty list gives null rather than JSON text, unlike the parse side, which
        // returns an empty list.
        if (null == newsList || newsList.size() <= 0) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();

        for (News item : newsList) {
            jsonArray.put(item.toJson2());
        }

        JSONObject jsonObj = new JSONObject();
        // Wrapped under top so that parseTopNewsString can read the result back.
        jsonObj.put("top", jsonArray);

        return jsonObj.toString();
    }

    // ==== 列表新闻
    public static ArrayList<News> parseNews(JSONObject jsonObject)
            throws JSONException {
        ArrayList<News> newsList = new ArrayList<News>();
        if (null == jsonObject) {
            return newsList;
        }
        // A missing news key gives an empty list; NewsDetailParser treats that empty list as a
        // detail with no item.
        if (jsonObject.has("news")) {
            JSONArray jNewsList = jsonObject.getJSONArray("news");
            int len = jNewsList.length();
            for (int i = 0; i < len; i++) {
                JSONObject item = jNewsList.getJSONObject(i);
                News news = new News(item);
                newsList.add(news);
            }
        }
        return newsList;
    }

    /**
     * Same walk as parseNews, but builds AudioItem objects from the news array; writeNewsItems
     * writes them back under the same key.
     */
    public static ArrayList<AudioItem> parseNewsItems(JSONObject jsonObject) throws JSONException {
        ArrayList<AudioItem> newsList = new ArrayList<AudioItem>();
        if (null == jsonObject) {
            return newsList;
        }
        if (jsonObject.has("news")) {
            JSONArray jNewsList = jsonObject.getJSONArray("news");
            int len = jNewsList.length();
            for (int i = 0; i < len; i++) {
                JSONObject item = jNewsList.getJSONObject(i);
                AudioItem news = new AudioItem(item);
                newsList.add(news);
            }
        }
        return newsList;
    }

    /**
     * Reads the area array into City objects; a null object or a missing key gives an empty list.
     */
    public static ArrayList<City> parseAreas(JSONObject jsonObject) throws JSONException {
        ArrayList<City> newsList = new ArrayList<City>();
        if (null == jsonObject) {
            return newsList;
        }
        if (jsonObject.has("area")) {
            JSONArray jNewsList = jsonObject.getJSONArray("area");
            int len = jNewsList.length();
            for (int i = 0; i < len; i++) {
                JSONObject item = jNewsList.getJSONObject(i);
                City news = new City(item);
                newsList.add(news);
            }
        }
        return newsList;
    }

    public static ArrayList<CollectNews> parseCollectNews(JSONObject jsonObject)
            throws JSONException {
        ArrayList<CollectNews> newsList = new ArrayList<CollectNews>();
        if (null == jsonObject) {
            return newsList;
        }
        if (jsonObject.has("news")) {
            JSONArray jNewsList = jsonObject.getJSONArray("news");
            int len = jNewsList.length();
            for (int i = 0; i < len; i++) {
                JSONObject item = jNewsList.getJSONObject(i);
                News news = new News(item);
                // Wraps each News with the parse time in milliseconds as a string, plus false. The
                // time is read per item, so items from one call can differ by a few milliseconds.
                CollectNews collectNews = new CollectNews(news, "" + System.currentTimeMillis(), false);
                newsList.add(collectNews);
            }
        }
        return newsList;
    }

    /**
     * A null list or target does nothing. An empty list still writes an empty news array, unlike
     * toTopNewsJson, which returns null for it.
     */
    public static void writeNews(JSONObject jsonObject, ArrayList<News> newsList) throws JSONException {
        if (null == newsList || null == jsonObject) {
            return;
        }

        JSONArray jsonArray = new JSONArray();

        for (News item : newsList) {
            jsonArray.put(item.toJson2());
        }

        jsonObject.put("news", jsonArray);
    }

    /**
     * Counterpart of parseNewsItems: it serializes each AudioItem with toJson under news, and put
     * replaces any news value already in the target.
     */
    public static void writeNewsItems(JSONObject jsonObject, ArrayList<AudioItem> newsList) throws JSONException {
        if (null == newsList || null == jsonObject) {
            return;
        }

        JSONArray jsonArray = new JSONArray();

        for (AudioItem item : newsList) {
            jsonArray.put(item.toJson());
        }

        jsonObject.put("news", jsonArray);
    }

    public static ArrayList<BannerItem> parseToppics(JSONObject jsonObject)
            throws JSONException {
        ArrayList<BannerItem> newsList = new ArrayList<BannerItem>();
        if (null == jsonObject) {
            return newsList;
        }
        if (jsonObject.has("toppic")) {
            JSONArray jNewsList = jsonObject.getJSONArray("toppic");
            int len = jNewsList.length();
            for (int i = 0; i < len; i++) {
                JSONObject item = jNewsList.getJSONObject(i);
                // getString throws JSONException when an element has no type, which ends the whole
                // parse.
                String type = item.getString("type");
                if (type != null) {
                    // The type picks the banner class: newstoppic, ad_toppic, z and
                    // internet-subscribe each map to one class. Any other type is dropped, so the
                    // list can be shorter than the array.
                    if (type.equals("newstoppic")) {
                        BannerItem news = new NewsBanner(item, 18);
                        newsList.add(news);
                    } else if (type.equals("ad_toppic")) {
                        BannerItem news = new UrlBanner(item);
                        newsList.add(news);
                    } else if (type.equals("z")) {
                        BannerItem news = new SubjectBanner(item);
                        newsList.add(news);
                    } else if (type.equals("internet-subscribe")) {
                        BannerItem news = new InternetBanner(item);
                        newsList.add(news);
                    }
                }
            }
        }
        return newsList;
    }

    public static void writeToppics(JSONObject jsonObject, ArrayList<BannerItem> newsList) throws JSONException {
        if (null == newsList || null == jsonObject) {
            return;
        }

        JSONArray jsonArray = new JSONArray();

        for (BannerItem item : newsList) {
            JSONObject json = item.toJson();
            // Maps each banner's getType back to the server code parseToppics expects; for example
            // news becomes newstoppic. A banner with any other type keeps whatever type its toJson
            // wrote, so the next parse drops it unless that value is one of the four codes.
            if ("news".equals(item.getType())) {
                json.put("type", "newstoppic");
            } else if ("urlbanner".equals(item.getType())) {
                json.put("type", "ad_toppic");
            } else if ("subjectbanner".equals(item.getType())) {
                json.put("type", "z");
            } else if ("internetbanner".equals(item.getType())) {
                json.put("type", "internet-subscribe");
            }
            jsonArray.put(json);
        }

        jsonObject.put("toppic", jsonArray);
    }

    /**
     * Builds ImageInfo2 from each element and keeps only those isValid accepts. The array must be
     * non-null, since its length is read directly.
     */
    public static ArrayList<ImageInfo2> parseValidItems(JSONArray jsonArray)
            throws JSONException {
        ArrayList<ImageInfo2> newItems = new ArrayList<ImageInfo2>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            JSONObject jsonObj = jsonArray.getJSONObject(i);
            ImageInfo2 info = new ImageInfo2(jsonObj);
            if (isValid(info)) {
                newItems.add(info);
            }
        }
        return newItems;
    }

    public static SubjectInfo parseColumnHeader(JSONObject jsonObject) throws JSONException {
        SubjectInfo info = null;

        // Returns null both for null input and for an object that carries data, so a null result
        // alone does not say which case happened.
        if (jsonObject == null) return null;

        if (jsonObject.has("data")) {
            return null;
        }

        info = new SubjectInfo();

        // The keys land in SubjectInfo fields whose names differ from them: barcolor goes to
        // total, bgcolor to style, fontcolor to position, title to desc and z_id to title. Readers
        // of SubjectInfo must follow this mapping.
        String val = jsonObject.optString("barcolor");
        // Color.parseColor throws an unchecked exception on a missing or malformed color string,
        // so such input ends the call with that exception rather than a JSONException.
        info.total = Color.parseColor(val);

        val = jsonObject.optString("bgcolor");
        info.style = Color.parseColor(val);

        val = jsonObject.optString("fontcolor");
        info.position = Color.parseColor(val);

        val = jsonObject.optString("title");
        info.desc = val;

        val = jsonObject.optString("z_id");
        info.title = val;

        JSONObject jHead = jsonObject.optJSONObject("head");
        // head may be null here; a TopPic is attached only when the News built from it hasId.
        News news = new News(jHead);
        if (news.hasId()) {
            TopPic pic = new TopPic();
            pic.news = news;
            info.topPic = pic;
        }

        // column is required: getJSONArray throws JSONException when it is absent or not an array.
        JSONArray jColumn = jsonObject.getJSONArray("column");
        if (jColumn != null) {
            info.columns = new ArrayList<SubjectColumn>();
            for (int ii = 0; ii < jColumn.length(); ii++) {
                JSONObject jColums = jColumn.getJSONObject(ii);
                SubjectColumn column = new SubjectColumn();

                column.smallClass = jColums.optString("name");
                column.type = jColums.optString("type");

                // z_pic columns go through parsePicNews, which keeps only info entries. Every
                // other column type reads all its news entries with parseNews, copied into a list
                // of Object so both branches fill the same items type.
                if ("z_pic".equals(column.type)) {
                    column.items = parsePicNews(jColums);
                } else {
                    column.items = new ArrayList<Object>(parseNews(jColums));
                }

                info.columns.add(column);
            }
        }
        return info;
    }

    private static ArrayList<Object> parsePicNews(JSONObject jColums) {
        ArrayList<Object> list = new ArrayList<Object>();

        // A null column, a missing news key or an empty news array each give an empty list.
        if (jColums == null || !jColums.has("news")) {
            return list;
        }

        JSONArray jNews = jColums.optJSONArray("news");

        if (jNews == null || jNews.length() <= 0) {
            return list;
        }

        // An exception in the loop is printed and stops it, and the items collected before it are
        // still returned.
        try {
            int len = jNews.length();
            for (int i = 0; i < len; i++) {
                JSONObject item = jNews.optJSONObject(i);
                if (item.has("type")) {
                    Object type = item.opt("type");
                    // Only elements whose type equals the string info become News; for example an
                    // element with type z_pic is skipped.
                    if ("info".equals(type)) {
                        News news = new News(item);
                        list.add(news);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * An image counts as valid only with a positive width and height and a non-empty objUrl; for
     * example, width 0 or an empty objUrl drops it.
     */
    private static boolean isValid(ImageInfo2 info) {
        return (info != null && info.width > 0 && info.height > 0 && !Utils
                .isEmpty(info.objUrl));
    }

    public static ArrayList<Author> parseAuthors(JSONObject jsonObject)
            throws JSONException {
        ArrayList<Author> aList = new ArrayList<Author>();
        // The object must not be null; a missing author key gives an empty list.
        if (jsonObject.has("author")) {
            JSONArray jSlaves = jsonObject.getJSONArray("author");
            int len = jSlaves.length();
            for (int i = 0; i < len; i++) {
                JSONObject slaveInfo = jSlaves.getJSONObject(i);
                Author author = new Author(slaveInfo);
                aList.add(author);
            }
        }
        return aList;
    }

    public static void writeAuthors(JSONObject jo, ArrayList<Author> list)
            throws JSONException {
        if (null == list || null == jo) {
            return;
        }

        JSONArray jsonArray = new JSONArray();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            Author news = list.get(i);
            jsonArray.put(news.toJson());
        }

        // Written under author, the key parseAuthors reads.
        jo.put("author", jsonArray);
    }

    // ====
    public static ArrayList<Comment> parseComments(JSONObject jsonObject, String key)
            throws JSONException {
        ArrayList<Comment> aList = new ArrayList<Comment>();
        if (null == jsonObject) {
            return aList;
        }
        // The caller chooses the array key, so one method serves any comment list; a null object
        // or a missing key gives an empty list.
        if (jsonObject.has(key)) {
            JSONArray jSlaves = jsonObject.getJSONArray(key);
            int len = jSlaves.length();
            for (int i = 0; i < len; i++) {
                JSONObject slaveInfo = jSlaves.getJSONObject(i);
                Comment comment = new Comment(slaveInfo);
                aList.add(comment);
            }
        }
        return aList;
    }

    public static ArrayList<UserChannel> parseUserTags(JSONObject jsonObject)
            throws JSONException {
        ArrayList<UserChannel> aList = new ArrayList<UserChannel>();
        // The object must not be null. optString turns a missing id, type or name into an empty
        // string, so every element produces a UserChannel.
        if (jsonObject.has("tag")) {
            JSONArray jSlaves = jsonObject.getJSONArray("tag");
            int len = jSlaves.length();
            for (int i = 0; i < len; i++) {
                JSONObject slaveInfo = jSlaves.getJSONObject(i);
                String id = slaveInfo.optString("id");
                String type = slaveInfo.optString("type");
                String name = slaveInfo.optString("name");
                UserChannel tag = new UserChannel(id, type, name);
                aList.add(tag);
            }
        }
        return aList;
    }

    // ==== 订阅列表
    public static ArrayList<TripleKey> parseSubscribes(JSONObject jsonObject)
            throws JSONException {
        ArrayList<TripleKey> aList = new ArrayList<TripleKey>();
        if (jsonObject.has("subscribe")) {
            JSONArray jSlaves = jsonObject.getJSONArray("subscribe");
            int len = jSlaves.length();
            for (int i = 0; i < len; i++) {
                JSONObject slaveInfo = jSlaves.getJSONObject(i);
                String type = slaveInfo.optString("type");
                String name = slaveInfo.optString("name");
                String id = slaveInfo.optString("id");
                // TripleKey takes type, name and id in that order, which differs from the id,
                // type, name order passed to UserChannel elsewhere in this class.
                TripleKey tag = new TripleKey(type, name, id);
                aList.add(tag);
            }
        }
        return aList;
    }

    // ==== push列表
    public static ArrayList<PushBeans> parsePushList(JSONObject jsonObject)
            throws JSONException {
        ArrayList<PushBeans> aList = new ArrayList<PushBeans>();
        if (jsonObject.has("push")) {
            JSONArray jSlaves = jsonObject.getJSONArray("push");
            int len = jSlaves.length();
            for (int i = 0; i < len; i++) {
                JSONObject slaveInfo = jSlaves.getJSONObject(i);
                String type = slaveInfo.optString("type");
                String name = slaveInfo.optString("name");
                // The subscribe field becomes the int status; optInt gives 0 when it is missing or
                // not a number.
                int status = slaveInfo.optInt("subscribe");
                PushBeans tag = new PushBeans(type, name, status);
                aList.add(tag);
            }
        }
        return aList;
    }

    /**
     * 解析推荐关键词标签
     */
    public static ArrayList<UserChannel> parseRecommend(JSONObject jsonObject) throws JSONException {
        ArrayList<UserChannel> aList = new ArrayList<UserChannel>();
        if (jsonObject != null && jsonObject.has("recommend")) {
            JSONArray jSlaves = jsonObject.optJSONArray("recommend");
            int len = jSlaves.length();
            for (int i = 0; i < len; i++) {
                JSONObject slaveInfo = jSlaves.getJSONObject(i);
                String type = slaveInfo.optString("type");
                String name = slaveInfo.optString("name");
                // Uses the two-argument UserChannel, so no id is read for recommended tags.
                UserChannel tag = new UserChannel(type, name);
                aList.add(tag);
            }
        }
        return aList;
    }

    public static ArrayList<UserChannel> parseClassChannels(JSONObject jsonObject) throws JSONException {
        ArrayList<UserChannel> aList = new ArrayList<UserChannel>();
        // Same as parseRecommend, but reads the class array.
        if (jsonObject != null && jsonObject.has("class")) {
            JSONArray jSlaves = jsonObject.optJSONArray("class");
            int len = jSlaves.length();
            for (int i = 0; i < len; i++) {
                JSONObject slaveInfo = jSlaves.getJSONObject(i);
                String type = slaveInfo.optString("type");
                String name = slaveInfo.optString("name");
                UserChannel tag = new UserChannel(type, name);
                aList.add(tag);
            }
        }
        return aList;
    }

    // ==== --------------- 关键词标签
    public static ArrayList<UserChannel> parseKeywordTags(JSONArray jsonArray) throws JSONException {
        ArrayList<UserChannel> aList = new ArrayList<UserChannel>();

        // Takes the array itself rather than an object holding it; null or empty input returns an
        // empty list before anything is logged.
        if (null == jsonArray || jsonArray.length() == 0) {
            return aList;
        }
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            JSONObject item = jsonArray.getJSONObject(i);
            String id = item.optString("id");
            String name = item.optString("name");
            String type = item.optString("type");
            UserChannel tag = new UserChannel(id, type, name);
            aList.add(tag);
        }
        // The whole array is logged only after every element was parsed.
        AppLog.logDetail("", "==== parseKeyWordTag json=" + jsonArray);
        return aList;
    }

    // ==== --------------- 关键词标签
    public static ArrayList<UserChannel> parseTags(JSONObject jsonObject) throws JSONException {
        ArrayList<UserChannel> aList = new ArrayList<UserChannel>();
        // Same element layout as parseUserTags, but a null object gives an empty list instead of
        // failing.
        if (jsonObject != null && jsonObject.has("tag")) {
            JSONArray jSlaves = jsonObject.optJSONArray("tag");
            int len = jSlaves.length();
            for (int i = 0; i < len; i++) {
                JSONObject slaveInfo = jSlaves.getJSONObject(i);
                String id = slaveInfo.optString("id");
                String type = slaveInfo.optString("type");
                String name = slaveInfo.optString("name");
                UserChannel tag = new UserChannel(id, type, name);
                aList.add(tag);
            }
        }
        return aList;
    }

    // ==== --------------- 频道
    public static ArrayList<UserChannel> parseChannels(JSONObject jsonObject) throws JSONException {
        ArrayList<UserChannel> aList = new ArrayList<UserChannel>();
        // parseChannels, parseMedia and parseAuthorChannels read the same id, type and name layout
        // and differ only in the key: channel, media or author.
        if (jsonObject != null && jsonObject.has("channel")) {
            JSONArray jSlaves = jsonObject.optJSONArray("channel");
            int len = jSlaves.length();
            for (int i = 0; i < len; i++) {
                JSONObject slaveInfo = jSlaves.getJSONObject(i);
                String id = slaveInfo.optString("id");
                String type = slaveInfo.optString("type");
                String name = slaveInfo.optString("name");
                UserChannel tag = new UserChannel(id, type, name);
                aList.add(tag);
            }
        }
        return aList;
    }

    public static ArrayList<UserChannel> parseMedia(JSONObject jsonObject) throws JSONException {
        ArrayList<UserChannel> aList = new ArrayList<UserChannel>();
        if (jsonObject != null && jsonObject.has("media")) {
            JSONArray jSlaves = jsonObject.optJSONArray("media");
            int len = jSlaves.length();
            for (int i = 0; i < len; i++) {
                JSONObject slaveInfo = jSlaves.getJSONObject(i);
                String id = slaveInfo.optString("id");
                String type = slaveInfo.optString("type");
                String name = slaveInfo.optString("name");
                UserChannel tag = new UserChannel(id, type, name);
                aList.add(tag);
            }
        }
        return aList;
    }

    // ==== --------------- 作者
    public static ArrayList<UserChannel> parseAuthorChannels(JSONObject jsonObject) throws JSONException {
        ArrayList<UserChannel> aList = new ArrayList<UserChannel>();
        // The author key here yields UserChannel objects, while parseAuthors reads the same key
        // into Author objects.
        if (jsonObject != null && jsonObject.has("author")) {
            JSONArray jSlaves = jsonObject.optJSONArray("author");
            int len = jSlaves.length();
            for (int i = 0; i < len; i++) {
                JSONObject slaveInfo = jSlaves.getJSONObject(i);
                String id = slaveInfo.optString("id");
                String type = slaveInfo.optString("type");
                String name = slaveInfo.optString("name");
                UserChannel tag = new UserChannel(id, type, name);
                aList.add(tag);
            }
        }
        return aList;
    }

    public static ArrayList<CommentStats> parseInfoList(JSONObject jsonObject) {
        ArrayList<CommentStats> newsList = new ArrayList<CommentStats>();
        if (null == jsonObject) {
            return newsList;
        }
        if (jsonObject.has("info")) {
            // A JSONException inside the loop is printed and ends parsing; elements read before it
            // are kept, and the method does not throw it.
            try {
                JSONArray jNewsList = jsonObject.getJSONArray("info");
                int len = jNewsList.length();
                for (int i = 0; i < len; i++) {
                    JSONObject item = jNewsList.getJSONObject(i);
                    CommentStats commentStats = new CommentStats(item);
                    newsList.add(commentStats);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return newsList;
    }

    public static Sentiment parseSentiment(JSONObject jsonObject) {
        // Starts from a default Sentiment. That default is returned when the input is null, the
        // key is missing or sentiment is not an object, so the result is never null.
        Sentiment sentiment = new Sentiment();
        if (null == jsonObject) {
            return sentiment;
        }
        if (jsonObject.has("sentiment")) {
            JSONObject item;
            try {
                item = jsonObject.getJSONObject("sentiment");
                sentiment = new Sentiment(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sentiment;
    }

    public static PushBeans parsePush(JSONObject jsonObject) {
        // Same pattern as parseSentiment: the default PushBeans is returned for a null input, a
        // missing key or a failed read.
        PushBeans push = new PushBeans();
        if (null == jsonObject) {
            return push;
        }
        if (jsonObject.has("push")) {
            JSONObject item;
            try {
                item = jsonObject.getJSONObject("push");
                push = new PushBeans(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return push;
    }

    public static void writeSentiment(JSONObject jo, Sentiment sentiment) {
        if (null == sentiment || null == jo) {
            return;
        }

        try {
            // A JSONException from toJson is printed and leaves jo without a new sentiment value.
            JSONObject sentimentJSON = sentiment.toJson();
            jo.put("sentiment", sentimentJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void writePush(JSONObject jo, PushBeans push) {
        if (null == push || null == jo) {
            return;
        }

        try {
            // A JSONException from toJson is printed and leaves jo without a new push value.
            JSONObject pushJSON = push.toJson();
            jo.put("push", pushJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<Comment2> parseListItems(JSONObject jsonObject) {
        ArrayList<Comment2> newsList = new ArrayList<Comment2>();
        // The object must not be null; a JSONException inside the loop keeps the Comment2 items
        // read before it.
        if (jsonObject.has("list")) {
            try {
                JSONArray jNewsList = jsonObject.getJSONArray("list");
                int len = jNewsList.length();
                for (int i = 0; i < len; i++) {
                    JSONObject item = jNewsList.getJSONObject(i);
                    Comment2 comment2 = new Comment2(item);
                    newsList.add(comment2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return newsList;
    }

    public static SubjectItemList parseSubchannel(JSONObject jsonObject) {
        SubjectItemList itemList = new SubjectItemList();

        if (null == jsonObject) {
            return itemList;
        }

        if (jsonObject.has("subchannel")) {
            JSONArray param;

            try {
                param = jsonObject.getJSONArray("subchannel");
                // The whole subchannel array is handed to SubjectItemList; on a JSONException the
                // empty default list is returned.
                itemList = new SubjectItemList(param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return itemList;
    }

    public static void writeSubchannel(JSONObject jsonObject, SubjectItemList itemList) {
        if (itemList == null || jsonObject == null) return;

        try {
            // Written under subchannel, the key parseSubchannel reads back.
            jsonObject.put("subchannel", itemList.toJsonArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
