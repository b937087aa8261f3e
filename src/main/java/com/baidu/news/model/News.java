/*
 * Holds one news item and moves it between server JSON, Android parcels and in-memory copies.
 * parseJson reads the item's own fields and its "content" array into typed Part objects, then
 * hands off to parseExtras for counts, tags, related news, comments, sentiment and related images.
 * buildJson and putExtras write the same keys back, so output can be fed to parseJson again.
 * writeToParcel and readFromParcel must list fields in the same order, and copyFrom rebuilds most
 * lists element by element. Parse and parcel reads append to the list fields rather than replacing
 * them, so they expect a freshly built object.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

/**
 * A struct class to describe news item.
 * 
 */
public class News implements Parcelable {
    /**
     * Snapshot of url taken by resetCachedUrl. It is not copied, parcelled or written to JSON, so
     * every new or rebuilt instance starts without one.
     */
    private String cachedUrl;

    /**
     * True only when displayType is exactly "3" and Utils.isNetworkAvailable reports a connection.
     * The network part is checked on every call, so the result can change while the object does
     * not.
     */
    public boolean isSpecialDisplay() {
        return "3".equals(displayType) && Utils.isNetworkAvailable();
    }

    /**
     * Applies the static rule below to this item's own displayType and displayUrl.
     */
    public boolean isDisplayUrlValid() {
        return isDisplayableUrl(displayType, displayUrl);
    }

    /**
     * The conditions short-circuit left to right: the type must be exactly "2" and the URL
     * non-empty (TextUtils.isEmpty counts null as empty) before the network check runs at all.
     */
    public static boolean isDisplayableUrl(String displayType, String displayUrl) {
        return "2".equals(displayType) && !TextUtils.isEmpty(displayUrl)
                && Utils.isNetworkAvailable();
    }

    /**
     * Compares the raw "n_type" string; a newsType of "03" or " 3" does not match.
     */
    public boolean isNTypeThree() {
        return "3".equals(newsType);
    }

    /**
     * contentTypes is filled only when the JSON carried a "content_type" object. The null check
     * avoids unboxing a missing entry, and only the value 1 counts: 0, 2 or a missing key all give
     * false.
     */
    public boolean hasVideo() {
        return contentTypes.get("video") != null ? 1 == contentTypes.get("video") : false;
    }

    /**
     * Same rule as hasVideo, applied to the "image" entry.
     */
    public boolean hasImage() {
        return contentTypes.get("image") != null ? 1 == contentTypes.get("image") : false;
    }

    /**
     * Same rule as hasVideo, applied to the "audio" entry.
     */
    public boolean isAudioNews() {
        return contentTypes.get("audio") != null ? 1 == contentTypes.get("audio") : false;
    }

    /**
     * Not touched by copyFrom, the parcel methods or the JSON methods, so it keeps its default in
     * every rebuilt copy.
     */
    public boolean pinned = false;
    public String displayUrl = "";
    public String displayType = "";
    /**
     * Taken from "index" by parseJson; optInt gives 0 when the key is missing.
     */
    public int index = 0;

    /**
     * Filled from the "z_info" object; its head and newsList entries are full News objects parsed
     * recursively.
     */
    public ListSubjectInfo subjectInfo = new ListSubjectInfo();
	/**
	 * In parseJson this list gets one entry per name in relatedTypes, carrying that name's count
	 * from "has_related".
	 */
	public ArrayList<NewsRelatedTag> relatedTags = new ArrayList<NewsRelatedTag>();
	
    /**
     * These five names are the only keys read from "has_related", and their order here sets the
     * order of relatedTags.
     */
    private String[] relatedTypes = {"news", "image", "tag", "media", "vip_comment" };
    

    /**
     * The only field equals compares. An empty id makes parseJson stop right after reading "nid",
     * "index" and "ext".
     */
    public String newsId = "";

    /**
     * Factory that Parcel uses to rebuild News objects; readFromParcel also hands it to
     * readTypedList for relatedNews.
     */
    public static final Creator<News> CREATOR = new NewsCreator();

    /**
     * Numeric category code. parseType maps "z", "original", "video", "hot" and "recommend" to 26
     * through 30, and anything else to 1.
     */
    public int type = 1;
    /**
     * Kept as the raw "n_type" string and written back unchanged.
     */
    public String newsType = "1";
    public int imageCount;
    /**
     * These four flags travel through the parcel packed as one boolean array. The JSON methods do
     * not write them.
     */
    public boolean hasRead = false;
    public boolean isLiked = false;
    public boolean isTopped = false;
    public boolean isHidden = false;
    /**
     * Kept as a string. parseJson replaces an empty value or "0" with the current time in
     * milliseconds.
     */
    public String timestamp = "";
    public String title = "";
    public String summary = "";
    public String url = "";
    public String site = "";
    public String extra = "";
    public boolean isOriginal = false;
    /**
     * The only string field here without an initializer, so it stays null until parsed or copied.
     * JSONObject.put with a null value removes the key, so buildJson then leaves out "pulltime".
     */
    public String pullTime;
    public String token = "";

    /**
     * Body content in display order. Each Part's type code, 1 to 5, picks how buildJson writes it
     * and which class readFromParcel rebuilds.
     */
    public ArrayList<Part> parts = new ArrayList<Part>();

    /**
     * List images from "imageurls". copyFrom keeps localPath, but buildJson writes only url, width
     * and height.
     */
    public ArrayList<Image> images = new ArrayList<Image>();

    /**
     * Full News objects, so parsing, copying, parcelling and JSON output all recurse into them.
     */
    public ArrayList<News> relatedNews = new ArrayList<News>();

    public ArrayList<RelatedImg> relatedImages = new ArrayList<RelatedImg>();

    public ArrayList<String> tags = new ArrayList<String>();

    public ArrayList<TopicItem> topics = new ArrayList<TopicItem>();

    /**
     * Filled by parseExtras from the "detailTag" array, or from "tag" when parseTags is used.
     */
    public ArrayList<RelatedTag> detailTags = new ArrayList<RelatedTag>();
    /**
     * Replaced as a whole in readFromParcel, but updated field by field in copyFrom and
     * parseExtras.
     */
    public RelatedCount counts = new RelatedCount();

    public int forwardTimes;
    public ArrayList<ForwardMedias> forwardMedias = new ArrayList<ForwardMedias>();

    public ArrayList<Comment> hotComments = new ArrayList<Comment>();
    public ArrayList<Comment> vipComments = new ArrayList<Comment>();
    public Sentiment sentiment = new Sentiment();
    /**
     * Read from "ref_count"; copied, parcelled and written back as is.
     */
    public int refCount = 0;

    /**
     * Derived rather than read from JSON. parseJson adds one per image part it parses, and
     * buildJson resets it to zero and counts again on every call. For example, a body of text,
     * image, image ends at 2 after either method.
     */
    public int imagePartCount = 0;

