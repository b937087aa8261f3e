/*
 * Tracks a page number and a last-refresh time string, defaulting to page 1 and the creation time
 * in milliseconds. It saves and restores them as a JSON string and writes them to a Parcel.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.news.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BeautyGirlPage implements Parcelable {

    public int page = 1;
    public String lastRefreshTime = new StringBuilder(String.valueOf(System.currentTimeMillis())).toString();

    public String toJson() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", this.page);
            // The time is stored under the key lastRefreshDate, which fromJson reads back.
            jsonObject.put("lastRefreshDate", this.lastRefreshTime);
        } catch (final Exception e) {
            AppLog.logMessage("toJson exception = " + e.toString());
        }
        return jsonObject.toString();
    }

    /**
     * getInt and getString are strict: a missing or unconvertible key raises a JSONException,
     * which is logged. If page parses but lastRefreshDate fails, page is already updated and
     * lastRefreshTime keeps its previous value.
     */
    public void fromJson(final String jsonStr) {
        final String curDate = new StringBuilder(String.valueOf(System.currentTimeMillis())).toString();
        try {
            final JSONObject jsonObject = new JSONObject(jsonStr);
            this.page = jsonObject.getInt("page");
            this.lastRefreshTime = jsonObject.getString("lastRefreshDate");
            AppLog.logMessage("updateFromJsonStr:  1, lastRefreshDate: "
                    + curDate);
        } catch (final JSONException e) {
            AppLog.logMessage("toJson exception = " + e.toString());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Fields are written page first, then the time string; any reader must follow that order.
        dest.writeInt(this.page);
        dest.writeString(this.lastRefreshTime);
    }

    public static final Parcelable.Creator CREATOR = new BeautyGirlPageCreator();
}
