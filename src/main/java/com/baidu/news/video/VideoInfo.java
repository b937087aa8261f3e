/*
 * Holds one video entry and can be built from a JSON object or from a Parcel. The JSON constructor
 * maps keys to fields with fallbacks: the image URL falls back to imgh_url, the rating is divided
 * by ten, the yingyin flag comes from either of two keys, and works_type picks a worksKind code or
 * a category id. writeToParcel and the Parcel constructor move the same eleven fields in the same
 * order; tag, yingyin and worksKind are not carried, so a copy from a Parcel has tag null, yingyin
 * false and worksKind 0. CREATOR hands parcels to VideoInfoCreator.
 */
package com.baidu.news.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.news.util.Utils;
import com.baidu.video.util.CategoryCodes;

import org.json.JSONObject;

public class VideoInfo implements Parcelable {
    private static final String TAG = VideoInfo.class.getSimpleName();
    private String title;
    /**
     * Stays -1 unless works_type is none of the named kinds or setWorksTypeId sets it.
     */
    private int worksTypeId = -1;
    private String url;
    private String imgUrl;
    private String intro;
    private int hot;
    private String update;
    private String duration;
    private float rating;
    private String worksId;
    private boolean yingyin;
    /**
     * 1 for browser, 2 for player or short, 3 for channel, and 0 for anything else.
     */
    private int worksKind = 0;
    private int playFilter;
    private String tag;

    public VideoInfo() {

    }

    public VideoInfo(JSONObject object) {

        title = object.optString("title");
        // optString yields an empty string for a missing key, so trim is never called on null.
        tag = object.optString("tag").trim();

        url = object.optString("url");
        imgUrl = object.optString("img_url");
        // An empty img_url falls back to imgh_url.
        if (Utils.isEmpty(imgUrl)) {
            imgUrl = object.optString("imgh_url");
        }
        
        intro = object.optString("intro");
        hot = object.optInt("hot");
        update = object.optString("update");
        duration = object.optString("duration");
        // For example, a rating of 85 becomes 8.5, and a missing rating becomes 0.
        rating = (float) object.optDouble("rating", 0) / 10f;
        worksId = object.optString("works_id");

        // True when is_yingyin is 1; otherwise terminal_type equal to 1 also counts.
        yingyin = object.optInt("is_yingyin") == 1;
        if (!yingyin) {
            yingyin = object.optInt("terminal_type") == 1;
        }
        String worksType = object.optString("works_type");
        // A missing works_type arrives as an empty string, matches none of the named kinds and
        // goes to the category lookup.
        if (worksType.equals("browser")) {
            worksKind = 1;
        } else if (worksType.equals("player") || worksType.equals("short")) {
            worksKind = 2;
        } else if (worksType.equals("channel")) {
            worksKind = 3;
        } else {
            worksKind = 0;
            worksTypeId = CategoryCodes.toCategoryId(worksType, true);
        }

        // The value is read as a string and turned into an int by VideoTextUtils.parseInt.
        playFilter = VideoTextUtils.parseInt(object.optString("play_filter"));
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to one method must be
     * matched in the other.
     */
    VideoInfo(Parcel in) {
        title = in.readString();
        worksTypeId = in.readInt();
        url = in.readString();
        imgUrl = in.readString();
        intro = in.readString();
        hot = in.readInt();
        update = in.readString();
        duration = in.readString();
        rating = in.readFloat();
        worksId = in.readString();
        playFilter = in.readInt();
    }

    public void setWorksTypeId(int id) {
        worksTypeId = id;
    }

    public int getWorksTypeId() {
        return worksTypeId;
    }

    public boolean isYingyin() {
        return yingyin;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUpdate() {
        return update;
    }

    public float getRating() {
        return rating;
    }

    public String getWorksId() {
        return worksId;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("id=" + worksId + ", title=" + title + ", url=" + url + ", imgUrl=" + imgUrl
                + ", update=" + update + ", duration=" + duration + ", rating=" + rating
                + ", playfilter=" + playFilter);
        return buf.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout that the Parcel constructor reads back.
        dest.writeString(title);
        dest.writeInt(worksTypeId);
        dest.writeString(url);
        dest.writeString(imgUrl);
        dest.writeString(intro);
        dest.writeInt(hot);
        dest.writeString(update);
        dest.writeString(duration);
        dest.writeFloat(rating);
        dest.writeString(worksId);
        dest.writeInt(playFilter);
    }

    /**
     * Android requires this static CREATOR field to rebuild VideoInfo objects from parcels.
     */
    public static final Parcelable.Creator<VideoInfo> CREATOR = new VideoInfoCreator();
}