    /**
     * Built with a reference back to this item. copyFrom replaces it with the source's instance,
     * so a copy and its source share one holder.
     */
    public NewsHolder pushInfo = new NewsHolder(this);
    public String zId = "";
    /**
     * parseJson stores the keys "video", "text", "image" and "audio", each 0 or the server value.
     * copyFrom assigns the source's map itself, so both objects see later changes.
     */
    public HashMap<String, Integer> contentTypes = new HashMap<String, Integer>();

    /**
     * The field initializers have already run, so every list is empty when readFromParcel appends
     * to it.
     */
    protected News(Parcel in) {
        readFromParcel(in);
    }

    /**
     * A copy constructor of the given news.
     * 
     * @param news The given news.
     */
    public News(News news) {
        // A null source leaves every field at its initializer default, including an empty newsId.
        if (news != null) {
            copyFrom(news);
        }
    }

    /**
     * The default news constructor.
     * 
     * @param newsId News original id string.
     */
    public News(String newsId) {
        // Only the id is set; everything else keeps its default.
        this.newsId = newsId;
    }

    /**
     * The default news constructor.
     * 
     * @param json News json object.
     * @throws JSONException The parse error.
     */
    public News(JSONObject json) throws JSONException {
        // If "nid" is missing or empty, only newsId, index and extra are filled.
        parseJson(json);
    }

    /**
     * The news constructor with a JSON object and a news type.
     * 
     * @param json News json object.
     * @param type News type.
     * @throws JSONException The parse error.
     */
    public News(JSONObject json, int type) throws JSONException {
        // parseJson overwrites type whenever "nid" is present. For example, a call with 28 and
        // JSON holding "type":"hot" ends with 29, and with no "type" key it ends with 1. The
        // passed value survives only when the id is empty.
        this.type = type;
        parseJson(json);
    }

    /**
     * Copy from the given news.
     * 
     */
    private void copyFrom(News news) {
        // Assumes empty target lists, as the copy constructor provides. detailTags, forwardMedias,
        // hotComments and vipComments are cleared only when the source list is non-empty, and
        // relatedTags is never cleared.
        newsId = news.newsId;
        index = news.index;
        extra = news.extra;
        forwardTimes = news.forwardTimes;
        type = news.type;
        newsType = news.newsType;
        imageCount = news.imageCount;
        hasRead = news.hasRead;
        isLiked = news.isLiked;
        isTopped = news.isTopped;
        isHidden = news.isHidden;
        timestamp = news.timestamp;
        title = news.title;
        summary = news.summary;
        // contentTypes and pushInfo are assigned by reference, not duplicated, unlike the lists
        // below.
        contentTypes = news.contentTypes;
        pushInfo = news.pushInfo;
        displayType = news.displayType;
        displayUrl = news.displayUrl;
        token = news.token;
        url = news.url;
        site = news.site;
        pullTime = news.pullTime;
        imagePartCount = news.imagePartCount;
        refCount = news.refCount;

        parts.clear();
        for (int i = 0; i < news.parts.size(); i++) {
            Part part = news.parts.get(i);
            // Each part is duplicated through Part.copy, and a null result is dropped, so the copy
            // can have fewer parts than the source.
            Part newPart = part.copy();
            if (newPart != null) {
                parts.add(newPart);
            }
        }

        images.clear();
        for (int i = 0; i < news.images.size(); i++) {
            Image tmp = news.images.get(i);
            Image img = new Image();
            img.url = tmp.url;
            img.localPath = tmp.localPath;
            img.width = tmp.width;
            img.height = tmp.height;
            images.add(img);
        }

        // Writes into this object's existing counts instance instead of taking the source's.
        if (news.counts != null) {
            counts.up = news.counts.up;
            counts.down = news.counts.down;
            counts.comment = news.counts.comment;
        }

        if (news.detailTags.size() > 0) {
            detailTags.clear();
            int size = news.detailTags.size();
            for (int i = 0; i < size; i++) {
                RelatedTag tmp = news.detailTags.get(i);
                RelatedTag item = new RelatedTag();
                item.name = tmp.name;
                item.newsTitle = tmp.newsTitle;
                item.nid = tmp.nid;
                item.displayType = tmp.displayType;
                item.displayUrl = tmp.displayUrl;
                item.isSubscribed = tmp.isSubscribed;
                detailTags.add(item);
            }
        }

        relatedNews.clear();
        for (int i = 0; i < news.relatedNews.size(); i++) {
            // The copy constructor recurses, so related items are deep-copied down to any depth.
            News n = new News(news.relatedNews.get(i));
            relatedNews.add(n);
        }

        relatedImages.clear();
        for (int i = 0; i < news.relatedImages.size(); i++) {
            RelatedImg item = new RelatedImg(news.relatedImages.get(i));
            relatedImages.add(item);
        }

        if (news.forwardMedias.size() > 0) {
            forwardMedias.clear();
            int size = news.forwardMedias.size();
            for (int i = 0; i < size; i++) {
                ForwardMedias tmp = news.forwardMedias.get(i);
                ForwardMedias item = new ForwardMedias();
                item.name = tmp.name;
                item.url = tmp.url;
                forwardMedias.add(item);
            }
        }

        if (news.hotComments.size() > 0) {
            hotComments.clear();
            int size = news.hotComments.size();
            for (int i = 0; i < size; i++) {
                Comment tmp = news.hotComments.get(i);
                // Hot comments carry the reply fields but not vipIntro, and VIP comments below
                // carry vipIntro but not the reply fields. Only the fields named here reach the
                // copy.
                Comment item = new Comment();
                item.userName = tmp.userName;
                item.userPic = tmp.userPic;
                item.timestamp = tmp.timestamp;
                item.id = tmp.id;
                item.text = tmp.text;
                item.from = tmp.from;
                item.supportCount = tmp.supportCount;
                item.isReply = tmp.isReply;
                item.replyUserName = tmp.replyUserName;
                hotComments.add(item);
            }
        }

        if (news.vipComments.size() > 0) {
            vipComments.clear();
            int size = news.vipComments.size();
            for (int i = 0; i < size; i++) {
                Comment tmp = news.vipComments.get(i);
                Comment item = new Comment();
                item.userName = tmp.userName;
                item.userPic = tmp.userPic;
                item.timestamp = tmp.timestamp;
                item.id = tmp.id;
                item.text = tmp.text;
                item.from = tmp.from;
                item.supportCount = tmp.supportCount;
                item.vipIntro = tmp.vipIntro;
                vipComments.add(item);
            }
        }

        if (news.sentiment != null) {
            // A new Sentiment replaces the default, so the copy never shares the source's
            // instance.
            Sentiment item = new Sentiment();
            item.bid = news.sentiment.bid;
            item.pid = news.sentiment.pid;
            item.name = news.sentiment.name;
            item.tagType = news.sentiment.tagType;
            item.goodCount = news.sentiment.goodCount;
            item.badCount = news.sentiment.badCount;
            item.middleCount = news.sentiment.middleCount;
            sentiment = item;
        }
        
        // The title is copied. head and newsList are assigned by reference, so subject items are
        // shared with the source.
        if(news.subjectInfo != null){
        	subjectInfo.title = news.subjectInfo.title;
        	subjectInfo.head = news.subjectInfo.head;
        	subjectInfo.newsList = news.subjectInfo.newsList;
        }
        
        // Entries are appended to whatever relatedTags already holds.
        if(news.relatedTags != null && news.relatedTags.size() > 0) {
        	int size = news.relatedTags.size();
        	for(int i = 0; i < size; i ++)
        	{
        		NewsRelatedTag tag = news.relatedTags.get(i);
        		NewsRelatedTag item = new NewsRelatedTag();
        		item.title = tag.title;
        		item.count = tag.count;
        		
        		relatedTags.add(item);
        	}
        }
    }

