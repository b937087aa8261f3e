/*
 * User comment that moves between JSON, a Parcel and another Comment. JSON writes is_reply as the
 * string "1" or "0" and reads it back with optInt, which converts that string to 1 or 0. The
 * parcel also uses the strings "1" and "0". Equality and hashing use id and text together.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment implements Parcelable, JsonSerializable {

    public static final Parcelable.Creator<Comment> CREATOR = new CommentCreator();
    public String id = "";
    /**
     * extraInfo is not written to JSON or the parcel, and copyFrom does not copy it, so only this
     * object holds it.
     */
    public String extraInfo = "";
    public String text = "";
    public String userName = "";
    public int supportCount = 0;
    /**
     * Defaults to the creation time. parseJson replaces it with ts, or with 0 when ts is absent.
     */
    public long timestamp = System.currentTimeMillis();
    public String userPic = "";
    /**
     * The default "tieba" holds only until parseJson runs, which writes an empty string when the
     * from key is missing.
     */
    public String from = "tieba";
    public String vipIntro = "";
    public boolean isReply = false;
    public String replyUserName = "";

    public Comment() {
    }

    Comment(Parcel parcel) {
        readFromParcel(parcel);
    }

    public Comment(String id, String text, String userName, long timestamp,
            String userPic, String from, boolean isReply, String replyUserName) {
        super();
        this.id = id;
        this.text = text;
        this.userName = userName;
        this.timestamp = timestamp;
        this.userPic = userPic;
        this.from = from;
        this.isReply = isReply;
        this.replyUserName = replyUserName;
    }

    public Comment(final JSONObject json) {
        super();
        parseJson(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(text);
        dest.writeString(userName);
        dest.writeString(userPic);
        dest.writeString(from);
        dest.writeInt(supportCount);
        dest.writeLong(timestamp);
        dest.writeString(vipIntro);
        // A reader treats anything other than "1" as false.
        dest.writeString(isReply ? "1" : "0");
        dest.writeString(replyUserName);
    }

    /**
     * The read order mirrors writeToParcel field by field, including supportCount and timestamp
     * between from and vipIntro.
     */
    private void readFromParcel(Parcel parcel) {
        id = parcel.readString();
        text = parcel.readString();
        userName = parcel.readString();
        userPic = parcel.readString();
        from = parcel.readString();
        supportCount = parcel.readInt();
        timestamp = parcel.readLong();
        vipIntro = parcel.readString();
        isReply = "1".equals(parcel.readString());
        replyUserName = parcel.readString();
    }

    @Override
    public boolean equals(final Object value) {
        // Two comments are equal only when both id and text match. hashCode combines the same two
        // fields as 31 * id.hashCode() + text.hashCode().
        return (value != null) && (value instanceof Comment)
                && ((Comment) value).id.equals(id)
                && ((Comment) value).text.equals(text);
    }

    @Override
    public int hashCode() {
        int result = (id != null) ? id.hashCode() : 0;
        return 31 * result + ((text != null) ? text.hashCode() : 0);
    }

    public void parseJson(final JSONObject json) {
        id = json.optString("id");
        userName = json.optString("user_name");
        userPic = json.optString("user_pic");
        text = json.optString("text");
        from = json.optString("from");
        supportCount = json.optInt("support_count");
        timestamp = json.optLong("ts");
        vipIntro = json.optString("vip_intro");
        // A comment counts as a reply only when is_reply converts to exactly 1; a missing key
        // gives 0 and so false.
        isReply = json.optInt("is_reply") == 1;
        replyUserName = json.optString("reply_user_name");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("user_name", userName);
            json.put("user_pic", userPic);
            json.put("text", text);
            json.put("from", from);
            json.put("support_count", supportCount);
            json.put("ts", timestamp);
            json.put("vip_intro", vipIntro);
            json.put("is_reply", isReply ? "1" : "0");
            json.put("reply_user_name", replyUserName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return " Text ::" + text + "  UserName::" + userName + "  isReply:"
                + isReply + " replyname :::" + replyUserName;
    }

    /**
     * copyFrom copies eight fields, while supportCount, vipIntro and extraInfo keep this object's
     * values.
     */
    public void copyFrom(Comment value) {
        this.id = value.id;
        this.text = value.text;
        this.userName = value.userName;
        this.timestamp = value.timestamp;
        this.userPic = value.userPic;
        this.from = value.from;
        this.isReply = value.isReply;
        this.replyUserName = value.replyUserName;
    }
}
