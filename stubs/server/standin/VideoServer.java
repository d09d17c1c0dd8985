// Stand-in for the app's video server (http://video.example/): pages, filters and counts posts from a JSON data file.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class VideoServer {
    /** Tests may add posts or change/remove the update (null = no newer version). */
    public final List<JsonObject> posts = new ArrayList<>();
    public volatile JsonObject update;
    private final Map<Integer, Integer> plays = new HashMap<>();
    private final HttpServer server;

    public VideoServer(File data, int port) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(data.toPath()), StandardCharsets.UTF_8)) {
            JsonObject root = new JsonParser().parse(r).getAsJsonObject();
            for (JsonElement e : root.getAsJsonArray("posts")) posts.add(e.getAsJsonObject());
            update = root.getAsJsonObject("update");
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized int played(int id) {
        return plays.getOrDefault(id, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        int code = 200;
        String msg = "success";
        JsonElement data = null;
        try {
            if (method.equals("GET") && path.equals("/videos")) {
                Map<String, String> q = params(ex.getRequestURI().getRawQuery());
                int timeline = Integer.parseInt(q.get("timeline")), size = Integer.parseInt(q.get("size"));
                String user = q.get("user_id");
                JsonArray page = new JsonArray();
                posts.stream().filter(p -> p.get("timeline").getAsInt() < timeline
                                && (user == null || p.get("user_id").getAsInt() == Integer.parseInt(user)))
                        .sorted(Comparator.comparingInt((JsonObject p) -> p.get("timeline").getAsInt()).reversed())
                        .limit(size).forEach(page::add);
                data = page;
            } else if (method.equals("GET") && path.startsWith("/video/played/")) {
                int id = Integer.parseInt(path.substring("/video/played/".length()));
                if (posts.stream().anyMatch(p -> p.get("id").getAsInt() == id)) {
                    plays.merge(id, 1, Integer::sum);
                } else {
                    code = 404;
                    msg = "no video " + id;
                }
            } else if (method.equals("POST") && path.equals("/app/update")) {
                String body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                JsonObject newest = update;
                if (newest != null && newest.get("version_code").getAsInt() > Integer.parseInt(params(body).get("version_code"))) data = newest;
            } else {
                code = 404;
                msg = "no such path " + path;
            }
        } catch (RuntimeException e) {
            code = 400;
            msg = "bad request: " + e;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        if (data != null) answer.add("data", data);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        System.out.println(method + " " + ex.getRequestURI() + " " + code);
    }

    private static Map<String, String> params(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }
}
