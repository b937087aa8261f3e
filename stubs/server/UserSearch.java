/*
 * Part of the news server's replacement (see NewsServer): the search endpoints of UserApi, which
 * stand in for the news server's search (searchnews, hotwordnews, suggestion, newsmansearchsug,
 * gethatemodel) and for the search-suggestion service (http://nssug.baidu.com/su), all answered
 * from the news of the data file.
 */
package server;

import static server.Data.array;
import static server.Data.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class UserSearch {

    private final Data data;

    UserSearch(Data data) {
        this.data = data;
    }

    /** The suggestion service: titles that start with wd, as window.baidu.sug({q, p, s}). */
    String su(Call call) {
        String word = call.param("wd");
        JsonArray titles = new JsonArray();
        for (JsonObject news : data.objects("news")) {
            String title = text(news, "title");
            if (!word.isEmpty() && lower(title).startsWith(lower(word)) && !titles.contains(new JsonPrimitive(title))
                    && titles.size() < 10) {
                titles.add(title);
            }
        }
        JsonObject sug = new JsonObject();
        sug.addProperty("q", word);
        sug.addProperty("p", false);
        sug.add("s", titles);
        return "window.baidu.sug(" + sug + ");";
    }

    /** The news whose title or text holds every word of word, pn of them skipped, rn at most. */
    String searchnews(Call call) {
        String[] words = lower(call.param("word")).trim().split("\\s+");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject news : data.objects("news")) {
            if (!words[0].isEmpty() && containsAll(lower(text(news, "title") + " " + body(news)), words)) {
                found.add(news);
            }
        }
        int from = call.intParam("pn", 0);
        int count = call.intParam("rn", 20);
        JsonObject answer = new JsonObject();
        answer.addProperty("st", String.valueOf(found.size()));
        answer.addProperty("hasmore", from + count < found.size());
        answer.add("news", array(Data.page(found, from, count)));
        return Data.ok(answer);
    }

    /** The news that the data's "hotwords" names, in that order. */
    String hotwordnews(Call call) {
        List<JsonObject> hot = new ArrayList<JsonObject>();
        for (JsonElement nid : data.array("hotwords")) {
            JsonObject news = data.news(nid.getAsString());
            if (news != null) {
                hot.add(news);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("hasmore", false);
        answer.add("news", array(hot));
        return Data.ok(answer);
    }

    /**
     * Channels to follow whose name holds wd: tags and authors of the news, sources (by their ids),
     * and cities; after the tags, the picture channels of the tags of the news with pictures and the
     * radio channels (a program's channel by name, listing the programs of its topic).
     */
    String suggestion(Call call) {
        String word = lower(call.param("wd"));
        Map<String, JsonObject> tags = new LinkedHashMap<String, JsonObject>();
        Map<String, JsonObject> channels = new LinkedHashMap<String, JsonObject>();
        Map<String, JsonObject> media = new LinkedHashMap<String, JsonObject>();
        Map<String, JsonObject> authors = new LinkedHashMap<String, JsonObject>();
        for (JsonObject news : data.objects("news")) {
            for (JsonElement tag : news.has("tag") ? news.getAsJsonArray("tag") : new JsonArray()) {
                channel(tags, word, tag.getAsString(), "tag", tag.getAsString());
                if (news.has("imageurls")) {
                    channel(channels, word, tag.getAsString(), "image", tag.getAsString());
                }
            }
            channel(authors, word, text(news, "author"), "author", text(news, "author"))
                    .addProperty("user", text(news, "site"));
        }
        for (JsonObject source : data.objects("sources")) {
            channel(media, word, text(source, "name"), "news", text(source, "id"));
        }
        for (JsonObject program : data.objects("programs")) {
            channel(channels, word, text(program, "channel_name"), "radio", text(program, "topic"));
        }
        Map<String, JsonObject> areas = new LinkedHashMap<String, JsonObject>();
        cities(areas, word, data.array("cities"), "");
        JsonObject answer = new JsonObject();
        JsonArray tagged = array(tags.values());
        tagged.addAll(array(channels.values()));
        answer.add("tag", tagged);
        answer.add("media", array(media.values()));
        answer.add("author", array(authors.values()));
        answer.add("area", array(areas.values()));
        return Data.ok(answer);
    }

    /** Journalists (the authors of the news) whose name holds q. */
    String newsmansearchsug(Call call) {
        String word = lower(call.param("q"));
        Map<String, JsonObject> newsmen = new LinkedHashMap<String, JsonObject>();
        for (JsonObject news : data.objects("news")) {
            String author = text(news, "author");
            if (!word.isEmpty() && lower(author).contains(word) && !newsmen.containsKey(author)) {
                JsonObject newsman = new JsonObject();
                newsman.addProperty("ID", author);
                newsman.addProperty("m_name", author);
                newsman.addProperty("m_site", text(news, "site"));
                newsmen.put(author, newsman);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("newsman", array(newsmen.values()));
        return Data.ok(answer);
    }

    /**
     * What a user may choose not to see, for wd: sites and the word itself ("stop"), tags
     * ("model"). The app sends the kind it lists (stop or model) as nids.
     */
    String gethatemodel(Call call) {
        String word = call.param("wd");
        Map<String, JsonObject> stop = new LinkedHashMap<String, JsonObject>();
        Map<String, JsonObject> model = new LinkedHashMap<String, JsonObject>();
        for (JsonObject news : data.objects("news")) {
            channel(stop, lower(word), text(news, "site"), "site", "");
            for (JsonElement tag : news.has("tag") ? news.getAsJsonArray("tag") : new JsonArray()) {
                channel(model, lower(word), tag.getAsString(), "model", "");
            }
            if (!word.isEmpty() && lower(text(news, "title") + body(news)).contains(lower(word))) {
                channel(stop, "", word, "word", "");
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("stop", "model".equals(call.param("nids")) ? new JsonArray() : array(stop.values()));
        answer.add("model", "stop".equals(call.param("nids")) ? new JsonArray() : array(model.values()));
        return Data.ok(answer);
    }

    /** Adds {id, type, name} to found when name holds word and isn't there yet; returns it. */
    private static JsonObject channel(Map<String, JsonObject> found, String word, String name, String type, String id) {
        if (name.isEmpty() || !lower(name).contains(word)) {
            return new JsonObject();
        }
        if (!found.containsKey(name)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("type", type);
            item.addProperty("name", name);
            found.put(name, item);
        }
        return found.get(name);
    }

    /**
     * The cities of the data (objects with a name, flat with parent ids or nested at any depth)
     * whose name holds word, each with its address: the names of the cities above it, then its own.
     */
    private void cities(Map<String, JsonObject> found, String word, JsonElement element, String parent) {
        if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) {
                cities(found, word, child, parent);
            }
        } else if (element.isJsonObject()) {
            JsonObject city = element.getAsJsonObject();
            String name = text(city, "name");
            String address = parent + parents(city) + name;
            channel(found, word, name, "area", text(city, "id")).addProperty("address", address);
            for (Map.Entry<String, JsonElement> entry : city.entrySet()) {
                if (entry.getValue().isJsonArray() || entry.getValue().isJsonObject()) {
                    cities(found, word, entry.getValue(), address);
                }
            }
        }
    }

    /** The names up the chain of the city's parent ids among the data's cities, the topmost first. */
    private String parents(JsonObject city) {
        JsonObject parent = Data.find(data.objects("cities"), "id", text(city, "parent"));
        return parent == null || parent == city ? "" : parents(parent) + text(parent, "name");
    }

    /** The text parts of the news' content. */
    static String body(JsonObject news) {
        StringBuilder body = new StringBuilder();
        for (JsonElement part : news.has("content") ? news.getAsJsonArray("content") : new JsonArray()) {
            JsonObject content = part.getAsJsonObject();
            if ("text".equals(text(content, "type"))) {
                body.append(text(content, "data")).append(' ');
            }
        }
        return body.toString();
    }

    private static boolean containsAll(String text, String[] words) {
        for (String word : words) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static String lower(String text) {
        return text.toLowerCase(Locale.ROOT);
    }
}
