/* Stand-in for the three servers the app talks to, which can't be had here: its own media host
 * (media-host.example: place details and images), OpenWeatherMap's onecall and TimeZoneDB's
 * get-time-zone. It answers on this machine, on ports 80 (http) and 443 (https), from its own data
 * beside this file (places.tsv, readings.tsv, place.png). The app's URLs stay as they are: the hosts
 * file beside this file and the certificate in target/stub-server.jks, given to the test JVM, point
 * the three host names here. */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final Path DATA = Path.of("stubs", "server");
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static HttpServer http;
    private static HttpsServer https;

    private StubServer() {}

    /** Starts both servers unless they are running. */
    public static synchronized void start() throws Exception {
        if (http != null) return;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        http.createContext("/API/v1/detail.php", StubServer::detail);
        http.createContext("/files/", StubServer::file);
        http.createContext("/v2.1/get-time-zone", StubServer::time);
        http.start();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream("target/stub-server.jks")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/data/2.5/onecall", StubServer::weather);
        https.start();
    }

    /** Stops both servers, so that requests to them fail. */
    public static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        https.stop(0);
        http = null;
        https = null;
    }

    /** POST list_type and id: the place's record, or status false for a place it doesn't hold. */
    private static void detail(HttpExchange exchange) throws IOException {
        Map<String, String> form = query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String[] place = place(form.get("list_type"), form.get("id"));
        if (place == null) {
            send(exchange, 200, "{\"status\":false}");
            return;
        }
        StringBuilder keys = new StringBuilder();
        for (String key : place[7].split("\\|")) keys.append(keys.length() == 0 ? "" : ",").append(quote(key));
        send(exchange, 200, "{\"status\":true,\"data\":[{\"description\":" + quote(place[6]) + ",\"title\":" + quote(place[2])
                + ",\"address\":" + quote(place[3]) + ",\"lat\":" + quote(place[4]) + ",\"log\":" + quote(place[5])
                + ",\"key\":[" + keys + "]}]}");
    }

    /** GET /files/{type}{id}.png and /files/{type}{id}{n}.png, n from 1 to 6, for places it holds. */
    private static void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        for (String[] place : rows("places.tsv")) {
            for (int n = 0; n <= 6; n++) {
                if (name.equals(place[0] + place[1] + (n == 0 ? "" : n) + ".png")) {
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                    send(exchange, 200, Files.readAllBytes(DATA.resolve("place.png")));
                    return;
                }
            }
        }
        send(exchange, 404, "Not found");
    }

    /** GET lat and lon: the reading it holds there, the temperature in Kelvin; 404 elsewhere. */
    private static void weather(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        for (String[] reading : rows("readings.tsv")) {
            // Compares the query text exactly against the file, so 10.0 and 10 differ, and ignores
            // appid and every other parameter; OpenWeatherMap parses the numbers and answers 401
            // to a missing or wrong appid.
            if (reading[0].equals(query.get("lat")) && reading[1].equals(query.get("lon"))) {
                // Only temp and the weather main under current; the real onecall also returns
                // timezone, timezone_offset, hourly, daily and more.
                send(exchange, 200, "{\"lat\":" + reading[0] + ",\"lon\":" + reading[1] + ",\"current\":{\"temp\":" + reading[2]
                        + ",\"weather\":[{\"main\":" + quote(reading[3]) + "}]}}");
                return;
            }
        }
        send(exchange, 404, "{\"cod\":\"404\",\"message\":\"no reading here\"}");
    }

    /** GET lat and lng: the time now at the longitude's nearest whole-hour offset. */
    private static void time(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        double lat, lng;
        try {
            lat = Double.parseDouble(query.get("lat"));
            lng = Double.parseDouble(query.get("lng"));
        } catch (NullPointerException | NumberFormatException e) {
            lat = lng = Double.NaN;
        }
        if (!(Math.abs(lat) <= 90 && Math.abs(lng) <= 180)) {
            send(exchange, 200, "{\"status\":\"FAILED\",\"message\":\"Invalid position\"}");
            return;
        }
        // Example: lng 77.2 gives 77.2 / 15 = 5.15, rounded to +05:00 and gmtOffset 18000;
        // TimeZoneDB gives the offset of the actual zone at that point, half hours and daylight
        // saving included, and needs a key that this server never checks.
        ZoneOffset offset = ZoneOffset.ofHours((int) Math.round(lng / 15));
        send(exchange, 200, "{\"status\":\"OK\",\"gmtOffset\":" + offset.getTotalSeconds() + ",\"formatted\":"
                + quote(LocalDateTime.now(offset).format(FORMAT)) + "}");
    }

    private static String[] place(String type, String id) throws IOException {
        for (String[] place : rows("places.tsv")) {
            if (place[0].equals(type) && place[1].equals(id)) return place;
        }
        return null;
    }

    private static List<String[]> rows(String file) throws IOException {
        return Files.readAllLines(DATA.resolve(file)).stream()
                .filter(line -> !line.startsWith("#") && !line.isBlank())
                .map(line -> line.split("\t"))
                .toList();
    }

    private static Map<String, String> query(String text) {
        Map<String, String> values = new HashMap<>();
        if (text == null) return values;
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        if (!exchange.getResponseHeaders().containsKey("Content-Type")) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
