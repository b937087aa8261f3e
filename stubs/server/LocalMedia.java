/*
 * Part of the news server's replacement (see NewsServer), with LocalApi: the media lists (picture
 * channels, radio programs), the media and journalist ranks (the news that media forwarded, the
 * media suggestions, the journalist's profile) and the subscriptions (source classes, sources and
 * the news of a source or journalist).
 */
package server;

import static server.Data.error;
import static server.Data.find;
import static server.Data.text;

import static server.LocalApi.list;
import static server.LocalApi.news;
import static server.LocalApi.sorted;
import static server.LocalApi.whole;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LocalMedia {

    private final Data data;
    /** The journalists' profiles by account (bduss), as the app set them while the server runs. */
    private final Map<String, JsonObject> profiles = new HashMap<String, JsonObject>();

    LocalMedia(Data data) {
        this.data = data;
    }

    Object answer(Call call) {
        switch (call.endpoint) {
            case "medianewslist":
                return mediaList(call);
            case "medianewsinfo":
                return byIds(data.objects("radio".equals(call.param("type")) ? "programs" : "news"), call.param("nids"));
            case "medianewsmore":
                return mediaMore(call);
            case "mediarankforwardednews":
                return call.params.containsKey("nids") ? byIds(data.objects("news"), call.param("nids")) : forwarded(call);
            case "newsmanprofile":
                return profile(call);
            case "mediaranksug":
                return mediaSuggestions(call.param("q"));
            case "sourceclasslist":
                return sourceClasses();
            case "sourcelist":
                return sources(call.param("classid"));
            case "subscribenewslist":
                return sourceNews(call);
            default:
                return null;
        }
    }

    /** A channel's media (type radio: the programs of topic subtype; else the pictures tagged subtype). */
    private String mediaList(Call call) {
        return feed(media(call.param("type"), call.param("subtype")), call);
    }

    /** Items in the app's feed form, newest first: ln of them, the first an whole, the others by id. */
    private String feed(List<JsonObject> items, Call call) {
        int full = call.intParam("an", 20);
        JsonObject answer = new JsonObject();
        answer.addProperty("ts", items.isEmpty() ? "0" : text(items.get(0), "ts"));
        answer.addProperty("hasmore", items.size() > full);
        answer.add("news", list(items, full, call.intParam("ln", 200), this::sent));
        return Data.ok(answer);
    }

    /** The items of the pool whose ids (comma-separated, or a JSON array of {nid, ...}) exist. */
    String byIds(List<JsonObject> pool, String nids) {
        JsonArray items = new JsonArray();
        for (String nid : ids(nids)) {
            JsonObject item = find(pool, "nid", nid);
            if (item != null) {
                items.add(sent(item));
            }
        }
        return items.isEmpty() ? error() : answerNews(items);
    }

    /**
     * More of a medium from offset, ln of them (20 when not sent): for radio the programs of the
     * channel nid (or of the program nid's channel), else the pictures other than nid, those tagged
     * subtype first.
     */
    private String mediaMore(Call call) {
        int offset = call.intParam("offset", 0);
        int count = call.intParam("ln", 20);
        String nid = call.param("nid");
        JsonArray items = new JsonArray();
        if ("radio".equals(call.param("type"))) {
            JsonObject program = find(data.objects("programs"), "nid", nid);
            String channel = program == null ? nid : text(program, "channel_id");
            List<JsonObject> programs = sorted(data.objects("programs"), p -> channel.equals(text(p, "channel_id")));
            if (programs.isEmpty()) {
                return error();
            }
            Data.page(programs, offset, count).forEach(items::add);
            return answerNews(items);
        }
        List<JsonObject> pictures = new ArrayList<JsonObject>(media("image", call.param("subtype")));
        media("image", "").stream().filter(other -> !pictures.contains(other)).forEach(pictures::add);
        pictures.removeIf(item -> nid.equals(text(item, "nid")));
        for (JsonObject item : Data.page(pictures, offset, count)) {
            JsonObject picture = new JsonObject();
            for (String key : new String[] {"nid", "title", "site"}) {
                picture.addProperty(key, text(item, key));
            }
            picture.add("image_url", item.get("imageurls"));
            items.add(picture);
        }
        return answerNews(items);
    }

    /** The media of a channel, newest first. */
    private List<JsonObject> media(String type, String subtype) {
        if ("radio".equals(type)) {
            return sorted(data.objects("programs"), p -> subtype.equals(text(p, "topic")));
        }
        return news(data, item -> item.has("imageurls") && (subtype.isEmpty() || listed(item, "tag", subtype)));
    }

    /** The news that media forwarded from the item nid, newest first: ln, the first an whole. */
    private String forwarded(Call call) {
        String nid = call.param("nid");
        if (data.news(nid) == null) {
            return error();
        }
        return feed(news(data, item -> nid.equals(text(item, "forward"))), call);
    }

    /**
     * The account's journalist profile. act=get answers it (verified "-1" when there is none),
     * act=code sends a verification code to the mobile (printed here, as the text message it
     * stands for), act=set keeps name, site and mobile when the code is the one sent (verified "0",
     * being checked), else answers verified "-3".
     */
    private String profile(Call call) {
        String account = call.param("bduss");
        JsonObject profile = profiles.computeIfAbsent(account, a -> new JsonObject());
        if ("code".equals(call.param("act"))) {
            data.keep(call);
            String code = String.format("%06d", new SecureRandom().nextInt(1000000));
            profile.addProperty("code", code);
            profile.addProperty("code_mobile", call.param("mobile"));
            System.out.println("newsmanprofile: verification code for " + call.param("mobile") + ": " + code);
        } else if ("set".equals(call.param("act"))) {
            data.keep(call);
            if (!call.param("verify_code").equals(text(profile, "code"))
                    || !call.param("mobile").equals(text(profile, "code_mobile"))) {
                JsonObject refused = shown(profile);
                refused.addProperty("verified", "-3");
                return Data.ok(refused);
            }
            for (String key : new String[] {"name", "site", "mobile"}) {
                profile.addProperty(key, call.param(key));
            }
            profile.addProperty("verified", "0");
        } else if (!"get".equals(call.param("act"))) {
            return error();
        }
        return Data.ok(shown(profile));
    }

    private static JsonObject shown(JsonObject profile) {
        JsonObject shown = new JsonObject();
        for (String key : new String[] {"name", "site", "mobile"}) {
            shown.addProperty(key, text(profile, key));
        }
        shown.addProperty("verified", profile.has("verified") ? text(profile, "verified") : "-1");
        return shown;
    }

    /** The sources whose names start with the words. */
    private String mediaSuggestions(String words) {
        JsonArray medias = new JsonArray();
        for (JsonObject source : data.objects("sources")) {
            if (!words.isEmpty() && text(source, "name").startsWith(words)) {
                JsonObject media = new JsonObject();
                media.addProperty("source_id", text(source, "id"));
                media.addProperty("source_name", text(source, "name"));
                medias.add(media);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("medias", medias);
        return Data.ok(answer);
    }

    /** The classes of sources; a class of picks lists its sources, the others are opened by id. */
    private String sourceClasses() {
        JsonArray classes = new JsonArray();
        for (JsonObject sourceClass : data.objects("sourceclasses")) {
            JsonObject shown = new JsonObject();
            for (String key : new String[] {"id", "name", "desc"}) {
                shown.addProperty(key, text(sourceClass, key));
            }
            shown.add("sources", sourceClass.has("picks") ? sourcesOf(sourceClass) : new JsonArray());
            classes.add(shown);
        }
        JsonObject answer = new JsonObject();
        answer.add("classes", classes);
        return Data.ok(answer);
    }

    /** The sources of the class. */
    private String sources(String classId) {
        JsonObject sourceClass = find(data.objects("sourceclasses"), "id", classId);
        if (sourceClass == null) {
            return error();
        }
        JsonObject sources = new JsonObject();
        sources.add("sub", sourcesOf(sourceClass));
        sources.add("sub_ad", new JsonArray());
        JsonObject answer = new JsonObject();
        answer.add("sources", sources);
        return Data.ok(answer);
    }

    /** The sources that a class picks, else those of the class. */
    private JsonArray sourcesOf(JsonObject sourceClass) {
        JsonArray sources = new JsonArray();
        for (JsonObject source : data.objects("sources")) {
            boolean picked = sourceClass.has("picks") ? listed(sourceClass, "picks", text(source, "id"))
                    : text(sourceClass, "id").equals(text(source, "class"));
            if (picked) {
                sources.add(source);
            }
        }
        return sources;
    }

    /**
     * The news of the source sourceid (from=newsman: of the journalist), newest first: ln of them,
     * the first an whole, in the one column the app reads.
     */
    private String sourceNews(Call call) {
        boolean newsman = "newsman".equals(call.param("from"));
        JsonObject source = find(data.objects(newsman ? "newsmen" : "sources"), "id", call.param("sourceid"));
        if (source == null) {
            return error();
        }
        String name = text(source, "name");
        List<JsonObject> items = news(data, item -> name.equals(text(item, newsman ? "author" : "site")));
        JsonObject column = new JsonObject();
        column.add("news", list(items, call.intParam("an", 20), call.intParam("ln", 200), this::sent));
        JsonArray columns = new JsonArray();
        columns.add(column);
        JsonObject answer = new JsonObject();
        answer.addProperty("listtype", "1");
        answer.addProperty("logourl", text(source, "logourl"));
        answer.addProperty("ts", items.isEmpty() ? "0" : text(items.get(0), "ts"));
        answer.addProperty("installmentid", "");
        answer.add("column", columns);
        return Data.ok(answer);
    }

    /** A news item with its forward count, or a program as it is. */
    private JsonObject sent(JsonObject item) {
        return item.has("mp3url") ? item : whole(data, item);
    }

    private static String answerNews(JsonArray items) {
        JsonObject answer = new JsonObject();
        answer.add("news", items);
        return Data.ok(answer);
    }

    /** Whether the array under key lists the value. */
    private static boolean listed(JsonObject object, String key, String value) {
        return object.has(key) && object.getAsJsonArray(key).contains(new JsonPrimitive(value));
    }

    /** The ids of a comma-separated list or of a JSON array of {nid, ...}. */
    private static List<String> ids(String nids) {
        List<String> ids = new ArrayList<String>();
        if (nids.trim().startsWith("[")) {
            for (JsonElement id : JsonParser.parseString(nids).getAsJsonArray()) {
                ids.add(text(id.getAsJsonObject(), "nid"));
            }
        } else {
            for (String id : nids.split(",")) {
                ids.add(id.trim());
            }
        }
        return ids;
    }
}
