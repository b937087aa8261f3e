/*
 * Part of the news server's replacement (see NewsServer), with FeedApi: the update check and the
 * update's download (its host reached through the proxy setting), the cover, feedback and the usage
 * logs of the statistics address (stat_url). Feedback and logs are kept while the server runs and
 * logged beside the data.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

class FeedService {

    /** The host the update's download comes from, named in the update check's answer. */
    private static final String DOWNLOADS = "downloads.example";

    private final Data data;

    FeedService(Data data) {
        this.data = data;
    }

    Object answer(Call call) {
        if (DOWNLOADS.equals(call.host)) {
            return download(call.path);
        } else if (!"localhost".equals(call.host)) {
            return null;
        } else if (call.path.equals("/stat/instantlog")) {
            return instantLog(call);
        } else if (call.path.equals("/stat/offlinelog")) {
            return offlineLog(call);
        } else if (call.path.equals("/news/versioncheck")) {
            return versionCheck(call.param("sv"));
        } else if (call.path.equals("/news/cover")) {
            return cover(call.intParam("width", 480) + "x" + call.intParam("height", 800));
        } else if (call.path.equals("/news/feedback")) {
            return feedback(call);
        }
        return null;
    }

    /**
     * No software (so the app says it has the latest version) when the app's version "sv" is the
     * data's current one or later; else the current version, its notes, download address and size.
     */
    private String versionCheck(String appVersion) {
        JsonObject current = data.root.getAsJsonObject("version");
        if (current == null || compare(appVersion, Data.text(current, "version")) >= 0) {
            return Data.ok(null);
        }
        JsonObject software = new JsonObject();
        software.addProperty("version", Data.text(current, "version"));
        software.addProperty("desc", Data.text(current, "desc"));
        software.addProperty("forceupdate", false);
        software.addProperty("url", "http://" + DOWNLOADS + "/newsgov/" + Data.text(current, "file"));
        software.addProperty("size", file(current).length);
        return Data.ok(FeedApi.with("software", software));
    }

    /** Compares dotted versions number by number, e.g. "1.0" < "1.1" < "1.10". */
    private static int compare(String one, String other) {
        String[] a = one.split("\\.");
        String[] b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int difference = Integer.compare(part(a, i), part(b, i));
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The current version's package at the address the update check names: a small placeholder file. */
    private byte[] download(String path) {
        JsonObject current = data.root.getAsJsonObject("version");
        return current != null && path.equals("/newsgov/" + Data.text(current, "file")) ? file(current) : null;
    }

    private static byte[] file(JsonObject current) {
        return ("newsgov " + Data.text(current, "version") + "\n" + Data.text(current, "desc") + "\n")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** The covers of the data ("cover": news id and image), the image sized for the screen. */
    private String cover(String size) {
        JsonArray covers = new JsonArray();
        for (JsonObject entry : data.objects("cover")) {
            JsonObject item = data.news(Data.text(entry, "nid"));
            if (item != null) {
                JsonObject cover = new JsonObject();
                cover.addProperty("type", "news");
                String images = data.address + "image/";
                cover.addProperty("coverimageurl", images + "thumb?size=" + size + "&src=" + images + Data.text(entry, "image"));
                cover.addProperty("title", Data.text(item, "title"));
                cover.addProperty("abs", Data.text(item, "abs"));
                cover.add("news", item);
                covers.add(cover);
            }
        }
        return covers.isEmpty() ? Data.error() : Data.ok(FeedApi.with("cover", covers));
    }

    /** Feedback: its message and the sender's details, kept under "feedback". */
    private String feedback(Call call) {
        if (call.param("msg").trim().isEmpty()) {
            return Data.error();
        }
        JsonObject feedback = new JsonObject();
        call.params.forEach(feedback::addProperty);
        keep("feedback", feedback, call);
        return Data.ok(null);
    }

    /**
     * An instant log post (form field "v": {"head":..,"log":[..]}), kept under "logs" with the cuid
     * of the device that sent it. A full head (with the device's cuid) gets the token that stands
     * for it in later heads.
     */
    private String instantLog(Call call) {
        JsonObject posted;
        try {
            posted = JsonParser.parseString(call.param("v")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Data.error();
        }
        JsonObject head = posted.getAsJsonObject("head");
        String cuid = Data.text(head, "cuid");
        String token = cuid.isEmpty() ? Data.text(head, "token") : "log-" + cuid;
        if (!token.startsWith("log-") || !(posted.get("log") instanceof JsonArray)) {
            return Data.error();
        }
        posted.addProperty("cuid", token.substring("log-".length()));
        keep("logs", posted, call);
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", 0);
        answer.addProperty("token", token);
        return answer.toString();
    }

    /** An offline log file (multipart part "datafile"), kept under "logs". */
    private String offlineLog(Call call) {
        if (call.param("datafile").isEmpty()) {
            return Data.error();
        }
        JsonObject log = new JsonObject();
        log.addProperty("datafile", call.param("datafile"));
        keep("logs", log, call);
        return Data.ok(null);
    }

    private void keep(String key, JsonObject posted, Call call) {
        synchronized (data) {
            data.array(key).add(posted);
        }
        data.keep(call);
    }
}
