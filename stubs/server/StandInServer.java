/*
 * Stand-in for the app's outside servers: the ad server (GET /ads), the analytics server
 * (POST /device, POST /activity) and the store's published-version lookup (GET /version).
 * The app's base URLs (RetrofitProvider, VersionChecker) point here.
 *
 * Run from the repository root:  java stubs/server/StandInServer.java [port]   (default 8765)
 * Data: <dir>/ads/<categoryId>.json and <dir>/versions/<packageName>.json, served as they are;
 * <dir> is the system property stub.dir, else stubs/server under the working directory.
 * Plain JDK 17 (com.sun.net.httpserver), no outside libraries.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {

    static Path dataDir = Path.of(System.getProperty("stub.dir", "stubs/server"));

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ads", StandInServer::ads);
        server.createContext("/device", StandInServer::report);
        server.createContext("/activity", StandInServer::report);
        server.createContext("/version", StandInServer::version);
        server.start();
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/ with data from " + dataDir.toAbsolutePath());
    }

    /** GET /ads?categoryId=X: the category's ads, or isError true with no data when unknown. */
    static void ads(HttpExchange exchange) throws IOException {
        if (!expect(exchange, "GET")) return;
        Path file = dataFile("ads", query(exchange).get("categoryId"));
        if (file != null) {
            send(exchange, 200, "application/json", Files.readString(file));
        } else {
            send(exchange, 200, "application/json", "{\"isError\":true,\"data\":[]}");
        }
    }

    /** POST /device and POST /activity: logs the form body and answers ok. */
    static void report(HttpExchange exchange) throws IOException {
        if (!expect(exchange, "POST")) return;
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("POST " + exchange.getRequestURI().getPath() + " " + URLDecoder.decode(body, StandardCharsets.UTF_8));
        send(exchange, 200, "text/plain", "ok");
    }

    /** GET /version?packageName=P: {"version":..,"releaseDate":..}, 404 when unknown. */
    static void version(HttpExchange exchange) throws IOException {
        if (!expect(exchange, "GET")) return;
        Path file = dataFile("versions", query(exchange).get("packageName"));
        if (file != null) {
            send(exchange, 200, "application/json", Files.readString(file));
        } else {
            send(exchange, 404, "text/plain", "unknown package");
        }
    }

    /** <dataDir>/<folder>/<key>.json if key is a plain name and the file exists, else null. */
    static Path dataFile(String folder, String key) {
        if (key == null || !key.matches("[A-Za-z0-9._-]+") || key.startsWith(".")) return null;
        Path file = dataDir.resolve(folder).resolve(key + ".json");
        return Files.isRegularFile(file) ? file : null;
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static boolean expect(HttpExchange exchange, String method) throws IOException {
        if (method.equals(exchange.getRequestMethod())) return true;
        send(exchange, 405, "text/plain", "method not allowed");
        return false;
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
