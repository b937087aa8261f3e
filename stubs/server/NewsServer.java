/*
 * Replacement for the app's news server, which can't be had: a plain JDK HTTP server on this machine
 * at the port of the app's setting app_api_url (res/values/strings.xml). It answers the endpoints that
 * the app's request classes build, in the forms the app's parsers read, from a JSON data file (its
 * path the first argument) and the placeholder images beside it. The hosts that the app names are
 * reached through the proxy setting (http.proxyHost/http.proxyPort) and answered here too. What the
 * app posts is kept while the server runs.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsServer implements AutoCloseable {

    private final HttpServer http;
    private final Data data;
    private final List<Api> apis;

    public NewsServer(File dataFile, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        data = new Data(dataFile, "http://localhost:" + http.getAddress().getPort() + "/");
        apis = List.of(new FeedApi(data), new UserApi(data), new LocalApi(data), new MediaApi(data));
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    /** Arguments: the data file, and the port (default: that of app_api_url in res/values/strings.xml). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : appApiPort();
        new NewsServer(new File(args.length > 0 ? args[0] : "stubs/server/data.json"), port);
        System.out.println("News server at http://localhost:" + port + "/");
    }

    private static int appApiPort() throws IOException {
        String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
        Matcher matcher = Pattern.compile("name=\"app_api_url\">([^<]+)<").matcher(strings);
        return matcher.find() ? URI.create(matcher.group(1)).getPort() : 8080;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Object answer = null;
        String type = "application/json; charset=utf-8";
        try {
            Call call = new Call(exchange);
            answer = data.image(call);
            if (answer != null) {
                type = "image/png";
            }
            for (int i = 0; answer == null && i < apis.size(); i++) {
                answer = apis.get(i).answer(call);
            }
            if (answer instanceof byte[] && !type.startsWith("image")) {
                type = new String((byte[]) answer, StandardCharsets.ISO_8859_1).startsWith("<!DOCTYPE html") ? "text/html; charset=utf-8" : "application/octet-stream";
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = "{\"errno\":500}";
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer
                : answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    @Override
    public void close() {
        http.stop(0);
    }
}