    /**
     * Maps the JSON "type" string to the numeric code. For example, "video" gives 28, while
     * "news", "", null or any unknown word gives 1.
     */
    public int parseType(String typeStr) {
        int type = 1;

        if ("z".equals(typeStr)) {
            type = 26;
        } else if ("original".equals(typeStr)) {
            type = 27;
        } else if ("video".equals(typeStr)) {
            type = 28;
        } else if ("hot".equals(typeStr)) {
            type = 29;
        } else if ("recommend".equals(typeStr)) {
            type = 30;
        } else {
            type = 1;
        }

        return type;
    }

    /**
     * Reverse of parseType for 26 to 30. Codes 1, 2, 3 and any other value all become "news", so a
     * code of 2 or 3 comes back as 1 after a JSON round trip.
     */
    public String typeName(int type) {
        String name = "news";

        switch (type) {
            case 26:
                name = "z";
                break;
            case 27:
                name = "original";
                break;
            case 28:
                name = "video";
                break;
            case 29:
                name = "hot";
                break;
            case 30:
                name = "recommend";
                break;
            case 1:
            case 2:
            case 3:
            default:
                name = "news";
                break;
        }

        return name;
    }

    /**
     * Parse JSON object.
     * 
     * @param json News JSON object.
     * @throws JSONException JSON parse error.
     */
    public void parseJson(JSONObject json) throws JSONException {
        // A null object changes nothing. tags, topics, relatedTags, images, parts and
        // subjectInfo.newsList are appended to, not cleared, so parsing twice into one object
        // duplicates their entries.
        if (json != null) {
            newsId = json.optString("nid");
            index = json.optInt("index");
            extra = json.optString("ext");

            // Items without an id stop here with type, title, parts and everything else at their
            // defaults.
            if (Utils.isEmpty(newsId)) {
                return;
            }

            type = parseType(json.optString("type"));
            newsType = json.optString("n_type");
            imageCount = json.optInt("total_images");
            zId = json.optString("z_id");
            String ts = json.optString("ts");
            // A missing or zero timestamp becomes the time of parsing, so it changes each time the
            // same JSON is parsed.
            if (Utils.isEmpty(ts) || "0".equals(ts)) {
                ts = "" + System.currentTimeMillis();
            }
            timestamp = ts;

            title = json.optString("title");
            url = json.optString("url");
            forwardTimes = json.optInt("forward_times");
            token = json.optString("token");

            JSONArray tagArray = json.optJSONArray("tag");
            // Empty tag strings are skipped. Non-string elements go through optString's
            // conversion.
            if (tagArray != null && tagArray.length() > 0) {
                for (int i = 0; i < tagArray.length(); i++) {
                    String str = tagArray.optString(i);
                    if (!Utils.isEmpty(str)) {
                        tags.add(str);
                    }
                }
            }

            JSONObject push = json.optJSONObject("push");
            // Without a "push" object, pushInfo keeps its existing values.
            if (push != null) {
                pushInfo.hint = push.optString("name");
                pushInfo.label = push.optString("type");
                pushInfo.priority = push.optInt("push_type");
            }

            JSONArray topicArray = json.optJSONArray("topic");
            if (topicArray != null && topicArray.length() > 0) {
                int length = topicArray.length();
                for (int i = 0; i < length; ++i) {
                    // getJSONObject throws when a topic element is not an object. The
                    // JSONException escapes parseJson, and fields read before that point stay set.
                    JSONObject jsonObject = topicArray.getJSONObject(i);
                    TopicItem item = new TopicItem(jsonObject);
                    topics.add(item);
                }
            }

            JSONObject zInfo = json.optJSONObject("z_info");
            if (zInfo != null) {
                subjectInfo.title = zInfo.optString("title");

                JSONObject head = zInfo.optJSONObject("head");
                if (head != null) {
                    // Parsed recursively. A head without "nid" yields a News with an empty id.
                    subjectInfo.head = new News(head);
                }

                JSONArray newsArray = zInfo.optJSONArray("news");
                if (newsArray != null && newsArray.length() > 0) {
                    int length = newsArray.length();
                    for (int i = 0; i < length; i++) {
                        // optJSONObject returns null for a non-object element, and parseJson
                        // ignores null, so such an element still adds a default News with an empty
                        // id.
                        News item = new News(newsArray.optJSONObject(i));
                        subjectInfo.newsList.add(item);
                    }
                }

            }

            JSONObject hasRelated = json.optJSONObject("has_related");

            // When the object exists, all five relatedTypes names are added; a name missing from
            // the JSON gets count 0.
            if (hasRelated != null && relatedTypes != null) {
                int length = relatedTypes.length;
                for (int i = 0; i < length; ++i) {
                    NewsRelatedTag item = new NewsRelatedTag();
                    item.title = relatedTypes[i];
                    item.count = hasRelated.optInt(relatedTypes[i]);

                    relatedTags.add(item);
                }
            }

            refCount = json.optInt("ref_count");
            if (json.has("imageurls")) {
                // A JSONException here is swallowed, so images parsed before the bad element stay
                // in the list and parsing carries on.
                try {
                    JSONArray imageArray = json.optJSONArray("imageurls");
                    if (imageArray != null && imageArray.length() > 0) {
                        JSONObject jsonObject = null;
                        for (int i = 0; i < imageArray.length(); ++i) {
                            jsonObject = imageArray.getJSONObject(i);

                            Image image = new Image();
                            image.url = jsonObject.optString("url");
                            image.localPath = jsonObject.optString("local_path");
                            image.width = jsonObject.optInt("width");
                            image.height = jsonObject.optInt("height");

                            images.add(image);
                        }
                    }
                } catch (JSONException e) {
                }
            }

            site = json.optString("site");

            int originalFlag = json.optInt("is_original");
            // Only the value 1 counts; a missing key, 0 or 2 all give false.
            isOriginal = originalFlag == 1;

            pullTime = json.optString("pulltime");
            summary = json.optString("abs");

            JSONObject contentTypeJson = json.optJSONObject("content_type");
            // All four keys are stored even when absent, as 0, so the ternaries in hasVideo and
            // friends find a value after this runs.
            if (contentTypeJson != null) {
                contentTypes.put("video", contentTypeJson.optInt("video"));
                contentTypes.put("text", contentTypeJson.optInt("text"));
                contentTypes.put("image", contentTypeJson.optInt("image"));
                contentTypes.put("audio", contentTypeJson.optInt("audio"));
            }

            displayType = json.optString("display_type");
            displayUrl = json.optString("display_url");

            // Each element's "type" picks the Part subclass, and an unknown type adds nothing. A
            // non-object element or "data" makes getJSONObject throw out of parseJson, but a
            // "text" part's "data" is read as a string.
            if (json.has("content")) {
                JSONArray contentArray = json.optJSONArray("content");
                if (contentArray != null) {
                    int length = contentArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject d = contentArray.getJSONObject(i);

                        String type = d.optString("type");
                        Part part = null;

                        if ("text".equals(type)) {
                            String text = d.optString("data");
                            part = new TextPart(text);
                        } else if ("image".equals(type)) {
                            JSONObject data = d.getJSONObject("data");

                            JSONObject small = data.optJSONObject("small");
                            String caption = data.optString("text");

                            // Each size is either an object with url, width and height, or a plain
                            // URL string under the same key in data. parseImage handles both.
                            Image smallImage = parseImage(data, small, "small");

                            JSONObject big = data.optJSONObject("big");
                            Image mediumImage = parseImage(data, big, "big");

                            JSONObject original = data.optJSONObject("original");
                            Image largeImage = parseImage(data, original, "original");

                            part = new ImagePart(smallImage, mediumImage, largeImage, caption);
                            imagePartCount++;
                        } else if ("video_source".equals(type)) {
                            JSONObject data = d.getJSONObject("data");

                            String title = data.optString("title");
                            String url = data.optString("url");

                            // A missing "image" is replaced by an empty object, so all three
                            // images come back with empty URLs instead of null objects.
                            JSONObject image = data.optJSONObject("image");
                            if (image == null) {
                                image = new JSONObject();
                            }

                            JSONObject small = image.optJSONObject("small");
                            Image smallImage = parseImage(image, small, "small");

                            JSONObject big = image.optJSONObject("big");
                            Image mediumImage = parseImage(image, big, "big");

                            JSONObject original = image.optJSONObject("original");
                            Image largeImage = parseImage(image, original, "original");

                            part = new VideoPart(title, url, smallImage, mediumImage, largeImage);
                        } else if ("voice".equals(type)) {
                            JSONObject data = d.getJSONObject("data");

                            String name = data.optString("title");
                            String url = data.optString("android_url");

                            JSONObject image = data.optJSONObject("image");
                            if (image == null) {
                                image = new JSONObject();
                            }
                            // The cover is read only from the "big" entry inside "image". If that
                            // entry is not an object, the URL is taken from a "big" string in
                            // "image".
                            Image coverImage = parseImage(image, image.optJSONObject("big"), "big");

                            part = new AudioPart(name, url, coverImage);
                        } else if ("locate".equals(type)) {
                            // The four locate_* strings go to the constructor in this order, and
                            // buildJson writes the same fields back under the same keys, so a
                            // round trip keeps each value in its slot.
                            JSONObject data = d.getJSONObject("data");

                            String name = data.optString("locate_url");
                            String province = data.optString("locate_lng");
                            String city = data.optString("locate_lat");
                            String address = data.optString("locate_grade");

                            part = new LocatePart(name, province, city, address);
                        }

                        if (part != null) {
                            parts.add(part);
                        }
                    }
                }
            }

            // Tag entries are read from "detailTag" here. parseTags uses the same routine with
            // "tag".
            parseExtras(json, "detailTag");
        }
    }

    /**
     * Returns a new Image on every call. When the named entry is not an object, the URL is read as
     * a string under that name in the parent, and width and height keep Image's defaults. For
     * example, data {"big":"x"} with jsonObj null gives url "x".
     */
    private Image parseImage(JSONObject data, JSONObject jsonObj, String name) {
        Image image = new Image();
        if (jsonObj == null) {
            image.url = data.optString(name);
        } else {
            fillImage(image, jsonObj);
        }
        return image;
    }

    /**
     * optInt gives 0 for a missing or non-numeric width or height, and optString gives "" for a
     * missing url.
     */
    private void fillImage(Image imageObj, JSONObject jsonObj) {
        int width = jsonObj.optInt("width");
        int height = jsonObj.optInt("height");
        imageObj.url = jsonObj.optString("url");
        imageObj.width = width;
        imageObj.height = height;
    }

    /**
     * Full form, including the tag array and all extras.
     */
    public String toJsonString() {
        JSONObject json = toJson2();
        return json.toString();
    }

    /**
     * With false, the "tag" array and every key written by putExtras are left out. Everything else
     * matches toJsonString.
     */
    public String toJsonWithTags(boolean isSaveTags) {
        JSONObject json = buildJson(isSaveTags);
        return json.toString();
    }

    public JSONObject toJson2() {
        return buildJson(true);
    }

    /**
     * Any exception is logged and the partly built object is returned, so callers can get JSON
     * that lacks the later keys. Calling it also recounts imagePartCount as a side effect.
     */
    private JSONObject buildJson(boolean isSaveTags) {
        JSONObject json = new JSONObject();
        try {
            json.put("nid", newsId);
            json.put("index", index);
            json.put("ext", extra);
            json.put("forward_times", forwardTimes);
            json.put("title", title);
            json.put("type", typeName(type));
            json.put("n_type", newsType);
            json.put("total_images", imageCount);
            json.put("z_id", zId);

            json.put("ts", timestamp);

            json.put("url", url);
            json.put("site", site);
            json.put("pulltime", pullTime);
            json.put("abs", summary);
            json.put("display_type", displayType);
            json.put("display_url", displayUrl);
            json.put("token", token);

            JSONArray tagArray = new JSONArray();
            // When enabled, an empty tags list still writes an empty "tag" array.
            if (isSaveTags) {
                int length = tags.size();
                for (int i = 0; i < length; i++) {
                    tagArray.put(i, tags.get(i));
                }
                json.put("tag", tagArray);
            }

            tagArray = new JSONArray();
            // Unlike "tag", the "topic" key is written only when at least one topic exists.
            int length = topics.size();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    TopicItem item = topics.get(i);
                    tagArray.put(i, item.toJson());
                }
                json.put("topic", tagArray);
            }
            
            JSONObject zInfo = subjectInfo.toJson();
            // The subject info's toJson may return null, and then "z_info" is left out.
            if(zInfo != null) {
            	json.put("z_info", zInfo);
            }
            
            if(relatedTags != null && relatedTags.size() > 0) {
            	JSONObject hasRelated = new JSONObject();
            	
            	int hrSize = relatedTags.size();
            	
            	for(int i = 0; i < hrSize; i ++){
            		NewsRelatedTag item = relatedTags.get(i);
            		hasRelated.put(item.title, item.count);
            	}
            	
            	json.put("has_related", hasRelated);
            }

            // Always written, even if push info was never parsed, so a re-parse reads back
            // whatever pushInfo holds.
            JSONObject typeJson = new JSONObject();
            typeJson.put("name", pushInfo.hint);
            typeJson.put("type", pushInfo.label);
            typeJson.put("push_type", pushInfo.priority);

            json.put("push", typeJson);

            // Only entries equal to 1 are written. Zeros are dropped, and parseJson reads them
            // back as 0, so the has* checks give the same answers after a round trip.
            JSONObject contentTypeJson = new JSONObject();

            Integer video = contentTypes.get("video");
            if (video != null && 1 == video) {
                contentTypeJson.put("video", 1);
            }
            Integer image = contentTypes.get("image");
            if (image != null && 1 == image) {
                contentTypeJson.put("image", 1);
            }
            Integer audio = contentTypes.get("audio");
            if (audio != null && 1 == audio) {
                contentTypeJson.put("audio", 1);
            }
            Integer text = contentTypes.get("text");
            if (text != null && 1 == text) {
                contentTypeJson.put("text", 1);
            }
            json.put("content_type", contentTypeJson);

            json.put("ref_count", refCount);

            int imageLength = images.size();
            JSONArray imagesArray = new JSONArray();
            for (int i = 0; i < imageLength; i++) {
                Image imageObj = images.get(i);
                JSONObject imageObjJson = new JSONObject();
                imageObjJson.put("url", imageObj.url);
                imageObjJson.put("width", imageObj.width);
                imageObjJson.put("height", imageObj.height);

                imagesArray.put(imageObjJson);
            }

            json.put("imageurls", imagesArray);

            int partLength = parts.size();
            JSONArray contentArray = new JSONArray();

            // Reset so the count matches the parts serialized in this pass, not any earlier value.
            imagePartCount = 0;
            for (int i = 0; i < partLength; i++) {
                Part part = parts.get(i);
                JSONObject contentJson = new JSONObject();

                // Type codes map to text 1, image 2, video 3, audio 4 and locate 5. Any other code
                // adds an element with no type or data.
                if (part.getType() == 1) {
                    contentJson.put("type", "text");
                    contentJson.put("data", ((TextPart)part).text);
                } else if (part.getType() == 2) {
                    ImagePart imagePart = (ImagePart)part;
                    contentJson.put("type", "image");
                    JSONObject imageDataJson = new JSONObject();

                    JSONObject imageSmallJson = new JSONObject();
                    imageSmallJson.put("url", imagePart.smallImage.url);
                    imageSmallJson.put("width", imagePart.smallImage.width);
                    imageSmallJson.put("height", imagePart.smallImage.height);

                    JSONObject imageBigJson = new JSONObject();
                    imageBigJson.put("url", imagePart.mediumImage.url);
                    imageBigJson.put("width", imagePart.mediumImage.width);
                    imageBigJson.put("height", imagePart.mediumImage.height);

                    JSONObject imageOriginJson = new JSONObject();
                    imageOriginJson.put("url", imagePart.largeImage.url);
                    imageOriginJson.put("width", imagePart.largeImage.width);
                    imageOriginJson.put("height", imagePart.largeImage.height);

                    imageDataJson.put("original", imageOriginJson);
                    imageDataJson.put("small", imageSmallJson);
                    imageDataJson.put("big", imageBigJson);
                    imageDataJson.put("text", imagePart.caption);

                    contentJson.put("data", imageDataJson);
                    imagePartCount++;
                } else if (part.getType() == 3) {
                    VideoPart videoPart = (VideoPart)part;

                    contentJson.put("type", "video_source");
                    JSONObject partDataJson = new JSONObject();

                    JSONObject partImageJson = new JSONObject();
                    JSONObject partSmallJson = new JSONObject();
                    partSmallJson.put("url", videoPart.cover.url);
                    partSmallJson.put("width", videoPart.cover.width);
                    partSmallJson.put("height", videoPart.cover.height);

                    JSONObject partBigJson = new JSONObject();
                    partBigJson.put("url", videoPart.thumbnail.url);
                    partBigJson.put("width", videoPart.thumbnail.width);
                    partBigJson.put("height", videoPart.thumbnail.height);

                    JSONObject partOriginJson = new JSONObject();
                    partOriginJson.put("url", videoPart.poster.url);
                    partOriginJson.put("width", videoPart.poster.width);
                    partOriginJson.put("height", videoPart.poster.height);

                    partImageJson.put("original", partOriginJson);
                    partImageJson.put("small", partSmallJson);
                    partImageJson.put("big", partBigJson);

                    partDataJson.put("title", videoPart.title);
                    partDataJson.put("url", videoPart.url);
                    partDataJson.put("image", partImageJson);

                    contentJson.put("data", partDataJson);
                } else if (part.getType() == 4) {
                    // Only a "big" entry is written, the single size parseJson reads for a "voice"
                    // part.
                    AudioPart audioPart = (AudioPart)part;
                    contentJson.put("type", "voice");

                    JSONObject partDataJson = new JSONObject();

                    JSONObject partImageJson = new JSONObject();
                    JSONObject partBigJson = new JSONObject();

                    partBigJson.put("url", audioPart.cover.url);
                    partBigJson.put("width", audioPart.cover.width);
                    partBigJson.put("height", audioPart.cover.height);
                    partImageJson.put("big", partBigJson);
                    
                    partDataJson.put("title", audioPart.name);
                    partDataJson.put("android_url", audioPart.url);
                    partDataJson.put("image", partImageJson);
                    
                    contentJson.put("data", partDataJson);
                }  
                else if (part.getType() == 5) {
                    LocatePart locatePart = (LocatePart)part;

                    
                    JSONObject partDataJson = new JSONObject();

                    partDataJson.put("locate_url", locatePart.name);
                    partDataJson.put("locate_lng", locatePart.province);
                    partDataJson.put("locate_lat", locatePart.city);
                    partDataJson.put("locate_grade", locatePart.address);

                    contentJson.put("data", partDataJson);
                    contentJson.put("type", "locate");
                }

                contentArray.put(contentJson);
            }

            json.put("content", contentArray);

            // Extras ride along only in the full form, matching the tag array rule above.
            if (isSaveTags) {
                putExtras(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logMessage("toJson exception = " + e.toString());
        }

        return json;
    }

    /**
     * Define if the news has parse data.
     * 
     * @return true if the news has parse data.
     */
    public boolean hasParts() {
        // Needs both a non-empty id and at least one parsed body part.
        if (Utils.isEmpty(newsId) == false && parts.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Define if the news has title.
     * 
     * @return true if the news has title.
     */
    public boolean hasTitle() {
        // The id must be non-empty as well as the title, so a titled item without an id reports
        // false.
        if (Utils.isEmpty(newsId) == false && TextUtils.isEmpty(title) == false) {
            return true;
        }

        return false;
    }

    /**
     * Define if the news has id.
     * 
     * @return true if the news has id.
     */
    public boolean hasId() {
        if (Utils.isEmpty(newsId) == false) {
            return true;
        }

        return false;
    }

    /**
     * Compare this news with another object.
     * 
     * @param o another object.
     * @return true if id is the same with the another object, false oterwise.
     */
    @Override
    public boolean equals(Object o) {
        // Identity is the id alone, so two items with the same nid but different content are
        // equal.
        if (o == null) {
            return false;
        }

        boolean res = false;

        if (o instanceof News) {
            res = newsId.equals(((News)o).newsId);
        }

        return res;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Every write here has a matching read in readFromParcel in the same order. Adding,
        // removing or reordering a field in only one of them shifts every later value.
        out.writeString(newsId);
        out.writeInt(index);
        out.writeString(extra);
        out.writeInt(forwardTimes);
        out.writeInt(type);
        out.writeString(newsType);
        out.writeInt(imageCount);
        boolean[] array = {
                hasRead, isLiked, isTopped, isHidden
        };
        out.writeBooleanArray(array);
        out.writeString(timestamp);
        out.writeString(title);
        out.writeString(zId);
        out.writeString(summary);
        out.writeString(displayType);
        out.writeString(displayUrl);
        out.writeString(url);
        out.writeString(token);
        out.writeString(site);
        out.writeString(pullTime);
        out.writeInt(refCount);
        out.writeInt(imagePartCount);

        // write part.
        out.writeInt(parts.size());
        for (int i = 0; i < parts.size(); i++) {
            Part part = parts.get(i);
            // The part's type code goes ahead of each parcelable so the reader can pick the
            // subclass before unparcelling it.
            out.writeInt(part.type);
            out.writeParcelable(part, flags);
        }

        out.writeTypedList(images);
        out.writeParcelable(counts, flags);
        out.writeTypedList(detailTags);
        // Each related item is written by its own writeToParcel, so nested related news are
        // parcelled recursively.
        out.writeTypedList(relatedNews);
        out.writeTypedList(relatedImages);
        out.writeStringList(tags);
        out.writeTypedList(topics);
        out.writeTypedList(forwardMedias);
        out.writeTypedList(hotComments);
        out.writeTypedList(vipComments);
        out.writeParcelable(sentiment, flags);
        out.writeParcelable(subjectInfo, flags);
        
        out.writeTypedList(relatedTags);
    }

    /**
     * Copy data from parcel.
     * 
     * @param in source parcel.
     */
    public void readFromParcel(Parcel in) {
        // Mirrors writeToParcel step by step. The list reads append, so this relies on the empty
        // lists the parcel constructor provides.
        newsId = in.readString();
        index = in.readInt();
        extra = in.readString();
        forwardTimes = in.readInt();
        type = in.readInt();
        newsType = in.readString();
        imageCount = in.readInt();
        // Exactly four flags are written, in the order hasRead, isLiked, isTopped, isHidden.
        // The array length must match what writeToParcel packs.
        boolean[] array = new boolean[4];
        in.readBooleanArray(array);
        hasRead = array[0];
        isLiked = array[1];
        isTopped = array[2];
        isHidden = array[3];
        timestamp = in.readString();
        title = in.readString();
        zId = in.readString();
        summary = in.readString();
        displayType = in.readString();
        displayUrl = in.readString();
        url = in.readString();
        token = in.readString();
        site = in.readString();
        pullTime = in.readString();
        refCount = in.readInt();
        imagePartCount = in.readInt();

        int length = in.readInt();
        for (int i = 0; i < length; i++) {
            // This code was written just before the part itself. Codes 1 to 5 pick the class
            // loader for TextPart, ImagePart, VideoPart, AudioPart or LocatePart.
            int type = in.readInt();

            switch (type) {
                case 1:
                    parts.add((TextPart)in.readParcelable(TextPart.class.getClassLoader()));
                    break;

                case 2:
                    parts.add((ImagePart)in.readParcelable(ImagePart.class.getClassLoader()));
                    break;

                case 3:
                    parts.add((VideoPart)in.readParcelable(VideoPart.class.getClassLoader()));
                    break;

                case 4:
                    parts.add((AudioPart)in.readParcelable(AudioPart.class.getClassLoader()));
                    break;

                case 5:
                    parts.add((LocatePart)in.readParcelable(LocatePart.class.getClassLoader()));
                    break;

                default:
                    break;
            }
        }

        in.readTypedList(images, Image.CREATOR);
        // counts, sentiment and subjectInfo are replaced by the unparcelled instances, not filled
        // in place.
        counts = in.readParcelable(RelatedCount.class.getClassLoader());
        in.readTypedList(detailTags, RelatedTag.CREATOR);
        in.readTypedList(relatedNews, News.CREATOR);
        in.readTypedList(relatedImages, RelatedImg.CREATOR);
        in.readStringList(tags);
        in.readTypedList(topics, TopicItem.CREATOR);
        in.readTypedList(forwardMedias, ForwardMedias.CREATOR);
        in.readTypedList(hotComments, Comment.CREATOR);
        in.readTypedList(vipComments, Comment.CREATOR);
        sentiment = in.readParcelable(Sentiment.class.getClassLoader());
        subjectInfo = in.readParcelable(ListSubjectInfo.class.getClassLoader());
        
        in.readTypedList(relatedTags, NewsRelatedTag.CREATOR);
    }

    /**
     * Get the big image URL list of the image parts.
     * 
     * @return A list of URL string.
     */
    public ArrayList<String> getBigImageUrls() {
        // Collects the "big" URL of each image part in body order, skipping empty ones. For
        // example, parts text, image A, image with an empty big URL, image B give [A, B].
        ArrayList<String> list = new ArrayList<String>();

        for (int i = 0; i < parts.size(); i++) {
            Part part = parts.get(i);
            if (part instanceof ImagePart) {
                ImagePart imagePart = (ImagePart)part;
                if (Utils.isEmpty(imagePart.mediumImage.url) == false) {
                    list.add(imagePart.mediumImage.url);
                }
            }
        }

        return list;
    }

    /**
     * Get the original image URL list of the image parts.
     * 
     * @return A list of URL string.
     */
    public ArrayList<String> getOriginalImageUrls() {
        // Same walk as getBigImageUrls, using each image part's "original" URL.
        ArrayList<String> list = new ArrayList<String>();

        for (int i = 0; i < parts.size(); i++) {
            Part part = parts.get(i);
            if (part instanceof ImagePart) {
                ImagePart imagePart = (ImagePart)part;
                if (Utils.isEmpty(imagePart.largeImage.url) == false) {
                    list.add(imagePart.largeImage.url);
                }
            }
        }

        return list;
    }

    /**
     * Each list is cleared and refilled only when its JSON array is present and non-empty. A
     * missing or empty array keeps the current entries. key names the array that holds the detail
     * tags.
     */
    private void parseExtras(JSONObject jsonObj, String key) {
        if (jsonObj != null) {
            JSONObject countObj = jsonObj.optJSONObject("count");
            if (countObj != null) {
                counts.up = countObj.optInt("up");
                counts.down = countObj.optInt("down");
                counts.comment = countObj.optInt("comment");
            }

            JSONArray tagArray = jsonObj.optJSONArray(key);
            if (tagArray != null && tagArray.length() > 0) {
                // A tag element that is not an object comes back null from optJSONObject, and its
                // optString calls then throw NullPointerException.
                detailTags.clear();

                int length = tagArray.length();
                for (int i = 0; i < length; ++i) {
                    JSONObject json = tagArray.optJSONObject(i);
                    RelatedTag tag = new RelatedTag();
                    tag.name = json.optString("name");
                    tag.newsTitle = json.optString("news_title");
                    tag.nid = json.optString("nid");
                    tag.displayType = json.optString("display_type");
                    tag.displayUrl = json.optString("display_url");
                    tag.isSubscribed = json.optString("is_subscribed");

                    detailTags.add(tag);
                }
            }

            JSONArray newArray = jsonObj.optJSONArray("related_news");
            if (newArray != null && newArray.length() > 0) {
                relatedNews.clear();

                int length = newArray.length();
                for (int i = 0; i < length; ++i) {
                    JSONObject object = newArray.optJSONObject(i);
                    // A related item whose parsing throws JSONException is skipped, and the loop
                    // goes on with the next one.
                    try {
                        News news = new News(object);
                        relatedNews.add(news);
                    } catch (JSONException ex) {
                    }
                }
            }

            JSONArray mediaArray = jsonObj.optJSONArray("forward_medias");
            if (mediaArray != null && mediaArray.length() > 0) {
                forwardMedias.clear();
                int length = mediaArray.length();
                for (int i = 0; i < length; ++i) {
                    JSONObject obj = mediaArray.optJSONObject(i);
                    ForwardMedias media = new ForwardMedias();
                    // The media name comes from "site" and the url from "sourceid"; putExtras
                    // writes them back under the same keys.
                    media.name = obj.optString("site");
                    media.url = obj.optString("sourceid");

                    forwardMedias.add(media);
                }
            }

            JSONArray comments = jsonObj.optJSONArray("hot_comment");
            if (comments != null && comments.length() > 0) {
                hotComments.clear();
                int length = comments.length();
                for (int i = 0; i < length; ++i) {
                    JSONObject obj = comments.optJSONObject(i);
                    // Unlike related news, the first comment that fails ends the loop. Comments
                    // parsed before it are kept and later ones are dropped.
                    try {
                        Comment comment = new Comment(obj);
                        hotComments.add(comment);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        break;
                    }
                }
            }

            comments = jsonObj.optJSONArray("vip_comments");
            if (comments != null && comments.length() > 0) {
                vipComments.clear();
                int length = comments.length();
                for (int i = 0; i < length; ++i) {
                    JSONObject obj = comments.optJSONObject(i);
                    try {
                        Comment comment = new Comment(obj);
                        vipComments.add(comment);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        break;
                    }
                }
            }

            JSONObject sentimentObj = jsonObj.optJSONObject("sentiment");

            // Updated in place, so keys missing from a present "sentiment" object become "" or 0,
            // not the old values.
            if (sentimentObj != null) {
                sentiment.bid = sentimentObj.optString("bid");
                sentiment.pid = sentimentObj.optString("pid");
                sentiment.name = sentimentObj.optString("name");
                sentiment.tagType = sentimentObj.optString("tag_type");
                sentiment.goodCount = sentimentObj.optInt("good_count");
                sentiment.badCount = sentimentObj.optInt("bad_count");
                sentiment.middleCount = sentimentObj.optInt("middle_count");
            }
            JSONArray imgArray = jsonObj.optJSONArray("related_image");
            if (imgArray != null && imgArray.length() > 0) {
                relatedImages.clear();
                int length = imgArray.length();
                for (int i = 0; i < length; ++i) {
                    JSONObject obj = imgArray.optJSONObject(i);
                    RelatedImg img = new RelatedImg();
                    // The url comes from "text" and the title from "type", mirrored by putExtras.
                    // If "data" is missing or not an object, the exception is printed and
                    // img.image keeps RelatedImg's default, but the entry is still added.
                    img.url = obj.optString("text");
                    img.title = obj.optString("type");
                    try {
                        JSONObject data = obj.getJSONObject("data");

                        JSONObject small = data.optJSONObject("small");
                        Image smallImage = parseImage(data, small, "small");

                        JSONObject big = data.optJSONObject("big");
                        Image mediumImage = parseImage(data, big, "big");

                        JSONObject original = data.optJSONObject("original");
                        Image largeImage = parseImage(data, original, "original");

                        JSONObject original3 = data.optJSONObject("original_third");
                        Image origin3Image = parseImage(data, original3, "original_third");

                        img.image = new ImagePart(smallImage, mediumImage, largeImage, origin3Image,
                                img.url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    relatedImages.add(img);
                }
            }
        }
    }

    /**
     * Same extras parse, but the detail tags are read from a "tag" array instead of "detailTag".
     */
    public void parseTags(JSONObject jsonObj) {
        parseExtras(jsonObj, "tag");
    }

    /**
     * Only the extras keys; none of the item's own fields.
     */
    public String extrasToString() {
        JSONObject json = new JSONObject();
        putExtras(json);

        return json.toString();
    }

    /**
     * A JSONException stops at the failing key, leaving the keys written before it in place.
     * "detailTag", "related_news", "related_image" and "forward_medias" are always written, even
     * empty, while the comment arrays appear only when non-empty.
     */
    private void putExtras(JSONObject json) {
        try {
            if (counts != null) {
                JSONObject countObj = new JSONObject();
                countObj.put("up", counts.up);
                countObj.put("down", counts.down);
                countObj.put("comment", counts.comment);

                json.put("count", countObj);
            }

            JSONArray tagArray = new JSONArray();

            int length = detailTags.size();
            for (int i = 0; i < length; ++i) {
                RelatedTag tag = detailTags.get(i);
                JSONObject obj = new JSONObject();
                obj.put("name", tag.name);
                obj.put("news_title", tag.newsTitle);
                obj.put("nid", tag.nid);
                obj.put("display_type", tag.displayType);
                obj.put("display_url", tag.displayUrl);
                // The subscription flag is looked up again through isTagSubscribed and written as
                // 1 or 0. The stored tag.isSubscribed is not used here.
                obj.put("is_subscribed", isTagSubscribed(tag.name));

                tagArray.put(obj);
            }
            json.put("detailTag", tagArray);

            JSONArray newsArray = new JSONArray();
            length = relatedNews.size();
            for (int i = 0; i < length; ++i) {
                // Related items are written in full form, with their own tags and extras,
                // recursively.
                newsArray.put(relatedNews.get(i).toJson2());
            }

            json.put("related_news", newsArray);

            JSONArray imgArray = new JSONArray();
            length = relatedImages.size();
            for (int i = 0; i < length; ++i) {
                RelatedImg img = relatedImages.get(i);
                JSONObject obj = new JSONObject();
                obj.put("text", img.url);
                // Writes four sizes, including "original_third", which parseExtras reads back into
                // the fourth image.
                obj.put("data", imagePartToJson(img.image));
                obj.put("type", img.title);

                imgArray.put(obj);
            }
            json.put("related_image", imgArray);

            JSONArray mediaArray = new JSONArray();
            length = forwardMedias.size();
            for (int i = 0; i < length; ++i) {
                ForwardMedias media = forwardMedias.get(i);
                JSONObject obj = new JSONObject();
                obj.put("site", media.name);
                obj.put("sourceid", media.url);

                mediaArray.put(obj);
            }

            json.put("forward_medias", mediaArray);

            JSONArray commentsObj = new JSONArray();
            length = hotComments.size();
            if (length > 0) {
                for (int i = 0; i < length; ++i) {
                    Comment comment = hotComments.get(i);
                    JSONObject obj = new JSONObject();
                    obj.put("user_name", comment.userName);
                    obj.put("user_pic", comment.userPic);
                    obj.put("ts", comment.timestamp);
                    obj.put("id", comment.id);
                    obj.put("text", comment.text);
                    obj.put("from", comment.from);
                    // isReply goes out as the string "1" or "0", not a JSON boolean.
                    obj.put("is_reply", comment.isReply ? "1" : "0");
                    obj.put("reply_user_name", comment.replyUserName);
                    obj.put("support_count", comment.supportCount);

                    commentsObj.put(obj);
                }

                json.put("hot_comment", commentsObj);
            }
            
            commentsObj = new JSONArray();
            length = vipComments.size();
            if (length > 0) {
                for (int i = 0; i < length; ++i) {
                    Comment comment = vipComments.get(i);
                    JSONObject obj = new JSONObject();
                    obj.put("user_name", comment.userName);
                    obj.put("user_pic", comment.userPic);
                    obj.put("ts", comment.timestamp);
                    obj.put("id", comment.id);
                    obj.put("text", comment.text);
                    obj.put("from", comment.from);
                    obj.put("support_count", comment.supportCount);
                    obj.put("vip_intro", comment.vipIntro);
                    
                    commentsObj.put(obj);
                }

                json.put("vip_comments", commentsObj);
            }

            if (sentiment != null) {
                JSONObject sentimentObj = new JSONObject();
                sentimentObj.put("bid", sentiment.bid);
                sentimentObj.put("pid", sentiment.pid);
                sentimentObj.put("name", sentiment.name);
                sentimentObj.put("tag_type", sentiment.tagType);
                sentimentObj.put("good_count", sentiment.goodCount);
                sentimentObj.put("bad_count", sentiment.badCount);
                sentimentObj.put("middle_count", sentiment.middleCount);

                json.put("sentiment", sentimentObj);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The same four-size layout that parseExtras reads from a related image's "data" object.
     */
    private JSONObject imagePartToJson(ImagePart part) {
        JSONObject json = new JSONObject();

        try {
            JSONObject smallJsonObj = new JSONObject();
            smallJsonObj.put("url", part.smallImage.url);
            smallJsonObj.put("width", part.smallImage.width);
            smallJsonObj.put("height", part.smallImage.height);

            JSONObject bigJsonObj = new JSONObject();
            bigJsonObj.put("url", part.mediumImage.url);
            bigJsonObj.put("width", part.mediumImage.width);
            bigJsonObj.put("height", part.mediumImage.height);

            JSONObject originalJsonObj = new JSONObject();
            originalJsonObj.put("url", part.largeImage.url);
            originalJsonObj.put("width", part.largeImage.width);
            originalJsonObj.put("height", part.largeImage.height);

            JSONObject origin3JsonObj = new JSONObject();
            origin3JsonObj.put("url", part.originImage.url);
            origin3JsonObj.put("width", part.originImage.width);
            origin3JsonObj.put("height", part.originImage.height);

            json.put("original", originalJsonObj);
            json.put("small", smallJsonObj);
            json.put("big", bigJsonObj);
            json.put("original_third", origin3JsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Returns 1 when the navigation manager's default items contain an item built from this tag
     * name, otherwise 0. It asks the shared manager on each call, so the answer follows its
     * current state.
     */
    private int isTagSubscribed(String tag) {
        NavigateItem item = new NavigateItem(22, tag, true);

        NavigateManager navMgr = (NavigateManager)NavigateManagerProvider.getInstance();

        if (navMgr.containsDefaultItem(item)) {
            return 1;
        }

        return 0;
    }

    /**
     * Copies the current url. A later change to url does not reach cachedUrl until this runs
     * again.
     */
    public void resetCachedUrl() {
        cachedUrl = url;
    }

    public boolean hasCachedUrl() {
        return !TextUtils.isEmpty(cachedUrl);
    }

    /**
     * Falls back to the live url when nothing was cached or the cached value is empty.
     */
    public String getCachedUrl() {
        return TextUtils.isEmpty(cachedUrl) ? url : cachedUrl;
    }

    /**
     * Returns at the first area topic whose name, after Utils.limitByWidth with 16, is non-empty.
     * An empty or null topics list gives false.
     */
    public boolean hasAreaTopic() {
        if (topics != null && topics.size() > 0) {
            for (TopicItem item : topics) {
                String name = Utils.limitByWidth(item.name, 16);
                if (FilterType.AREA.label.equals(item.type) && !TextUtils.isEmpty(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same rule as hasAreaTopic, for the TAG filter type.
     */
    public boolean hasTagTopic() {
        if (topics != null && topics.size() > 0) {
            for (TopicItem item : topics) {
                String name = Utils.limitByWidth(item.name, 16);

                if (FilterType.TAG.label.equals(item.type) && !TextUtils.isEmpty(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike the two checks above, the name is tested as stored, without limitByWidth.
     */
    public boolean hasReasonTopic() {
        if (topics != null && topics.size() > 0) {
            for (TopicItem item : topics) {
                if (FilterType.REASON.label.equals(item.type) && !TextUtils.isEmpty(item.name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 26 is the code parseType gives the "z" type string.
     */
    public boolean isZType() {
        return type == 26;
    }
}
