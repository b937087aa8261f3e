/*
 * Part of the news server's replacement (see NewsServer): pictures and push. The gallery's tag
 * pictures (gettagpics) and its content level (getbeautyconf), the picture sets of a topic
 * (getpackagelist, the picture channel's grid and the waterfall pages) and a set's pictures
 * (getpackage); the pushed news list (getpushlist), a pushed news item (getpushnews,
 * getsinglepush) and the device's push registration (setpush). The video site, the play logs and
 * the media files are answered by MediaVideo.
 */
package server;

import static server.Data.array;
import static server.Data.error;
import static server.Data.find;
import static server.Data.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MediaApi implements Api {

    private final Data data;
    private final MediaVideo video;

    MediaApi(Data data) {
        this.data = data;
        video = new MediaVideo(data);
    }

    @Override
    public Object answer(Call call) {
        if (call.is("getbeautyconf")) {
            return Data.ok(data.root.get("beauty"));
        } else if (call.is("gettagpics")) {
            return tagPictures(call);
        } else if (call.is("getpackagelist")) {
            return pictureSets(call);
        } else if (call.is("getpackage")) {
            return pictureSet(call);
        } else if (call.is("getpushlist")) {
            return pushList(call);
        } else if (call.is("getpushnews") || call.is("getsinglepush")) {
            return pushedNews(call);
        } else if (call.is("setpush")) {
            return setPush(call);
        }
        return video.answer(call);
    }

    /** The tag's pictures ("ALL": every one) up to the content level, as of the date, latest first, paged by pn, rn. */
    private String tagPictures(Call call) {
        String tag = call.param("tag");
        String date = call.param("date");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject picture : data.objects("tagpics")) {
            if (("ALL".equals(tag) || has(picture, "tags", tag))
                    && number(picture, "erotic") <= call.intParam("erotic", 1)
                    && (date.isEmpty() || text(picture, "date").compareTo(date) <= 0)) {
                found.add(picture);
            }
        }
        found.sort(Comparator.comparing((JsonObject picture) -> text(picture, "date")).reversed());
        JsonObject page = new JsonObject();
        JsonArray pictures = new JsonArray();
        for (JsonObject picture : Data.page(found, call.intParam("pn", 0), call.intParam("rn", 20))) {
            pictures.add(copy(picture, "objurl", "width", "height"));
        }
        page.add("pics", pictures);
        return Data.ok(page);
    }

    /** The covers of the topic's sets up to the content level, paged by start and num. */
    private String pictureSets(Call call) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject set : data.objects("picsets")) {
            if (has(set, "topics", call.param("topic")) && number(set, "level") <= call.intParam("level", 1)) {
                JsonArray pictures = set.getAsJsonArray("pics");
                JsonObject cover = copy(pictures.get(0).getAsJsonObject(), "objurl", "width", "height");
                cover.addProperty("title", text(set, "title"));
                cover.addProperty("packageflag", text(set, "packageflag"));
                cover.addProperty("picnum", pictures.size());
                found.add(cover);
            }
        }
        return Data.ok(array(Data.page(found, call.intParam("start", 0), call.intParam("num", 20))));
    }

    /** The pictures of the set package_id. */
    private String pictureSet(Call call) {
        JsonObject set = find(data.objects("picsets"), "packageflag", call.param("package_id"));
        if (set == null) {
            return error();
        }
        JsonArray pictures = new JsonArray();
        for (JsonElement element : set.getAsJsonArray("pics")) {
            JsonObject picture = copy(element.getAsJsonObject(), "objurl", "width", "height");
            picture.addProperty("title", text(set, "title"));
            picture.addProperty("modelinfo", text(set, "modelinfo"));
            picture.addProperty("islast", pictures.size() == set.getAsJsonArray("pics").size() - 1 ? 1 : 0);
            pictures.add(picture);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", 0);
        answer.addProperty("tag", set.getAsJsonArray("topics").get(0).getAsString());
        answer.add("data", pictures);
        return answer.toString();
    }

    /** The pushed news, latest push first, rn of them pushed before time ("0": from the latest). */
    private String pushList(Call call) {
        long before = call.param("time").matches("[1-9]\\d*") ? Long.parseLong(call.param("time")) : Long.MAX_VALUE;
        List<JsonObject> pushes = new ArrayList<JsonObject>();
        for (JsonObject push : data.objects("pushes")) {
            if (Long.parseLong(text(push, "time")) < before && data.news(text(push, "nid")) != null) {
                pushes.add(push);
            }
        }
        pushes.sort(Comparator.comparing((JsonObject push) -> Long.parseLong(text(push, "time"))).reversed());
        List<JsonObject> page = Data.page(pushes, 0, call.intParam("rn", 20));
        JsonArray news = new JsonArray();
        for (JsonObject push : page) {
            news.add(withPush(text(push, "nid")));
        }
        JsonObject list = new JsonObject();
        list.addProperty("st", page.isEmpty() ? call.param("time") : text(page.get(page.size() - 1), "time"));
        list.addProperty("hasmore", pushes.size() > page.size());
        list.add("news", news);
        return Data.ok(list);
    }

    /** The news item nid, with its push when it was pushed. */
    private String pushedNews(Call call) {
        if (data.news(call.param("nid")) == null) {
            return error();
        }
        JsonArray news = new JsonArray();
        news.add(withPush(call.param("nid")));
        JsonObject found = new JsonObject();
        found.add("news", news);
        return Data.ok(found);
    }

    /** Keeps the device's registration (its settings as the app sent them) by cuid, a later one replacing it. */
    private String setPush(Call call) {
        if (call.param("cuid").isEmpty() || call.param("data").isEmpty()) {
            return error();
        }
        JsonObject device = new JsonObject();
        device.addProperty("cuid", call.param("cuid"));
        device.addProperty("data", call.param("data"));
        device.addProperty("time", System.currentTimeMillis() / 1000);
        synchronized (data) {
            JsonArray devices = data.array("pushdevices");
            JsonObject old = find(data.objects("pushdevices"), "cuid", call.param("cuid"));
            if (old != null) {
                devices.remove(old);
            }
            devices.add(device);
        }
        data.keep(call);
        return Data.ok(device);
    }

    private JsonObject withPush(String nid) {
        JsonObject news = data.news(nid).deepCopy();
        JsonObject push = find(data.objects("pushes"), "nid", nid);
        if (push != null) {
            news.add("push", copy(push, "name", "type", "push_type"));
        }
        return news;
    }

    static int number(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsInt() : 0;
    }

    /** Whether the object's array under key holds value. */
    static boolean has(JsonObject object, String key, String value) {
        for (JsonElement element : object.has(key) ? object.getAsJsonArray(key) : new JsonArray()) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The object's keys that it has, and no others. */
    static JsonObject copy(JsonObject object, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            if (object.has(key)) {
                copy.add(key, object.get(key).deepCopy());
            }
        }
        return copy;
    }
}
