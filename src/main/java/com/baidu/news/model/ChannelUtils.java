/*
 * Converts channel descriptions between the forms the app passes around: UserChannel (string type
 * plus name), NavigateItem (numeric id plus name), push beans, channel-type strings and JSON.
 * toNavigateItems and toUserChannels map the same type/id pairs in opposite directions, and
 * fromJson feeds parsed JSON into toNavigateItems. Every list converter returns an empty result
 * for null input and drops entries whose type or id it does not recognise. A static table maps a
 * few type keys to display labels.
 */
package com.baidu.news.model;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.baidu.news.util.Utils;

public class ChannelUtils {
    /**
     * The two names are linked: RECOMMEND_NAME is what id-0 NavigateItems carry for the chosen
     * channel, while CHOSEN_NAME is what getDisplayName shows and what toUserChannels writes back.
     */
    public static String CHOSEN_NAME = "精选";
    public static String RECOMMEND_NAME = "推荐";
    
    public static boolean isRecommended(NavigateItem item) {
        // Both id 0 and the RECOMMEND_NAME name are required; an id-0 item with any other name is
        // an ordinary info channel.
        if ((item != null) && (item.id == 0)
                && (RECOMMEND_NAME.equals(item.getName()))) {
            return true;
        }

        return false;
    }

    /**
     * Replaces the recommended channel's stored name with CHOSEN_NAME for display; every other
     * item shows its own name.
     */
    public static String getDisplayName(NavigateItem item) {
        if ((item != null) && (item.id == 0)
                && (RECOMMEND_NAME.equals(item.getName()))) {
            return CHOSEN_NAME;
        }

        return item.getName();
    }

    /**
     * Builds one NavigateItem per recognised UserChannel type, and the third constructor argument
     * is true only for info and tag. For example, type "tag" with name "X" becomes
     * NavigateItem(22, "X", true).
     */
    public static ArrayList<NavigateItem> toNavigateItems(ArrayList<UserChannel> channels) {
        ArrayList<NavigateItem> items = null;
        if (channels != null) {
            items = new ArrayList<NavigateItem>(channels.size());
            
            for (int i = 0; i < channels.size(); i++) {
                UserChannel temp = channels.get(i);
                
                NavigateItem item = null;                
                String type = temp.type;
                String name = temp.name;
				// extra is used only for area channels, where it is passed as the fourth
				// constructor argument.
				String subtype = temp.extra;

                if ("info".equals(type)) {
                    item = new NavigateItem(0, name, true);
                } else if ("chosen".equals(type)) {
                    // The chosen channel's own name is ignored and replaced by RECOMMEND_NAME,
                    // which isRecommended and toUserChannels look for.
                    item = new NavigateItem(0, RECOMMEND_NAME, false);
                } else if ("local".equals(type)) {
                    // Local and focus items likewise take fixed names rather than the channel's
                    // name.
                    item = new NavigateItem(9, "本地", false);
                } else if ("tag".equals(type)) {
                    item = new NavigateItem(22, name, true);
                } else if ("focus".equals(type)) {
                    item = new NavigateItem(1, "头条", false);
                } else if ("search".equals(type)) {
                    item = new NavigateItem(7, name, false);
                } else if ("news".equals(type)) {
                    // These types become NavigateSearchTopicItem, carrying the channel's id, tag
                    // and keyword. toUserChannels casts back to this class for the same ids, so
                    // both methods must agree on which ids use it.
                    item = new NavigateSearchTopicItem(temp.id, 24, name, temp.tag, temp.keyword);
                } else if ("author".equals(type)) {
                    item = new NavigateSearchTopicItem(temp.id, 21, name, temp.tag, temp.keyword);
                } else if ("beauty".equals(type)) {
                    item = new NavigateSearchTopicItem(temp.id, 4, name, temp.tag, temp.keyword);
                } else if ("meizitu".equals(type)) {
                    item = new NavigateSearchTopicItem(temp.id, 25, name, temp.tag, temp.keyword);
                } else if ("newsman".equals(type)) {
                    item = new NavigateSearchTopicItem(temp.id, 31, name, temp.tag, temp.keyword);
                } else if ("image".equals(type)) {
                    item = new NavigateSearchTopicItem(temp.id, 32, name, temp.tag, temp.keyword);
                } else if ("radio".equals(type)) {
                    item = new NavigateSearchTopicItem(temp.id, 33, name, temp.tag, temp.keyword);
                 } else if ("area".equals(type)) {
                     // Area items use a separate constructor that takes the subtype instead of tag
                     // and keyword.
                     item = new NavigateSearchTopicItem(temp.id, 34, name, subtype);
                 }

                // Unrecognised types leave item null and are skipped, so the output can be shorter
                // than the input.
                if (item != null) {
                    items.add(item);
                }
            }
        } else {
            items = new ArrayList<NavigateItem>();
        }

        return items;
    }

