/*
 * Part of the news server's replacement (see NewsServer): the news server's search, comment and
 * user endpoints. Search goes to UserSearch; here are an article's comments (listed, posted,
 * supported), a user's own comments and the replies and supports they got, collections, and the
 * user's synced data (channels, push settings), info and model. A user is whom the request names:
 * the signed-in session's bduss, else the device's cuid (in a usage log: its head's bduss, else the
 * device that sent it); collections go by the account's uid, the one id that their requests send.
 * Seeded comments come from the data's "comments", hot words from its "hotwords"; what the app
 * posts is kept in memory while the server runs.
 */
package server;

import static server.Data.array;
import static server.Data.text;
import static server.Data.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserApi implements Api {

    private static final int PAGE = 20;
    private static final int COLLECT_PAGE = 10;
    /** The answer to a request that names nothing the server has, or lacks what it needs. */
    private static final int UNKNOWN = 1;
    /** The answer to a request whose account is unknown. */
    private static final int NO_ACCOUNT = 6;
    /** The collect list's answer when the user has collected nothing. */
    private static final int NO_COLLECTS = 112;
    private static final String OK = "{\"errno\":0}";
    private static final Comparator<JsonObject> NEWEST = Comparator.comparingLong((JsonObject o) -> ts(o)).reversed();
    private static final Comparator<JsonObject> HOT = Comparator
            .comparingInt(UserApi::supportCount).reversed().thenComparing(NEWEST);

    private final Data data;
    private final UserSearch search;
    /** Collected news by uid, newest first: {nid, ts}. */
    private final Map<String, List<JsonObject>> collects = new HashMap<String, List<JsonObject>>();
    /** The data each user synced last. */
    private final Map<String, JsonObject> userData = new HashMap<String, JsonObject>();
    /** The uid signed in on each device (cuid), as the collect list requests tell. */
    private final Map<String, String> deviceUid = new HashMap<String, String>();
    /** Supports of comments: {cid, nid, user, ts}. */
    private final List<JsonObject> supports = new ArrayList<JsonObject>();
    /** When each user last fetched the first page of replies to their comments. */
    private final Map<String, Long> feedSeen = new HashMap<String, Long>();
    private long lastTime;

    UserApi(Data data) {
        this.data = data;
        search = new UserSearch(data);
    }

    @Override
    public synchronized Object answer(Call call) {
        if ("nssug.baidu.com".equals(call.host)) {
            return "/su".equals(call.path) ? search.su(call) : null;
        }
        if (!"localhost".equals(call.host)) {
            return null;
        }
        switch (call.endpoint) {
            case "suggestion": return search.suggestion(call);
            case "searchnews": return search.searchnews(call);
            case "hotwordnews": return search.hotwordnews(call);
            case "newsmansearchsug": return search.newsmansearchsug(call);
            case "gethatemodel": return search.gethatemodel(call);
            case "getcomments": return getcomments(call);
            case "comment": return comment(call);
            case "support": return support(call);
            case "getusercomment": return getusercomment(call);
            case "getuserfeed": return getuserfeed(call);
            case "collect": return collect(call);
            case "delcollect": return delcollect(call);
            case "getcollectlist": return getcollectlist(call);
            case "getuserdata": return getuserdata(call);
            case "setuserdata": return setuserdata(call);
            case "getuserinfo": return getuserinfo(call);
            case "getusermodel": return getusermodel(call);
            default: return null;
        }
    }

    /**
     * The comments of nid in the order asked (hot or time): after the one of time ts (0: from the
     * first), pn of them (the app sends the count it wants); the most supported ones on the first.
     */
    private String getcomments(Call call) {
        String nid = call.param("nid");
        if (find(nid) == null) {
            return error(UNKNOWN);
        }
        boolean hot = !"time".equals(call.param("order"));
        List<JsonObject> list = commentsOf(nid, hot ? HOT : NEWEST);
        long cursor = parseLong(call.param("ts"));
        int from = cursor == 0 ? 0 : hot ? after(list, cursor) : newerCount(list, cursor);
        int count = call.intParam("pn", PAGE);
        JsonObject answer = new JsonObject();
        answer.addProperty("hasmore", from + count < list.size());
        answer.add("comments", shown(Data.page(list, from, count)));
        if (cursor == 0) {
            List<JsonObject> hottest = commentsOf(nid, HOT);
            hottest.removeIf(comment -> supportCount(comment) == 0);
            answer.add("hot_comments", shown(Data.page(hottest, 0, 3)));
        }
        return Data.ok(answer);
    }

    /** A signed-in user's comment on nid, or reply to the comment reply_id. */
    private String comment(Call call) {
        String nid = call.param("nid");
        String text = call.param("text").trim();
        String bduss = call.param("bduss");
        if (find(nid) == null || text.isEmpty() || bduss.isEmpty()) {
            return error(UNKNOWN);
        }
        JsonObject comment = new JsonObject();
        long time = now();
        comment.addProperty("id", "c" + time);
        comment.addProperty("nid", nid);
        // No account server tells the name behind a session; the session's first letters stand in.
        comment.addProperty("user_name", "网友" + bduss.substring(0, Math.min(4, bduss.length())));
        comment.addProperty("text", text);
        comment.addProperty("ts", time);
        comment.addProperty("support_count", 0);
        JsonObject replied = comment(nid, call.param("reply_id"));
        if (replied != null) {
            comment.addProperty("is_reply", 1);
            comment.addProperty("reply_id", text(replied, "id"));
            comment.addProperty("reply_user_name", text(replied, "user_name"));
        }
        comment.addProperty("user", user(call));
        data.array("comments").add(comment);
        data.keep(call);
        return OK;
    }

    /** One more support for the comment comment_id of nid. */
    private String support(Call call) {
        JsonObject comment = comment(call.param("nid"), call.param("comment_id"));
        if (comment == null) {
            return error(UNKNOWN);
        }
        comment.addProperty("support_count", supportCount(comment) + 1);
        JsonObject support = new JsonObject();
        support.addProperty("cid", text(comment, "id"));
        support.addProperty("nid", text(comment, "nid"));
        support.addProperty("user", user(call));
        support.addProperty("ts", now());
        supports.add(support);
        data.keep(call);
        return OK;
    }

    /** The user's own comments, newest first, from the cursor ts on. */
    private String getusercomment(Call call) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject comment : commentsBy(user(call))) {
            JsonObject replied = comment(text(comment, "nid"), text(comment, "reply_id"));
            mine.add(entry(comment, "", text(comment, "user_name"), text(comment, "text"), ts(comment), replied));
        }
        return userPage(call, mine);
    }

    /** The replies (action 1) and supports (action 2) that the user's comments got. */
    private String getuserfeed(Call call) {
        String user = user(call);
        if (parseLong(call.param("ts")) == 0) {
            feedSeen.put(user, now());
        }
        return userPage(call, feed(user));
    }

    private List<JsonObject> feed(String user) {
        Map<String, JsonObject> mine = new HashMap<String, JsonObject>();
        for (JsonObject comment : commentsBy(user)) {
            mine.put(text(comment, "id"), comment);
        }
        List<JsonObject> feed = new ArrayList<JsonObject>();
        for (JsonObject reply : data.objects("comments")) {
            JsonObject replied = mine.get(text(reply, "reply_id"));
            if (replied != null && !user.equals(text(reply, "user"))) {
                feed.add(entry(reply, "1", text(reply, "user_name"), text(reply, "text"), ts(reply), replied));
            }
        }
        for (JsonObject support : supports) {
            JsonObject supported = mine.get(text(support, "cid"));
            if (supported != null && !user.equals(text(support, "user"))) {
                feed.add(entry(supported, "2", "", "", ts(support), supported));
            }
        }
        return feed;
    }

    /** Collects nid, or the news of the comma-separated urls, for the uid sent as bduss. */
    private String collect(Call call) {
        String uid = call.param("bduss");
        List<String> nids = new ArrayList<String>();
        for (String url : call.param("urls").split(",")) {
            JsonObject news = byUrl(url);
            if (news != null) {
                nids.add(text(news, "nid"));
            }
        }
        String nid = call.param("nid");
        if (uid.isEmpty() || (!nid.isEmpty() && find(nid) == null) || (nid.isEmpty() && nids.isEmpty())) {
            return error(UNKNOWN);
        }
        nids.add(nid);
        List<JsonObject> list = collects.computeIfAbsent(uid, key -> new ArrayList<JsonObject>());
        for (String collected : nids) {
            if (!collected.isEmpty() && list.stream().noneMatch(item -> collected.equals(text(item, "nid")))) {
                JsonObject item = new JsonObject();
                item.addProperty("nid", collected);
                item.addProperty("ts", now());
                list.add(0, item);
            }
        }
        data.keep(call);
        return OK;
    }

    /** Drops the collected news that nid names (comma-separated ids or urls) for the uid sent as bduss. */
    private String delcollect(Call call) {
        List<JsonObject> list = collects.get(call.param("bduss"));
        if (list == null) {
            return error(UNKNOWN);
        }
        List<String> gone = Arrays.asList(call.param("nid").split(","));
        list.removeIf(item -> {
            JsonObject news = find(text(item, "nid"));
            return gone.contains(text(item, "nid")) || (news != null && gone.contains(text(news, "url")));
        });
        data.keep(call);
        return OK;
    }

    /** The uid's collected news, newest first: action "0" the first page, else a ts cursor. */
    private String getcollectlist(Call call) {
        String uid = call.param("uid");
        if (uid.isEmpty()) {
            return error(NO_ACCOUNT);
        }
        deviceUid.put(call.param("cuid"), uid);
        List<JsonObject> list = collects.getOrDefault(uid, new ArrayList<JsonObject>());
        long cursor = parseLong(call.param("action"));
        int from = cursor == 0 ? 0 : newerCount(list, cursor);
        List<JsonObject> page = Data.page(list, from, COLLECT_PAGE);
        JsonObject answer = new JsonObject();
        answer.addProperty("ts", page.isEmpty() ? call.param("action") : String.valueOf(ts(page.get(page.size() - 1))));
        answer.addProperty("hasmore", from + COLLECT_PAGE < list.size());
        List<String> nids = new ArrayList<String>();
        for (JsonObject item : page) {
            nids.add(text(item, "nid"));
        }
        answer.add("news", newsOf(nids));
        if (list.isEmpty()) {
            JsonObject none = new JsonObject();
            none.addProperty("errno", NO_COLLECTS);
            none.add("data", answer);
            return none.toString();
        }
        return Data.ok(answer);
    }

    /** The data the user synced last. */
    private String getuserdata(Call call) {
        JsonObject kept = userData.get(user(call));
        return kept == null ? error(UNKNOWN) : Data.ok(kept);
    }

    /** Keeps the user's data (text: {"tag": channels, "push": push settings}). */
    private String setuserdata(Call call) {
        JsonElement text;
        try {
            text = JsonParser.parseString(call.param("text"));
        } catch (JsonParseException e) {
            return error(UNKNOWN);
        }
        if (!text.isJsonObject()) {
            return error(UNKNOWN);
        }
        userData.put(user(call), text.getAsJsonObject());
        data.keep(call);
        return OK;
    }

    /**
     * The user's counts and the news they read (commented, supported, collected or read as their
     * usage logs report), 20 from read_news on; rank is the share of other commenters who did less,
     * home the city most of that news is about.
     */
    private String getuserinfo(Call call) {
        String user = user(call);
        List<String> read = reads(call);
        int comments = commentsBy(user).size();
        JsonObject info = new JsonObject();
        info.addProperty("read_count", read.size());
        info.addProperty("read_count_text", "已读" + read.size() + "篇，评论" + comments + "条");
        info.addProperty("comment_count", comments);
        info.addProperty("collect_count", collectsOf(call).size());
        info.addProperty("rank", String.valueOf(rank(user)));
        info.addProperty("unread_comment", feed(user).stream()
                .filter(entry -> ts(entry) > feedSeen.getOrDefault(user, 0L)).count());
        info.addProperty("home", home(read));
        info.add("read_news", newsOf(Data.page(read, call.intParam("read_news", 0), PAGE)));
        return Data.ok(info);
    }

    /** What the user likes: the tags of the news they read and the channels they keep, by weight. */
    private String getusermodel(Call call) {
        Map<String, Integer> likes = new LinkedHashMap<String, Integer>();
        for (String nid : reads(call)) {
            JsonObject news = find(nid);
            for (JsonElement tag : news != null && news.has("tag") ? news.getAsJsonArray("tag") : new JsonArray()) {
                likes.merge(tag.getAsString(), 1, Integer::sum);
            }
        }
        JsonObject kept = userData.get(user(call));
        for (JsonElement channel : kept != null && kept.has("tag") ? kept.getAsJsonArray("tag") : new JsonArray()) {
            if (!"chosen".equals(text(channel.getAsJsonObject(), "type"))) {
                likes.merge(text(channel.getAsJsonObject(), "name"), 1, Integer::sum);
            }
        }
        List<JsonObject> like = new ArrayList<JsonObject>();
        likes.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).forEach(entry -> {
            JsonObject item = new JsonObject();
            item.addProperty("name", entry.getKey());
            item.addProperty("weight", entry.getValue());
            like.add(item);
        });
        JsonObject model = new JsonObject();
        model.add("like", array(like));
        model.add("hate", new JsonArray());
        return Data.ok(model);
    }

    /** The nids the user commented, supported, collected or read, the latest first. */
    private List<String> reads(Call call) {
        String user = user(call);
        List<JsonObject> acts = commentsBy(user);
        acts.addAll(where(supports, "user", user));
        acts.addAll(collectsOf(call));
        acts.addAll(logReads(user));
        acts.sort(NEWEST);
        Set<String> nids = new LinkedHashSet<String>();
        for (JsonObject act : acts) {
            nids.add(text(act, "nid"));
        }
        return new ArrayList<String>(nids);
    }

    /**
     * The news that the user's usage logs report read, each by the time spent on its article
     * (action_news_time_period): {nid, ts}.
     */
    private List<JsonObject> logReads(String user) {
        List<JsonObject> reads = new ArrayList<JsonObject>();
        for (JsonObject posted : data.objects("logs")) {
            String bduss = text(posted.getAsJsonObject("head"), "bduss");
            if (!posted.has("head") || !user.equals(bduss.isEmpty() ? "cuid:" + text(posted, "cuid") : "bduss:" + bduss)) {
                continue;
            }
            for (JsonElement element : posted.getAsJsonArray("log")) {
                JsonObject event = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
                JsonElement about = event.get("data");
                String nid = about != null && about.isJsonObject() ? text(about.getAsJsonObject(), "nid") : "";
                if ("action_news_time_period".equals(text(event, "act")) && find(nid) != null) {
                    JsonObject read = new JsonObject();
                    read.addProperty("nid", nid);
                    read.addProperty("ts", text(event, "tm"));
                    reads.add(read);
                }
            }
        }
        return reads;
    }

    /** The city that most of the news holds (those about a city), or "". */
    private String home(List<String> nids) {
        Map<String, Integer> cities = new HashMap<String, Integer>();
        for (String nid : nids) {
            JsonObject news = find(nid);
            if (news != null && !text(news, "city").isEmpty()) {
                cities.merge(text(news, "city"), 1, Integer::sum);
            }
        }
        return cities.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse("");
    }

    /** The collections of the account signed in on the device, when the request is signed in. */
    private List<JsonObject> collectsOf(Call call) {
        String uid = deviceUid.get(call.param("cuid"));
        return call.param("bduss").isEmpty() || uid == null ? new ArrayList<JsonObject>()
                : collects.getOrDefault(uid, new ArrayList<JsonObject>());
    }

    /** The percent of the other commenters and supporters who did less than the user. */
    private int rank(String user) {
        Map<String, Integer> acts = new HashMap<String, Integer>();
        for (JsonObject comment : data.objects("comments")) {
            acts.merge(comment.has("user") ? text(comment, "user") : "name:" + text(comment, "user_name"), 1, Integer::sum);
        }
        for (JsonObject support : supports) {
            acts.merge(text(support, "user"), 1, Integer::sum);
        }
        int mine = acts.getOrDefault(user, 0);
        acts.remove(user);
        long fewer = acts.values().stream().filter(count -> count < mine).count();
        return acts.isEmpty() ? 0 : (int) (100 * fewer / acts.size());
    }

    /** A page of the user center's entries, newest first, after the cursor ts (0: the first). */
    private static String userPage(Call call, List<JsonObject> entries) {
        entries.sort(NEWEST);
        long cursor = parseLong(call.param("ts"));
        int from = cursor == 0 ? 0 : newerCount(entries, cursor);
        List<JsonObject> page = Data.page(entries, from, PAGE);
        JsonObject answer = new JsonObject();
        answer.addProperty("ts", page.isEmpty() ? call.param("ts") : text(page.get(page.size() - 1), "ts"));
        answer.addProperty("hasmore", from + PAGE < entries.size());
        answer.add("list", array(page));
        return Data.ok(answer);
    }

    /** An entry of the user center: a comment (cid), what it answers (reply) and its news. */
    private JsonObject entry(JsonObject comment, String action, String userName, String text, long time,
            JsonObject replied) {
        JsonObject entry = new JsonObject();
        entry.addProperty("cid", text(comment, "id"));
        entry.addProperty("action", action);
        entry.addProperty("user_name", userName);
        entry.addProperty("text", text);
        entry.addProperty("ts", String.valueOf(time));
        if (replied != null) {
            JsonObject reply = new JsonObject();
            reply.addProperty("cid", text(replied, "id"));
            reply.addProperty("text", text(replied, "text"));
            reply.addProperty("user_name", text(replied, "user_name"));
            JsonArray replies = new JsonArray();
            replies.add(reply);
            entry.add("reply", replies);
        }
        JsonObject news = find(text(comment, "nid"));
        if (news != null) {
            entry.add("news", news);
        }
        return entry;
    }

    private List<JsonObject> commentsOf(String nid, Comparator<JsonObject> order) {
        List<JsonObject> list = where(data.objects("comments"), "nid", nid);
        list.sort(order);
        return list;
    }

    private List<JsonObject> commentsBy(String user) {
        return where(data.objects("comments"), "user", user);
    }

    /** The comment id of nid, or null. */
    private JsonObject comment(String nid, String id) {
        for (JsonObject comment : data.objects("comments")) {
            if (!id.isEmpty() && id.equals(text(comment, "id")) && nid.equals(text(comment, "nid"))) {
                return comment;
            }
        }
        return null;
    }

    /** Comments as the app gets them: without whose session posted them. */
    private static JsonArray shown(List<JsonObject> comments) {
        JsonArray shown = new JsonArray();
        for (JsonObject comment : comments) {
            JsonObject copy = comment.deepCopy();
            copy.remove("user");
            shown.add(copy);
        }
        return shown;
    }

    /** The news items of the nids, those the data has. */
    private JsonArray newsOf(List<String> nids) {
        JsonArray news = new JsonArray();
        for (String nid : nids) {
            JsonObject found = find(nid);
            if (found != null) {
                news.add(found);
            }
        }
        return news;
    }

    /** The news item nid: one of the data's news, else any item of the data (not a comment) with that nid. */
    private JsonObject find(String nid) {
        JsonObject news = data.news(nid);
        synchronized (data) {
            for (Map.Entry<String, JsonElement> key : data.root.entrySet()) {
                if (news == null && !nid.isEmpty() && !"comments".equals(key.getKey())) {
                    news = findIn(key.getValue(), nid);
                }
            }
        }
        return news;
    }

    private static JsonObject findIn(JsonElement element, String nid) {
        if (element.isJsonObject() && nid.equals(text(element.getAsJsonObject(), "nid"))) {
            return element.getAsJsonObject();
        }
        Iterable<JsonElement> children = element.isJsonArray() ? element.getAsJsonArray()
                : element.isJsonObject() ? element.getAsJsonObject().asMap().values() : new JsonArray();
        for (JsonElement child : children) {
            JsonObject found = findIn(child, nid);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private JsonObject byUrl(String url) {
        for (JsonObject news : data.objects("news")) {
            if (!url.isEmpty() && url.equals(text(news, "url"))) {
                return news;
            }
        }
        return null;
    }

    /** Who asks: the signed-in session, else the device. */
    private static String user(Call call) {
        return call.param("bduss").isEmpty() ? "cuid:" + call.param("cuid") : "bduss:" + call.param("bduss");
    }

    /** How many of the newest-first list are not older than time. */
    private static int newerCount(List<JsonObject> list, long time) {
        return (int) list.stream().filter(item -> ts(item) >= time).count();
    }

    /** The position after the item of time ts (the end when none has it). */
    private static int after(List<JsonObject> list, long time) {
        for (int i = 0; i < list.size(); i++) {
            if (ts(list.get(i)) == time) {
                return i + 1;
            }
        }
        return list.size();
    }

    private static int supportCount(JsonObject comment) {
        return (int) parseLong(text(comment, "support_count"));
    }

    private static long ts(JsonObject item) {
        return parseLong(text(item, "ts"));
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A time in ms, later than any given before, so that it orders and names what is posted. */
    private long now() {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        return lastTime;
    }

    private static String error(int errno) {
        return "{\"errno\":" + errno + "}";
    }
}
