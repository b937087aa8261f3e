/*
 * Part of the news server's replacement (see NewsServer): the data file the server answers from,
 * the placeholder images beside it, and what the app posts (kept in memory, logged beside the data).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Data {

    /** The data file's content; the groups of endpoints add what the app posts to it. */
    public final JsonObject root;
    /** The server's own address, at the port it was started on, e.g. "http://localhost:8080/". */
    public final String address;
    private final File dir;
    private final File log;

    Data(File file, String address) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
        this.address = address;
        // Each news item is handed out with its page at this address as display_url, the link that
        // the share menu copies.
        for (JsonObject news : objects("news")) {
            news.addProperty("display_url", address + "news/page/" + text(news, "nid"));
        }
        dir = file.getAbsoluteFile().getParentFile();
        log = new File(dir, file.getName() + ".posted.log");
    }

    /** The array under key, created empty when the data has none. */
    public synchronized JsonArray array(String key) {
        if (!root.has(key) || !root.get(key).isJsonArray()) {
            root.add(key, new JsonArray());
        }
        return root.getAsJsonArray(key);
    }

    /** The objects of the array under key, in order. */
    public synchronized List<JsonObject> objects(String key) {
        List<JsonObject> objects = new ArrayList<JsonObject>();
        for (JsonElement element : array(key)) {
            objects.add(element.getAsJsonObject());
        }
        return objects;
    }

    /** The news item with the id, or null. */
    public JsonObject news(String nid) {
        for (JsonObject news : objects("news")) {
            if (news.get("nid").getAsString().equals(nid)) {
                return news;
            }
        }
        return null;
    }

    /** The app's usual answer: {"errno":0,"data":data}. */
    public static String ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", 0);
        answer.add("data", data == null ? new JsonObject() : data);
        return answer.toString();
    }

    /** The app's error answer: a non-zero errno and an empty data object. */
    public static String error() {
        return "{\"errno\":1,\"data\":{}}";
    }

    /** The string value of key, or "" when the object has none. */
    public static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    /** The first object whose key holds value, or null. */
    public static JsonObject find(List<JsonObject> objects, String key, String value) {
        for (JsonObject object : objects) {
            if (text(object, key).equals(value)) {
                return object;
            }
        }
        return null;
    }

    /** The objects whose key holds value, in order. */
    public static List<JsonObject> where(List<JsonObject> objects, String key, String value) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject object : objects) {
            if (text(object, key).equals(value)) {
                found.add(object);
            }
        }
        return found;
    }

    public static JsonArray array(Iterable<JsonObject> objects) {
        JsonArray array = new JsonArray();
        objects.forEach(array::add);
        return array;
    }

    /** The count items of items that follow the first from ones. */
    public static <T> List<T> page(List<T> items, int from, int count) {
        return new ArrayList<T>(items.subList(Math.min(Math.max(from, 0), items.size()),
                Math.min(Math.max(from, 0) + Math.max(count, 0), items.size())));
    }

    /** Writes what the app posted to the log beside the data file. */
    public synchronized void keep(Call call) {
        try (Writer writer = new FileWriter(log, StandardCharsets.UTF_8, true)) {
            writer.write(new Date() + " " + call.path + " " + call.params + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An image of the app's own server (/image/NAME, or the thumbnail service /image/thumb?src=URL
     * of such an image) from the images folder beside the data, or null when it is none.
     */
    byte[] image(Call call) throws IOException {
        if (!"localhost".equals(call.host) || !call.path.startsWith("/image/")) {
            return null;
        }
        String name = "thumb".equals(call.endpoint) ? call.param("src") : call.endpoint;
        File image = new File(new File(dir, "images"), name.substring(name.lastIndexOf('/') + 1));
        return image.isFile() ? Files.readAllBytes(image.toPath()) : null;
    }
}