    /**
     * Only tag (22) and search (7) items yield push beans, each with 0 as the third argument; all
     * other ids are dropped.
     */
    public static ArrayList<PushBeans> toPushBeans(ArrayList<NavigateItem> items) {
        ArrayList<PushBeans> beans = null;
        if (items != null) {
            beans = new ArrayList<PushBeans>();
            
            for (int i = 0; i < items.size(); i++) {
                NavigateItem item = items.get(i);
                PushBeans pushBeans = null;
                switch (item.id) {
                case 22:
                    pushBeans = new PushBeans("tag", item.name, 0);
                    break;
                case 7:
                    pushBeans = new PushBeans("search", item.name, 0);
                    break;
                default:
                    break;
                }
                if (pushBeans != null) {
                    beans.add(pushBeans);
                }
            }
        } else {
            beans = new ArrayList<PushBeans>();
        }

        return beans;
    }

    public static ArrayList<UserChannel> toUserChannels(ArrayList<NavigateItem> items) {
        ArrayList<UserChannel> channels = null;
        if (items != null) {
            channels = new ArrayList<UserChannel>();
            
            for (int i = 0; i < items.size(); i++) {
                NavigateItem item = items.get(i);

                UserChannel temp = null;
                switch (item.id) {
                case 0:
                    // Id 0 splits by name: RECOMMEND_NAME becomes a chosen channel named
                    // CHOSEN_NAME, and anything else becomes an info channel with its own name.
                    if (RECOMMEND_NAME.equals(item.name)) {
                        temp = new UserChannel("chosen", CHOSEN_NAME);
                    } else {
                        temp = new UserChannel("info", item.name);
                    }
                    break;
                case 24:
                    // This cast throws ClassCastException unless the item was built as
                    // NavigateSearchTopicItem, as toNavigateItems does for this id and for 21, 4,
                    // 25, 31, 32, 33 and 34.
                    NavigateSearchTopicItem newsItem = (NavigateSearchTopicItem)item;
                    // The three-argument form takes keyword first, then type, then name; the name
                    // comes from the item itself.
                    temp = new UserChannel(newsItem.keyword, "news", item.name);
                    break;
                case 22:
                    temp = new UserChannel("tag", item.name);
                    break;
                case 21:
                    NavigateSearchTopicItem authorItem = (NavigateSearchTopicItem)item;
                    temp = new UserChannel(authorItem.keyword, "author", item.name);
                    break;
                case 4:
                    NavigateSearchTopicItem beautyItem = (NavigateSearchTopicItem)item;
                    temp = new UserChannel(beautyItem.keyword, "beauty", item.name);
                    break;
                case 25:
                    NavigateSearchTopicItem meizituItem = (NavigateSearchTopicItem)item;
                    temp = new UserChannel(meizituItem.keyword, "meizitu", item.name);
                    break;                 
                case 31:
                    NavigateSearchTopicItem newsmanItem = (NavigateSearchTopicItem)item;
                    temp = new UserChannel(newsmanItem.keyword, "newsman", item.name);
                    break;
                // Focus, search and local channels keep the item's current name, so a focus item
                // written back carries the fixed name toNavigateItems gave it.
                case 1:
                    temp = new UserChannel("focus", item.name);
                    break;
                case 7:
                    temp = new UserChannel("search", item.name);
                    break;
                case 9:
                    temp = new UserChannel("local", item.name);
                    break;
                case 32:
                    NavigateSearchTopicItem imageItem = (NavigateSearchTopicItem)item;
                    temp = new UserChannel(imageItem.keyword, "image", imageItem.name);
                    break;
                case 33:
                    NavigateSearchTopicItem radioItem = (NavigateSearchTopicItem)item;
                    temp = new UserChannel(radioItem.keyword, "radio", radioItem.name);
                    break;
                case 34:
                    NavigateSearchTopicItem areaItem = (NavigateSearchTopicItem)item;
                    temp = new UserChannel(areaItem.keyword, "area", areaItem.name);
                    break;
                // Ids without a case here, such as 20 or 26 which toChannelType knows, produce no
                // channel and are dropped.
                default:
                    break;
                }

                if (temp != null) {
                    channels.add(temp);
                }
            }
        } else {
            channels = new ArrayList<UserChannel>();
        }
        
        return channels;
    }


