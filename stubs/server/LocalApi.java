/*
 * Part of the news server's replacement (see NewsServer): local news and the cities (the first-run
 * city guide's list, a city's news, its weather, the uploaded location) and the opinion charts
 * (products and their comments); the media and journalist ranks and the subscriptions are in
 * LocalMedia.
 */
package server;

import static server.Data.error;
import static server.Data.find;
import static server.Data.text;
import static server.Data.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

public class LocalApi implements Api {

    private final Data data;
    private final LocalMedia media;

    LocalApi(Data data) {
        this.data = data;
        media = new LocalMedia(data);
    }

    @Override
    public Object answer(Call call) {
        if (!"localhost".equals(call.host)) {
            return null;
        }
        switch (call.endpoint) {
            case "getareaconf":
                return areas(call.param("id"));
            case "localnewslist":
                return localNews(call);
            case "localnewsinfo":
                return media.byIds(data.objects("news"), call.param("nids"));
            case "weather":
                return weather(call);
            case "uploadlocation":
                return uploadLocation(call);
            case "getproductlist":
                return products(call);
            case "getpdcomment":
                return productComments(call);
            default:
                return media.answer(call);
        }
    }

    /** The areas under the area id ("0": the provinces), each with whether it has areas under it. */
    private String areas(String id) {
        if (!"0".equals(id) && city(id) == null) {
            return error();
        }
        JsonArray areas = new JsonArray();
        for (JsonObject city : children(id)) {
            JsonObject area = new JsonObject();
            area.addProperty("id", text(city, "id"));
            area.addProperty("name", text(city, "name"));
            area.addProperty("hasmore", !children(text(city, "id")).isEmpty());
            areas.add(area);
        }
        JsonObject answer = new JsonObject();
        answer.add("area", areas);
        return Data.ok(answer);
    }

    /**
     * The news of the city loc ("0", the app's city before one is chosen: the data's first city at
     * the top level), newest first: ln of them, the first an whole, the others by id.
     */
    private String localNews(Call call) {
        JsonObject city = "0".equals(call.param("loc")) ? firstCity() : city(call.param("loc"));
        if (city == null) {
            return error();
        }
        List<JsonObject> news = news(data, item -> text(city, "name").equals(text(item, "city")));
        JsonObject answer = new JsonObject();
        answer.add("news", list(news, call.intParam("an", 20), call.intParam("ln", 200), item -> whole(data, item)));
        return Data.ok(answer);
    }

    /** The city's forecast (by id, else by name), its days dated from today on. */
    private String weather(Call call) {
        JsonObject city = city(call.param("id"));
        if (city == null) {
            city = find(data.objects("cities"), "name", call.param("city"));
        }
        if (city == null || !city.has("weather")) {
            return error();
        }
        JsonArray days = new JsonArray();
        LocalDate date = LocalDate.now();
        for (JsonElement day : city.getAsJsonArray("weather")) {
            JsonObject dated = day.getAsJsonObject().deepCopy();
            dated.addProperty("date", date.toString());
            days.add(dated);
            date = date.plusDays(1);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("image", text(city, "image"));
        answer.add("weather", days);
        return Data.ok(answer);
    }

    /** The id of the place located (county, else city, else province, e.g. "成都市" is 成都); logged. */
    private String uploadLocation(Call call) {
        data.keep(call);
        for (String place : new String[] {call.param("county"), call.param("city"), call.param("province")}) {
            for (JsonObject city : data.objects("cities")) {
                if (!place.isEmpty() && place.startsWith(text(city, "name"))) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("localid", text(city, "id"));
                    return Data.ok(answer);
                }
            }
        }
        return error();
    }

