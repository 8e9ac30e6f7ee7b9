package garminstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Garmin service behind the app's Garmin import, which cannot be had here. It
 * listens on the loopback address only and keeps its state in memory:
 * GET /garmin/start?uid= records the user's Garmin mapping (the page the browser opens),
 * GET /garmin/mapping?uid= answers {"exists": true|false},
 * GET /garmin/activities?uid= lists the mapped user's pending activities,
 * PUT /garmin/activities/delete with {"userId", "ids"} removes imported activities,
 * DELETE /garmin/user?uid= removes the mapping.
 * The pending activities come from a JSON file: an array of objects with id, date (epoch
 * milliseconds), sportType, duration (s), distance (m), elevationGain, heartRate, energy, name.
 * Start it after mvn compile with: mvn -q exec:java -Dexec.mainClass=garminstandin.GarminStandInService -Dexec.args="8765 activities.json"
 */
public class GarminStandInService {

    private final HttpServer server;
    private final Set<String> mappedUsers = new HashSet<>();
    private final JsonArray pending;

    public GarminStandInService(int port, Path activitiesFile) throws IOException {
        pending = JsonParser.parseString(Files.readString(activitiesFile)).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/garmin/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new GarminStandInService(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Garmin stand-in listening on 127.0.0.1:" + args[0]);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String uid = query(exchange, "uid");
        String method = exchange.getRequestMethod();
        if (method.equals("GET") && path.equals("/garmin/start")) {
            mappedUsers.add(uid);
            send(exchange, 200, "text/html", "<html><body>Garmin connected. Return to the app.</body></html>");
        } else if (method.equals("GET") && path.equals("/garmin/mapping")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("exists", mappedUsers.contains(uid));
            send(exchange, 200, "application/json", answer.toString());
        } else if (method.equals("GET") && path.equals("/garmin/activities")) {
            send(exchange, 200, "application/json", (mappedUsers.contains(uid) ? pending : new JsonArray()).toString());
        } else if (method.equals("PUT") && path.equals("/garmin/activities/delete")) {
            JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            Set<Long> ids = new HashSet<>();
            body.getAsJsonArray("ids").forEach(id -> ids.add(id.getAsLong()));
            if (mappedUsers.contains(body.get("userId").getAsString())) {
                pending.asList().removeIf(activity -> ids.contains(activity.getAsJsonObject().get("id").getAsLong()));
            }
            send(exchange, 200, "application/json", "{}");
        } else if (method.equals("DELETE") && path.equals("/garmin/user")) {
            mappedUsers.remove(uid);
            send(exchange, 200, "text/plain", "");
        } else {
            send(exchange, 404, "text/plain", "");
        }
    }

    /**
     * The activities not yet deleted, as the service would list them.
     */
    public synchronized JsonArray getPending() {
        return pending.deepCopy();
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String part : query.split("&")) {
                if (part.startsWith(name + "=")) {
                    return URLDecoder.decode(part.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