    /**
     * Maps a numeric item id to its channel-type string and returns null for unlisted ids. It also
     * covers 20 (cover) and 26 (subject), which toNavigateItems never creates.
     */
    public static String toChannelType(String name, int itemType) {
        String channelType = null;
        switch (itemType) {
        case 1:
            channelType = "focus";
            break;
        case 20:
            channelType = "cover";
            break;
        case 4:
            channelType = "beauty";
            break;
        case 25:
            channelType = "meizitu";
            break;
        case 7:
            channelType = "search";
            break;
        case 9:
            channelType = "local";
            break;
        case 0:
            // Id 0 is compared with CHOSEN_NAME, the name getDisplayName returns for the
            // recommended channel; any other name, RECOMMEND_NAME included, gives "info".
            if (CHOSEN_NAME.equals(name)) {
                channelType = "chosen";
            } else {
                channelType = "info";
            }
            break;
        case 22:
            channelType = "tag";
            break;
        case 21:
            channelType = "author";
            break;
        case 31:
            channelType = "newsman";
            break;
        case 26:
            channelType = "subject";
            break;
        case 24:
            channelType = "news";
            break;
        case 32:
            channelType = "image";
            break;
        case 33:
            channelType = "radio";
            break;
        case 34:
            channelType = "area";
            break;
        default:
            break;
        }

        return channelType;
    }
    
    /**
     * Id 31 gives newsman, 24 gives other, and any other id gives mediarank.
     */
    public static String getRankType(int itemType) {
        return (itemType == 31) ? "newsman" : 
            (itemType == 24) ? "other" : "mediarank";
    }
    /**
     * newsman gives 31, and every other value, mediarank and null included, gives 24. For example,
     * getRankType(5) is mediarank, which parses back to 24.
     */
    public static int parseRankType(String type) {
        return ("newsman".equals(type)) ? 31 : 
            ("mediarank".equals(type)) ? 24 : 24;
    }

    /**
     * Writes id, type and name for each channel, while fromJson reads back only type and name.
     */
    public static JSONArray toJson(ArrayList<UserChannel> items) throws JSONException {
        JSONArray jsonArr = new JSONArray();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                UserChannel item = items.get(i);

                JSONObject jsonObj = new JSONObject();
                jsonObj.put("id", item.id);
                jsonObj.put("type", item.type);
                jsonObj.put("name", item.name);

                jsonArr.put(jsonObj);
            }
        }
        return jsonArr;
    }

    public static ArrayList<NavigateItem> fromJson(String strLog) throws JSONException {
        // Null or empty input gives an empty list, while malformed JSON or a non-object element
        // throws JSONException to the caller.
        if (!Utils.isEmpty(strLog)) {
            JSONArray jsonArr = new JSONArray(strLog);

            ArrayList<UserChannel> channels = new ArrayList<UserChannel>();
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObj = jsonArr.getJSONObject(i);
                // optString returns an empty string for a missing key, so a missing type produces
                // no item in toNavigateItems. Keyword, tag and id are not read from the JSON here.
                UserChannel channel = new UserChannel(jsonObj.optString("type"), jsonObj.optString("name"));
                channels.add(channel);
            }

            return toNavigateItems(channels);
        } else {
            return new ArrayList<NavigateItem>();
        }
    }

    /**
     * Consulted only by getLabel and filled once in the static block below.
     */
    private static HashMap<String, String> LABEL_MAP = new HashMap<String, String>();
    static {
        LABEL_MAP.put("tag", "话题");
        LABEL_MAP.put("media", "媒体");
        LABEL_MAP.put("author", "百家");
        LABEL_MAP.put("area", "地区");
    }
    
    /**
     * Writes part1 as type, part2 as name and part3 as id, one object per key; null gives an empty
     * array.
     */
    public static JSONArray serializeTripleKeys(ArrayList<TripleKey> keys) throws JSONException {
        JSONArray jsonArr = new JSONArray();
        if (keys != null) {
            for (int i = 0; i < keys.size(); i++) {
                TripleKey item = keys.get(i);

                JSONObject jsonObj = new JSONObject();
                jsonObj.put("type", item.part1);
                jsonObj.put("name", item.part2);
                jsonObj.put("id", item.part3);

                jsonArr.put(jsonObj);
            }
        }
        return jsonArr;
	}
		
    public static ArrayList<TripleKey> toTripleKeys(ArrayList<TabItem> tabs) {
        ArrayList<TripleKey> items = null;
        if (tabs != null) {
            items = new ArrayList<TripleKey>();
            
            for (int i = 0; i < tabs.size(); i++) {
                TabItem item = tabs.get(i);

                TripleKey temp = null;
                // Tab type 1 maps to news, 103 to beauty and 104 to meizitu, each keeping key and
                // extra; any other tab type is dropped.
                switch (item.type) {
				case 1:
                    temp = new TripleKey("news", item.key, item.extra);
                    break;
                case 103:
                    temp = new TripleKey("beauty", item.key, item.extra);
                    break;
                case 104:
                    temp = new TripleKey("meizitu", item.key, item.extra);
                    break;
                default:
                    break;
                }

                if (temp != null) {
                    items.add(temp);
                }
            }
        } else {
            items = new ArrayList<TripleKey>();
        }
            
        return items;
	}

    /**
     * Returns null for any key not in LABEL_MAP, such as "news".
     */
    public static String getLabel(String key) {
        return LABEL_MAP.get(key);
    }
}
