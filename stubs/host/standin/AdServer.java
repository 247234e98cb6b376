package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad service (a server not available here), on this machine's loopback. It
 * answers POST display_ads, check_version_code and download_app from the data file that it is
 * given, and serves the icons that the file names (paths relative to the file's folder). start()
 * points the MakSekure stand-in's setting "maksekure.url" at it.
 */
public class AdServer {
    private final HttpServer server;
    private final File dataFile;
    private final String baseUrl;
    /** Each request it answered, as "path?form body", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Integer> downloads = new HashMap<>();

    private AdServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    public static AdServer start(File dataFile) throws IOException {
        AdServer adServer = new AdServer(dataFile);
        System.setProperty("maksekure.url", adServer.baseUrl);
        return adServer;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(path + "?" + body);
        try {
            File icon = new File(dataFile.getParentFile(), path);
            if (exchange.getRequestMethod().equals("GET") && icon.isFile()) {
                reply(exchange, "image/png", Files.readAllBytes(icon.toPath()));
            } else if (exchange.getRequestMethod().equals("POST")) {
                reply(exchange, "application/json", answer(path, form(body)).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
        }
        exchange.close();
    }

    private JSONObject answer(String path, Map<String, String> form) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        switch (path) {
            case "display_ads":
                JSONArray places = data.getJSONArray("places");
                for (int i = 0; i < places.length(); i++) {
                    JSONArray ads = places.getJSONObject(i).getJSONArray("ads");
                    for (int j = 0; j < ads.length(); j++) {
                        ads.getJSONObject(j).put("icon", baseUrl + ads.getJSONObject(j).getString("icon"));
                    }
                }
                return new JSONObject().put("places", places);
            case "check_version_code":
                int sent = Integer.parseInt(form.get("version_code"));
                return new JSONObject().put("flag", sent < data.getInt("version_code"));
            case "download_app":
                synchronized (downloads) {
                    downloads.merge(form.get("package_name"), 1, Integer::sum);
                    return new JSONObject().put("success", 1).put("downloads", downloads.get(form.get("package_name")));
                }
            default:
                return new JSONObject().put("error", "unknown request " + path);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                fields.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
