/*
 * Parses JSON responses about channel groups into result objects. parse reads "errno" and the
 * "data" object and builds up to four labeled groups, in the fixed order tag, media, author, area.
 * Each group is a Pair of a label from ChannelUtils.getLabel and the NavigateItems that
 * ChannelUtils.toNavigateItems makes from UserChannel objects. parseAreas reads only the area
 * array, as City objects, and parseHateModels merges the "stop" and "model" arrays into one list
 * of HateModel. parse lets JSONException reach its caller, while the other two methods print the
 * exception and return null.
 */
package com.baidu.news.ad.api;

import android.util.Pair;

import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;
import com.baidu.news.city.City;
import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.model.UserChannel;
import com.baidu.news.model.UserModelBeans.HateModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取频道分组的处理类。
 * 
 * <p>
 * 包括：tag, 媒体，作者和地区
 * </p>
 * 
 */
public class ChannelParser2 extends NavResultHandler {

    private static final String TAG = ChannelParser2.class.getSimpleName();

    public RequestType parse(String oriString) throws JSONException {
        JSONObject jsonRoot = new JSONObject(oriString);
        // optInt yields 0 when "errno" is absent, so a response with no code reads as code 0.
        int errNo = jsonRoot.optInt("errno");
        // The list is created before "data" is checked, so a response without "data" gives a
        // TagGroupResponse holding an empty list, not a null one.
        ArrayList<Pair<String, ArrayList<NavigateItem>>> groups = new ArrayList<Pair<String, ArrayList<NavigateItem>>>();
        if (jsonRoot.has("data")) {
            // getJSONObject throws JSONException if "data" is present but is not an object, and
            // that exception leaves parse.
            JSONObject dataJson = jsonRoot.getJSONObject("data");
            // Every section below shares these two variables and resets both before use, so
            // nothing carries over from one group to the next.
            ArrayList<UserChannel> channels = null;
            int arrayLength = 0;
            if (null != dataJson && dataJson.has("tag")) {
                JSONArray arr = dataJson.optJSONArray("tag");
                channels = new ArrayList<UserChannel>();
                arrayLength = arr.length();
                for (int i = 0; i < arrayLength; i++) {
                    JSONObject item = arr.getJSONObject(i);
                    String name = item.optString("name");
                    String type = item.optString("type");
                    String id = item.optString("id");
                    // Tag entries read only id, type and name, through the three-argument
                    // UserChannel constructor.
                    UserChannel channel = new UserChannel(id, type, name);
                    channels.add(channel);
                }

                // A group is added only when its array held at least one entry, so later groups
                // move forward in the list. For example, tag=[] with media=[m1] gives a list of
                // size 1 with media at index 0.
                if (channels.size() > 0) {
                    Pair<String, ArrayList<NavigateItem>> group = new Pair<String, ArrayList<NavigateItem>>(
                            ChannelUtils.getLabel("tag"), ChannelUtils.toNavigateItems(channels));
                    groups.add(group);

                }
            }

            if (null != dataJson && dataJson.has("media")) {
                JSONArray arr = dataJson.optJSONArray("media");
                arrayLength = arr.length();
                channels = new ArrayList<UserChannel>();
                for (int i = 0; i < arrayLength; i++) {
                    JSONObject item = arr.getJSONObject(i);
                    String id = item.optString("id");
                    String name = item.optString("name");
                    String type = item.optString("type");
                    String bgurl = item.optString("logourl");
                    String intro = item.optString("user");
                    // Media entries also pass "logourl" as bgurl and "user" as intro, through the
                    // five-argument constructor.
                    UserChannel channel = new UserChannel(id, type, name, bgurl, intro);
                    channels.add(channel);
                }

                if (channels.size() > 0) {
                    Pair<String, ArrayList<NavigateItem>> group = new Pair<String, ArrayList<NavigateItem>>(
                            ChannelUtils.getLabel("media"), ChannelUtils.toNavigateItems(channels));
                    groups.add(group);
                }
            }

            if (null != dataJson && dataJson.has("author")) {
                JSONArray arr = dataJson.optJSONArray("author");
                arrayLength = arr.length();
                channels = new ArrayList<UserChannel>();
                for (int i = 0; i < arrayLength; i++) {
                    JSONObject item = arr.getJSONObject(i);
                    String id = item.optString("id");
                    String name = item.optString("name");
                    String type = item.optString("type");
                    String bgUrl = item.optString("logourl");
                    String intro = item.optString("user");
                    // Author entries are read with the same fields and constructor as media
                    // entries.
                    UserChannel channel = new UserChannel(id, type, name, bgUrl, intro);
                    channels.add(channel);
                }

                if (channels.size() > 0) {
                    Pair<String, ArrayList<NavigateItem>> group = new Pair<String, ArrayList<NavigateItem>>(
                            ChannelUtils.getLabel("author"), ChannelUtils.toNavigateItems(channels));
                    groups.add(group);
                }
            }

            if (null != dataJson && dataJson.has("area")) {
                JSONArray arr = dataJson.optJSONArray("area");
                arrayLength = arr.length();
                channels = new ArrayList<UserChannel>();
                for (int i = 0; i < arrayLength; i++) {
                    JSONObject item = arr.getJSONObject(i);
                    String name = item.optString("name");
                    String type = item.optString("type");
                    String id = item.optString("id");
                    String address = item.optString("address");
                    // Area entries pass "address" through the four-argument UserChannel
                    // constructor.
                    UserChannel channel = new UserChannel(id, type, name, address);
                    channels.add(channel);
                }

                if (channels.size() > 0) {
                    Pair<String, ArrayList<NavigateItem>> group = new Pair<String, ArrayList<NavigateItem>>(
                            ChannelUtils.getLabel("area"), ChannelUtils.toNavigateItems(channels));
                    groups.add(group);
                }
            }
        }

        // errNo becomes the RequestType type code of the returned response.
        return new TagGroupResponse(errNo, groups);
    }

