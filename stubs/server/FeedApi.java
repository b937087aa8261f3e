/*
 * Part of the news server's replacement (see NewsServer): the feed and the article. The chosen list,
 * the tag, info, search and headline lists, news by id, subjects, columnists and the Baijia list,
 * channel and tag suggestions, the article's body, extras, votes and plain page. The update check,
 * feedback, cover and usage logs are in FeedService.
 */
package server;

import static server.Data.array;
import static server.Data.error;
import static server.Data.find;
import static server.Data.text;
import static server.Data.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public class FeedApi implements Api {

    /** The channel name whose banners the chosen list shows. */
    private static final String CHOSEN = "\u63a8\u8350";

    private final Data data;
    private final FeedService service;

    FeedApi(Data data) {
        this.data = data;
        service = new FeedService(data);
    }

    @Override
    public Object answer(Call call) {
        if (!"localhost".equals(call.host) || call.path.startsWith("/stat/")) {
            return service.answer(call);
        } else if (call.path.startsWith("/news/page/")) {
            return page(call.endpoint);
        } else if (!call.path.equals("/news/" + call.endpoint)) {
            return null;
        }
        switch (call.endpoint) {
            case "chosenlist": return chosen(call);
            case "recommendlist": return recommendList(call);
            case "focusnews": return focus(call);
            case "recommendinfo": return byIds(call.param("nids"));
            case "pagingnews": return paging(call);
            case "getcolumnnews": return column(call);
            case "getbaijialist": return baijia();
            case "getkeywordtag": return keywordTags(call.param("keyword"));
            case "getrecommendtag": return recommendTags(call.param("name"), call.intParam("count", 12));
            case "getrecommendlist": return recommendLists(call);
            case "getnewsbody": return one(data.news(call.param("nid")));
            case "instantfulltext": return one(byUrl(call.param("url")));
            case "getbodyinfo": return bodyInfo(data.news(call.param("nid")));
            case "newssupport": return vote(call);
            case "getzinfo": return subject(call.param("z_id"));
            default: return service.answer(call);
        }
    }

    /** 推荐: all news, newest pull first; the footer asks for the page older than the pull time in "type". */
    private String chosen(Call call) {
        int count = call.intParam("an", 20);
        if (call.params.containsKey("type")) {
            long before = cursor(call.param("type"));
            return Data.ok(page(news(item -> pull(item) < before), count));
        }
        // A pull asks for the newest page; "total" tells how many came after the newest one the app holds.
        long held = number(call.param("nid"));
        JsonObject page = page(news(item -> true), count);
        page.addProperty("total", news(item -> pull(item) > held).size());
        page.add("toppic", banners(CHOSEN));
        return Data.ok(page);
    }

    /**
     * A tag's (or info channel's) list, or the news that mention the words of a search: up to "ln"
     * news, the first "an" of them whole and the rest by id (the app asks recommendinfo for them),
     * with the opinion header of the product whose tag it is.
     */
    private String recommendList(Call call) {
        String topic = call.param("topic");
        String type = call.param("type");
        List<JsonObject> found = news("search".equals(type) ? item -> mentions(item, topic)
                : "chosen".equals(type) ? item -> true : item -> tagged(item, topic));
        List<JsonObject> listed = Data.page(found, 0, call.intParam("ln", 200));
        int whole = call.intParam("an", 20);
        JsonObject page = page(listed, listed.size());
        JsonArray news = new JsonArray();
        for (int i = 0; i < listed.size(); i++) {
            news.add(i < whole ? listed.get(i) : idOf(listed.get(i)));
        }
        page.add("news", news);
        page.addProperty("hasmore", found.size() > listed.size());
        if ("1".equals(call.param("withtoppic"))) {
            page.add("toppic", banners(topic));
        }
        JsonObject product = find(data.objects("products"), "tag", topic);
        if (product != null) {
            page.add("sentiment", sentiment(product));
        }
        return Data.ok(page);
    }

    /** The headline class's list, paged by the cursor "st" of the page before (sent as "time"). */
    private String focus(Call call) {
        String name = call.param("class");
        long before = cursor(call.param("time"));
        JsonObject page = page(news(item -> tagged(item, name) && pull(item) < before), call.intParam("rn", 20));
        if (before == Long.MAX_VALUE && "1".equals(call.param("withtoppic"))) {
            page.add("toppic", banners(name));
        }
        return Data.ok(page);
    }

    /** The news of the comma-separated ids, whole, in their order; unknown ids are left out. */
    private String byIds(String nids) {
        JsonArray found = new JsonArray();
        for (String nid : nids.split(",")) {
            JsonObject item = data.news(nid.trim());
            if (item != null) {
                found.add(item);
            }
        }
        return found.isEmpty() ? error() : Data.ok(with("news", found));
    }

    /**
     * A banner's data set, paged by the cursor "ts": the news of the channel whose id is "id"
     * (dataset "channel") or of the tag named by it (dataset "tag").
     */
    private String paging(Call call) {
        String id = call.param("id");
        String dataset = call.param("dataset");
        String tag = "channel".equals(dataset) ? text(find(data.objects("channels"), "id", id), "name")
                : "tag".equals(dataset) ? id : "";
        if (tag.isEmpty()) {
            return error();
        }
        long before = cursor(call.param("ts"));
        return Data.ok(page(news(item -> tagged(item, tag) && pull(item) < before), call.intParam("rn", 20)));
    }

    /** A columnist's news (items whose "author" is the id), paged by the cursor "time". */
    private String column(Call call) {
        String author = call.param("id");
        if (find(data.objects("authors"), "id", author) == null) {
            return error();
        }
        long before = cursor(call.param("time"));
        return Data.ok(page(news(item -> author.equals(text(item, "author")) && pull(item) < before),
                call.intParam("ln", 20)));
    }

    /** Each columnist with their newest news. */
    private String baijia() {
        JsonArray groups = new JsonArray();
        for (JsonObject author : data.objects("authors")) {
            String id = text(author, "id");
            JsonObject group = entry(id, "author", text(author, "name"));
            group.add("news", array(Data.page(news(item -> id.equals(text(item, "author"))), 0, 3)));
            groups.add(group);
        }
        return Data.ok(with("baijia", groups));
    }

    /** The channels named as typed, then the tags that hold the word, else a search for it. */
    private String keywordTags(String word) {
        if (word.trim().isEmpty()) {
            return error();
        }
        JsonArray found = array(where(data.objects("channels"), "name", word));
        for (String tag : tags(item -> true)) {
            if (tag.contains(word)) {
                found.add(entry(tag, "tag", tag));
            }
        }
        if (found.isEmpty()) {
            found.add(entry(word, "search", word));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", 0);
        answer.add("data", found);
        return answer.toString();
    }

    /** Tags found beside the named one on news (all tags when none is named), and the channels. */
    private String recommendTags(String name, int count) {
        JsonArray recommend = new JsonArray();
        for (String tag : tags(item -> name.isEmpty() || tagged(item, name))) {
            if (recommend.size() < count && !tag.equals(name)) {
                recommend.add(entry(tag, "tag", tag));
            }
        }
        JsonObject answer = with("recommend", recommend);
        answer.add("class", array(data.objects("channels")));
        return Data.ok(answer);
    }

    /**
     * For each asked type (tag, channel, media, author) a batch of "count" entries: those after the
     * one named "id" (the last of the batch shown before), round again from the start. The channels
     * end with a picture channel (type image) for each tag of the news with pictures; the media
     * start with a channel of picture sets (type beauty) for each topic of the sets and a gallery
     * (type meizitu) for each tag of the tag pictures, then list the sources by their ids.
     */
    private String recommendLists(Call call) {
        JsonObject answer = new JsonObject();
        for (String type : call.param("type").split(",")) {
            List<JsonObject> entries = new ArrayList<JsonObject>();
            if ("tag".equals(type)) {
                tags(item -> true).forEach(tag -> entries.add(entry(tag, "tag", tag)));
            } else if ("channel".equals(type)) {
                entries.addAll(data.objects("channels"));
                tags(item -> item.has("imageurls")).forEach(tag -> entries.add(entry(tag, "image", tag)));
            } else if ("media".equals(type)) {
                values("picsets", "topics").forEach(topic -> entries.add(entry(topic, "beauty", topic)));
                values("tagpics", "tags").forEach(tag -> entries.add(entry(tag, "meizitu", tag)));
                data.objects("sources").forEach(source -> entries.add(entry(text(source, "id"), "news", text(source, "name"))));
            } else if ("author".equals(type)) {
                data.objects("authors").forEach(author -> entries.add(entry(text(author, "id"), "author", text(author, "name"))));
            }
            answer.add(type, array(batch(entries, call.param("id"), call.intParam("count", 12))));
        }
        return Data.ok(answer);
    }

    private static List<JsonObject> batch(List<JsonObject> entries, String after, int count) {
        int start = 0;
        for (int i = 0; i < entries.size(); i++) {
            start = after.equals(text(entries.get(i), "name")) ? i + 1 : start;
        }
        List<JsonObject> batch = new ArrayList<JsonObject>();
        for (int i = 0; i < Math.min(count, entries.size()); i++) {
            batch.add(entries.get((start + i) % entries.size()));
        }
        return batch;
    }

    /** One news item, whole, as the app's single-news parsers read it. */
    private String one(JsonObject item) {
        return item == null ? error() : Data.ok(with("news", array(List.of(item))));
    }

    private JsonObject byUrl(String url) {
        for (JsonObject item : data.objects("news")) {
            if (!url.isEmpty() && url.equals(text(item, "url"))) {
                return item;
            }
        }
        return null;
    }

    /** The article's extras: its votes and comment count, its tags each with a news of it, related news, its sentiment. */
    private String bodyInfo(JsonObject item) {
        if (item == null) {
            return error();
        }
        JsonObject count = new JsonObject();
        count.addProperty("up", number(text(item, "up")));
        count.addProperty("down", number(text(item, "down")));
        count.addProperty("comment", comments(text(item, "nid")));
        JsonArray tags = new JsonArray();
        JsonArray related = new JsonArray();
        for (String tag : tags(other -> other == item)) {
            List<JsonObject> others = news(other -> other != item && tagged(other, tag));
            JsonObject entry = entry(tag, "tag", tag);
            entry.addProperty("nid", others.isEmpty() ? "" : text(others.get(0), "nid"));
            entry.addProperty("news_title", others.isEmpty() ? "" : text(others.get(0), "title"));
            entry.addProperty("is_subscribed", "0");
            tags.add(entry);
            others.stream().filter(other -> related.size() < 3 && !related.contains(other)).forEach(related::add);
        }
        JsonObject info = with("count", count);
        info.add("tag", tags);
        info.add("related_news", related);
        if (item.has("sentiment")) {
            info.add("sentiment", item.get("sentiment"));
        }
        return Data.ok(info);
    }

    /** A product's opinion header, as the feed parsers read it: its ids, name, kind and comment counts. */
    private static JsonObject sentiment(JsonObject product) {
        JsonObject stats = LocalApi.stats(product);
        JsonObject sentiment = new JsonObject();
        for (String key : new String[] {"bid", "pid", "name", "good_count", "middle_count", "bad_count"}) {
            sentiment.add(key, stats.get(key));
        }
        sentiment.addProperty("tag_type", text(product, "tag_type"));
        return sentiment;
    }

    /** The comments on the news that the comment endpoints keep under "comments". */
    private int comments(String nid) {
        return where(data.objects("comments"), "nid", nid).size();
    }

    /** An up or down vote on a news item: counted on the item while the server runs. */
    private String vote(Call call) {
        JsonObject item = data.news(call.param("nid"));
        String type = call.param("type");
        if (item == null || !type.equals("up") && !type.equals("down")) {
            return error();
        }
        synchronized (data) {
            item.addProperty(type, number(text(item, type)) + 1);
        }
        data.keep(call);
        return Data.ok(null);
    }

    /** A subject: its colours and title, its head news, and its columns of news, each of its type (z_text, z_textpic). */
    private String subject(String id) {
        JsonObject subject = find(data.objects("subjects"), "z_id", id);
        if (subject == null) {
            return error();
        }
        JsonObject info = subject.deepCopy();
        info.remove("columns");
        JsonObject head = data.news(text(subject, "head"));
        info.add("head", head == null ? new JsonObject() : head);
        JsonArray columns = new JsonArray();
        for (JsonElement element : subject.getAsJsonArray("columns")) {
            JsonObject column = entry("", text(element.getAsJsonObject(), "type"), text(element.getAsJsonObject(), "name"));
            JsonArray news = new JsonArray();
            for (JsonElement nid : element.getAsJsonObject().getAsJsonArray("nids")) {
                JsonObject item = data.news(nid.getAsString());
                if (item != null) {
                    news.add(item);
                }
            }
            column.add("news", news);
            columns.add(column);
        }
        info.add("column", columns);
        return Data.ok(info);
    }

    /** The plain HTML page at a news item's "url", or null (404) for an unknown id. */
    private byte[] page(String nid) {
        JsonObject item = data.news(nid);
        if (item == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(html(text(item, "title"))).append("</title></head><body>\n<h1>").append(html(text(item, "title")))
                .append("</h1>\n<p>").append(html(text(item, "site"))).append("</p>\n");
        for (JsonElement element : item.has("content") ? item.getAsJsonArray("content") : new JsonArray()) {
            JsonObject part = element.getAsJsonObject();
            String type = text(part, "type");
            if ("text".equals(type)) {
                html.append("<p>").append(html(text(part, "data"))).append("</p>\n");
            } else if ("image".equals(type)) {
                html.append("<img src=\"").append(html(url(part, "big"))).append("\">\n");
            } else if ("video_source".equals(type)) {
                html.append("<video controls src=\"").append(html(text(part.getAsJsonObject("data"), "url"))).append("\"></video>\n");
            } else if ("voice".equals(type)) {
                html.append("<audio controls src=\"").append(html(text(part.getAsJsonObject("data"), "android_url"))).append("\"></audio>\n");
            }
        }
        return html.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String url(JsonObject imagePart, String size) {
        JsonObject image = imagePart.getAsJsonObject("data").getAsJsonObject(size);
        return image == null ? "" : text(image, "url");
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- small helpers

    /** The news the filter takes, newest pull first. */
    private List<JsonObject> news(Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject item : data.objects("news")) {
            if (filter.test(item)) {
                found.add(item);
            }
        }
        found.sort(Comparator.comparingLong(FeedApi::pull).reversed());
        return found;
    }

    /** A page: the first count news, whether more follow, and the pull time of its last as the next cursor. */
    private static JsonObject page(List<JsonObject> list, int count) {
        List<JsonObject> shown = Data.page(list, 0, count);
        String cursor = shown.isEmpty() ? "0" : text(shown.get(shown.size() - 1), "pulltime");
        JsonObject page = new JsonObject();
        page.addProperty("ts", cursor);
        page.addProperty("st", cursor);
        page.addProperty("hasmore", list.size() > shown.size());
        page.add("news", array(shown));
        return page;
    }

    /** The banners ("toppic") of the channel, without the server's "channel" key. */
    private JsonArray banners(String channel) {
        JsonArray banners = new JsonArray();
        for (JsonObject banner : data.objects("banners")) {
            if (channel.equals(text(banner, "channel"))) {
                JsonObject copy = banner.deepCopy();
                copy.remove("channel");
                banners.add(copy);
            }
        }
        return banners;
    }

    /** The tags of the news the filter takes, newest news first, leaving out the channels' names. */
    private Set<String> tags(Predicate<JsonObject> filter) {
        Set<String> tags = new LinkedHashSet<String>();
        for (JsonObject item : news(filter)) {
            for (JsonElement tag : item.has("tag") ? item.getAsJsonArray("tag") : new JsonArray()) {
                tags.add(tag.getAsString());
            }
        }
        data.objects("channels").forEach(channel -> tags.remove(text(channel, "name")));
        return tags;
    }

    /** The values of the arrays under key of the objects under group, each once, in order. */
    private Set<String> values(String group, String key) {
        Set<String> values = new LinkedHashSet<String>();
        for (JsonObject object : data.objects(group)) {
            if (object.has(key)) {
                object.getAsJsonArray(key).forEach(value -> values.add(value.getAsString()));
            }
        }
        return values;
    }

    private static boolean tagged(JsonObject item, String tag) {
        return item.has("tag") && item.getAsJsonArray("tag").contains(new JsonPrimitive(tag));
    }

    /** Whether each word of the query is in the item's title, abstract or text. */
    private static boolean mentions(JsonObject item, String query) {
        StringBuilder text = new StringBuilder(text(item, "title")).append('\n').append(text(item, "abs"));
        for (JsonElement part : item.has("content") ? item.getAsJsonArray("content") : new JsonArray()) {
            if ("text".equals(text(part.getAsJsonObject(), "type"))) {
                text.append('\n').append(text(part.getAsJsonObject(), "data"));
            }
        }
        for (String word : query.trim().split("\\s+")) {
            if (word.isEmpty() || text.indexOf(word) < 0) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject idOf(JsonObject item) {
        JsonObject id = new JsonObject();
        id.addProperty("nid", text(item, "nid"));
        return id;
    }

    private static JsonObject entry(String id, String type, String name) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("type", type);
        entry.addProperty("name", name);
        return entry;
    }

    static JsonObject with(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static long pull(JsonObject item) {
        return number(text(item, "pulltime"));
    }

    /** A list cursor: the pull time to go on before, or no bound for "0" or none. */
    private static long cursor(String text) {
        long value = number(text);
        return value > 0 ? value : Long.MAX_VALUE;
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
