/*
 * Part of the news server's replacement (see NewsServer), with MediaApi: the video site that the
 * video code names, reached through the proxy (the lists of a kind of work with their filters,
 * a work's detail and its episodes on app.video.example; the short-video channels on
 * m.portal.example; the sniff service that finds the video of a site's page), the play logs
 * (video player, radio) and the media files (/media/NAME) that the data points at.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class MediaVideo {

    private final Data data;

    MediaVideo(Data data) {
        this.data = data;
    }

    Object answer(Call call) {
        switch (call.host) {
            case "localhost":
                return call.path.startsWith("/media/") ? mediaFile(call.endpoint) : null;
            case "app.video.example":
                return videoSite(call);
            case "m.portal.example":
                return "/video".equals(call.path) ? shortVideos(call) : null;
            case "sniff.example":
                return "/tc".equals(call.path) ? sniff(call.param("src")) : null;
            case "app.video.vendor.example":
                return "/postlog/".equals(call.path) ? log(call) : null;
            case "leboapi.example":
            case "nsclick.example":
                return "/leboapi/Activity".equals(call.path) || "/v.gif".equals(call.path) ? log(call) : null;
            default:
                return null;
        }
    }

    private Object videoSite(Call call) {
        String name = call.path.replace("/", "");
        if (name.matches("adyymovie|adnative(movie|tvplay|tvshow|comic)")) {
            return list(call, kind(name));
        } else if ("conds".equals(name)) {
            return filters(kind(call.param("worktype")));
        } else if ("xqinfo".equals(name)) {
            return detail(call);
        } else if ("xqsingle".equals(name)) {
            return episodes(call);
        }
        return null;
    }

    /** "adnativetvplay" gives "tvplay", "adyymovie" "movie". */
    private static String kind(String worktype) {
        return worktype.replaceFirst("^ad(native|yy)", "");
    }

    /** The works of the kind that match the filters sent (type, area), in the order asked, from beg to end. */
    private String list(Call call, String kind) {
        List<JsonObject> works = new ArrayList<JsonObject>();
        for (JsonObject work : data.objects("videos")) {
            if (kind.equals(Data.text(work, "works_type")) && matches(work, call, "type")
                    && matches(work, call, "area")) {
                works.add(work);
            }
        }
        if (call.param("order").matches("hot|rating|pubtime")) {
            String order = call.param("order");
            works.sort(Comparator.comparingInt((JsonObject work) -> MediaApi.number(work, order)).reversed());
        }
        int begin = call.intParam("beg", 0);
        List<JsonObject> page = Data.page(works, begin, call.intParam("end", begin + 18) - begin);
        JsonArray videos = new JsonArray();
        for (JsonObject work : page) {
            videos.add(MediaApi.copy(work, "works_id", "title", "works_type", "rating", "hot", "intro", "update",
                    "img_url"));
        }
        JsonObject list = new JsonObject();
        list.addProperty("video_num", works.size());
        list.addProperty("end", Math.max(begin, 0) + page.size());
        list.add("videos", videos);
        JsonObject answer = new JsonObject();
        answer.add("video_list", list);
        return answer.toString();
    }

    private static boolean matches(JsonObject work, Call call, String field) {
        return call.param(field).isEmpty() || MediaApi.has(work, field, call.param(field));
    }

    /** The filters of the kind's list (its types and areas) and its orders. */
    private String filters(String kind) {
        JsonArray conds = new JsonArray();
        conds.add(filter("类型", "type", kind));
        conds.add(filter("地区", "area", kind));
        JsonArray orders = new JsonArray();
        String[][] named = {{"最热", "hot"}, {"评分", "rating"}, {"最新", "pubtime"}};
        for (String[] order : named) {
            JsonObject option = new JsonObject();
            option.addProperty("name", order[0]);
            option.addProperty("field", order[1]);
            orders.add(option);
        }
        JsonObject answer = new JsonObject();
        answer.add("conds", conds);
        answer.add("orders", orders);
        return answer.toString();
    }

    private JsonObject filter(String name, String field, String kind) {
        List<String> terms = new ArrayList<String>();
        JsonArray values = new JsonArray();
        for (JsonObject work : data.objects("videos")) {
            boolean ofKind = kind.equals(Data.text(work, "works_type")) && work.has(field);
            for (JsonElement term : ofKind ? work.getAsJsonArray(field) : new JsonArray()) {
                if (!terms.contains(term.getAsString())) {
                    terms.add(term.getAsString());
                    JsonObject value = new JsonObject();
                    value.addProperty("title", term.getAsString());
                    value.addProperty("term", term.getAsString());
                    values.add(value);
                }
            }
        }
        JsonObject filter = new JsonObject();
        filter.addProperty("name", name);
        filter.addProperty("field", field);
        filter.add("values", values);
        return filter;
    }

    /** The work id of the kind worktype names (any when none), or null. */
    private JsonObject work(Call call) {
        JsonObject work = Data.find(data.objects("videos"), "works_id", call.param("id"));
        String kind = kind(call.param("worktype"));
        return work == null || !kind.isEmpty() && !kind.equals(Data.text(work, "works_type")) ? null : work;
    }

    /** A work's detail: what it is, its people and the sites that have it. */
    private String detail(Call call) {
        JsonObject work = work(call);
        if (work == null) {
            return null;
        }
        JsonObject detail = MediaApi.copy(work, "title", "img_url", "intro", "is_finish", "pubtime", "hot",
                "cur_episode", "max_episode", "actor", "director", "type", "area");
        detail.addProperty("id", Data.text(work, "works_id"));
        detail.addProperty("rating", MediaApi.number(work, "rating") / 10.0);
        detail.add("sites", sites(work));
        return detail.toString();
    }

    private static JsonArray sites(JsonObject work) {
        JsonArray sites = new JsonArray();
        for (JsonElement site : work.getAsJsonArray("sites")) {
            sites.add(MediaApi.copy(site.getAsJsonObject(), "site_name", "site_url", "max_episode"));
        }
        return sites;
    }

    /** The episodes of the work on the site sent (else its first), those after beg up to end when a range is sent. */
    private String episodes(Call call) {
        JsonObject work = work(call);
        if (work == null) {
            return null;
        }
        List<JsonObject> sites = new ArrayList<JsonObject>();
        work.getAsJsonArray("sites").forEach(site -> sites.add(site.getAsJsonObject()));
        JsonObject site = Data.find(sites, "site_url", call.param("site"));
        JsonArray videos = new JsonArray();
        for (JsonElement element : (site == null ? sites.get(0) : site).getAsJsonArray("episodes")) {
            int number = MediaApi.number(element.getAsJsonObject(), "episode");
            if (call.param("end").isEmpty() || number > call.intParam("beg", 0) && number <= call.intParam("end", 0)) {
                JsonObject episode = MediaApi.copy(element.getAsJsonObject(), "episode", "url");
                episode.addProperty("is_play", 1);
                videos.add(episode);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("videos", videos);
        answer.add("sites", sites(work));
        return answer.toString();
    }

    /** A page of a short-video channel: static names utf8_data/android_channel/json/CHANNEL/PAGE.js, 18 a page. */
    private String shortVideos(Call call) {
        Matcher name = Pattern.compile("json/([^/]+)/(\\d+)\\.js$").matcher(call.param("static"));
        if (!name.find()) {
            return null;
        }
        List<JsonObject> clips = new ArrayList<JsonObject>();
        for (JsonObject clip : data.objects("shortvideos")) {
            if (name.group(1).equals(Data.text(clip, "channel"))) {
                clips.add(MediaApi.copy(clip, "title", "url", "imgh_url", "duration", "update", "domain"));
            }
        }
        if (clips.isEmpty()) {
            return null;
        }
        JsonObject channel = new JsonObject();
        channel.addProperty("video_num", clips.size());
        channel.add("videos", Data.array(Data.page(clips, (Integer.parseInt(name.group(2)) - 1) * 18, 18)));
        JsonObject answer = new JsonObject();
        answer.add("channel_" + name.group(1), channel);
        return answer.toString();
    }

    /** What the sniff service finds in a site's page of a work (src): the work's first episode on it, for the phone. */
    private String sniff(String page) {
        for (JsonObject work : data.objects("videos")) {
            for (JsonElement site : work.getAsJsonArray("sites")) {
                if (page.equals(Data.text(site.getAsJsonObject(), "site_url"))) {
                    JsonObject found = new JsonObject();
                    found.addProperty("video_source_type", "iphone");
                    JsonArray episodes = site.getAsJsonObject().getAsJsonArray("episodes");
                    found.add("video_source_url", episodes.get(0).getAsJsonObject().get("url"));
                    return found.toString();
                }
            }
        }
        return null;
    }

    /** Play logs: written beside the data (a batch of the video player's as the JSON it posts). */
    private String log(Call call) {
        String body = new String(call.body, StandardCharsets.UTF_8);
        if (body.startsWith("{")) {
            call.params.put("log", body);
        }
        data.keep(call);
        return "{\"errno\":0}";
    }

    /**
     * A media file that the data names (http://localhost:PORT/media/NAME): an MP3 of half a second's
     * silence, or an MP4 that holds only its file type (a placeholder, no picture).
     */
    private byte[] mediaFile(String name) {
        synchronized (data) {
            if (!data.root.toString().contains("/media/" + name + "\"")) {
                return null;
            }
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        if (name.endsWith(".mp3")) {
            for (int i = 0; i < 20; i++) {
                // MPEG-1 layer III, 128 kbit/s, 44.1 kHz, mono: 417 bytes a frame, all zero (silence).
                file.writeBytes(new byte[] {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0xC0});
                file.writeBytes(new byte[413]);
            }
        } else if (name.endsWith(".mp4")) {
            file.writeBytes(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
        } else {
            return null;
        }
        return file.toByteArray();
    }
}