    /**
     * The products of the brand bid (else of the product pid's brand, else of the kind tag_type),
     * page pn (from 1) of ln, each with its comment counts, tags and months.
     */
    private String products(Call call) {
        JsonObject product = product(call.param("pid"));
        String bid = !call.param("bid").isEmpty() ? call.param("bid") : product == null ? "" : text(product, "bid");
        List<JsonObject> products = new ArrayList<JsonObject>();
        for (JsonObject each : data.objects("products")) {
            if (bid.isEmpty() ? text(each, "tag_type").equals(call.param("tag_type")) : bid.equals(text(each, "bid"))) {
                products.add(each);
            }
        }
        if (products.isEmpty()) {
            return error();
        }
        int count = Math.max(call.intParam("ln", 20), 1);
        int page = Math.max(call.intParam("pn", 1), 1);
        JsonArray info = new JsonArray();
        for (JsonObject each : Data.page(products, (page - 1) * count, count)) {
            info.add(stats(each));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("all_count", products.size());
        answer.addProperty("hasmore", page * count < products.size());
        answer.add("info", info);
        return Data.ok(answer);
    }

    /** A product with its good, bad and middle counts, its tags counted, and the counts by month. */
    static JsonObject stats(JsonObject product) {
        JsonObject stats = new JsonObject();
        for (String key : new String[] {"pid", "bid", "name"}) {
            stats.addProperty(key, text(product, key));
        }
        int[] counts = new int[3];
        Map<String, int[]> months = new LinkedHashMap<String, int[]>();
        for (JsonObject comment : comments(product, "")) {
            int kind = kind(product, text(comment, "tid"));
            counts[kind]++;
            String month = new SimpleDateFormat("yyyy M").format(new Date(Long.parseLong(text(comment, "ts"))));
            months.computeIfAbsent(month, m -> new int[3])[kind]++;
        }
        stats.addProperty("good_count", counts[0]);
        stats.addProperty("bad_count", counts[1]);
        stats.addProperty("middle_count", counts[2]);
        stats.add("good_tag", tags(product, true));
        stats.add("bad_tag", tags(product, false));
        JsonArray byMonth = new JsonArray();
        for (Map.Entry<String, int[]> month : months.entrySet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("month", month.getKey().split(" ")[1]);
            entry.addProperty("good_cnt", month.getValue()[0]);
            entry.addProperty("bad_cnt", month.getValue()[1]);
            entry.addProperty("mid_cnt", month.getValue()[2]);
            byMonth.add(entry);
        }
        stats.add("months", byMonth);
        return stats;
    }

    /** The product's good (or bad) tags, each with the number of its comments. */
    private static JsonArray tags(JsonObject product, boolean good) {
        JsonArray tags = new JsonArray();
        for (JsonElement element : product.getAsJsonArray("tags")) {
            JsonObject tag = element.getAsJsonObject();
            if (tag.get("good").getAsBoolean() == good) {
                JsonObject counted = new JsonObject();
                counted.addProperty("tid", text(tag, "tid"));
                counted.addProperty("name", text(tag, "name"));
                counted.addProperty("count", "" + comments(product, text(tag, "tid")).size());
                tags.add(counted);
            }
        }
        return tags;
    }

    /** 0 for a comment under a good tag, 1 under a bad one, 2 under none. */
    private static int kind(JsonObject product, String tid) {
        for (JsonElement tag : product.getAsJsonArray("tags")) {
            if (tid.equals(text(tag.getAsJsonObject(), "tid"))) {
                return tag.getAsJsonObject().get("good").getAsBoolean() ? 0 : 1;
            }
        }
        return 2;
    }

    /** Ten of the product's comments under the tag rank (all for none), newest first, older than ts. */
    private String productComments(Call call) {
        JsonObject product = product(call.param("pid"));
        if (product == null) {
            return error();
        }
        long before = call.param("ts").matches("[1-9]\\d*") ? Long.parseLong(call.param("ts")) : Long.MAX_VALUE;
        List<JsonObject> comments = new ArrayList<JsonObject>();
        for (JsonObject comment : comments(product, call.param("rank"))) {
            if (Long.parseLong(text(comment, "ts")) < before) {
                comments.add(comment);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject comment : Data.page(comments, 0, 10)) {
            JsonObject shown = comment.deepCopy();
            shown.remove("tid");
            shown.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm")
                    .format(new Date(Long.parseLong(text(comment, "ts")))));
            list.add(shown);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("hasmore", comments.size() > 10);
        answer.add("list", list);
        return Data.ok(answer);
    }

    /** The product's comments under the tag tid (all for ""), newest first. */
    private static List<JsonObject> comments(JsonObject product, String tid) {
        List<JsonObject> comments = new ArrayList<JsonObject>();
        product.getAsJsonArray("comments").forEach(comment -> comments.add(comment.getAsJsonObject()));
        return sorted(comments, comment -> tid.isEmpty() || tid.equals(text(comment, "tid")));
    }

    private JsonObject product(String pid) {
        return find(data.objects("products"), "pid", pid);
    }

    private JsonObject city(String id) {
        return find(data.objects("cities"), "id", id);
    }

    /** The first city at the top level (one with no areas under it), or null. */
    private JsonObject firstCity() {
        for (JsonObject city : children("0")) {
            if (children(text(city, "id")).isEmpty()) {
                return city;
            }
        }
        return null;
    }

    private List<JsonObject> children(String id) {
        return where(data.objects("cities"), "parent", id);
    }

    /** The news items that pass, newest first. */
    static List<JsonObject> news(Data data, Predicate<JsonObject> filter) {
        return sorted(data.objects("news"), filter);
    }

    /** The items (with a ts) that pass, newest first. */
    static List<JsonObject> sorted(List<JsonObject> items, Predicate<JsonObject> filter) {
        List<JsonObject> kept = new ArrayList<JsonObject>();
        for (JsonObject item : items) {
            if (filter.test(item)) {
                kept.add(item);
            }
        }
        kept.sort(Comparator.comparing((JsonObject item) -> Long.parseLong(text(item, "ts"))).reversed());
        return kept;
    }

    /** The first total items as the app's lists page them: the first full as sent, the others by id. */
    static JsonArray list(List<JsonObject> items, int full, int total, UnaryOperator<JsonObject> sent) {
        JsonArray list = new JsonArray();
        for (JsonObject item : Data.page(items, 0, total)) {
            if (list.size() < full) {
                list.add(sent.apply(item));
            } else {
                JsonObject id = new JsonObject();
                id.addProperty("nid", text(item, "nid"));
                list.add(id);
            }
        }
        return list;
    }

    /** A news item as sent, with the number of items that forward it. */
    static JsonObject whole(Data data, JsonObject item) {
        JsonObject sent = item.deepCopy();
        int forwards = news(data, other -> text(item, "nid").equals(text(other, "forward"))).size();
        if (forwards > 0) {
            sent.addProperty("forward_times", forwards);
        }
        return sent;
    }
}