    /**
     * 解析area的内容为城市列表
     * 
     * @param oriString 解析的内容
     * @return 城市的集合
     */
    public CardItemsResult parseAreas(String oriString) {
        // result stays null when any JSONException is thrown below, so callers must check for null
        // instead of catching an exception.
        CardItemsResult result = null;
        try {
            JSONObject jsonRoot = new JSONObject(oriString);
            int errNo = jsonRoot.optInt("errno");
            ArrayList<City> cities = new ArrayList<City>();
            if (jsonRoot.has("data")) {
                JSONObject dataJson = jsonRoot.getJSONObject("data");
                if (null != dataJson && dataJson.has("area")) {
                    JSONArray arr = dataJson.optJSONArray("area");
                    int arrayLength = arr.length();
                    for (int i = 0; i < arrayLength; i++) {
                        JSONObject item = arr.getJSONObject(i);
                        String name = item.optString("name");
                        String type = item.optString("type");
                        String id = item.optString("id");
                        String address = item.optString("address");
                        // Each City gets the constant true as its last argument.
                        City city = new City(id, name, address, type, true);
                        cities.add(city);
                    }
                }
            }

            // cities is empty, not null, when "data" or "area" is absent.
            result = new CardItemsResult(errNo, cities);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public HateModelResult parseHateModels(String oriString) {
        // As in parseAreas, a parse failure is printed and this method returns null.
        HateModelResult result = null;
        try {
            JSONObject jsonRoot = new JSONObject(oriString);
            int errNo = jsonRoot.optInt("errno");
            ArrayList<HateModel> hateModels = new ArrayList<HateModel>();
            if (jsonRoot.has("data")) {
                JSONObject dataJson = jsonRoot.getJSONObject("data");
                // "stop" entries are appended before "model" entries. With 2 stop items and 1
                // model item, the list has 3 HateModels and the model item is last.
                if (null != dataJson && dataJson.has("stop")) {
                    JSONArray arr = dataJson.optJSONArray("stop");
                    int arrayLength = arr.length();
                    for (int i = 0; i < arrayLength; i++) {
                        JSONObject item = arr.getJSONObject(i);
                        String name = item.optString("name");
                        String type = item.optString("type");
                        HateModel hateModel = new HateModel(name, type);
                        hateModels.add(hateModel);
                    }
                }

                if (null != dataJson && dataJson.has("model")) {
                    JSONArray arr = dataJson.optJSONArray("model");
                    int arrayLength = arr.length();
                    for (int i = 0; i < arrayLength; i++) {
                        JSONObject item = arr.getJSONObject(i);
                        String name = item.optString("name");
                        String type = item.optString("type");
                        HateModel hateModel = new HateModel(name, type);
                        hateModels.add(hateModel);
                    }
                }
            }

            // The two kinds share one list, so callers can tell them apart only by each
            // HateModel's own fields.
            result = new HateModelResult(errNo, hateModels);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
