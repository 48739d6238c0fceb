// Stand-in for the game's server: answers, on this machine, the HTTP calls TapZooServer makes
// (time, game state upload and download, a neighbour's zoo, crash reports, purchases, the offer
// page, the full-screen ad page and downloadable content). It keeps what it receives in memory;
// the neighbour's zoo comes from neighbor.json, the alert, ad, sale and cross-promoted games of
// each game state answer from gamestate.json, the ad page from ad.html and downloadable content
// from the dcon folder, all in its data directory.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.jackson.map.ObjectMapper;

public class GameServer implements HttpHandler {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final File dataDir;
    private HttpServer server;

    private final Map<String, byte[]> databases = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, Long> experiences = new ConcurrentHashMap<String, Long>();
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> crashReports = Collections.synchronizedList(new ArrayList<String>());
    private final List<Map<String, String>> purchases =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** @param dataDir the directory holding neighbor.json, gamestate.json, ad.html and the dcon folder */
    public GameServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts listening on 127.0.0.1 at the given port (0: any free port). */
    public GameServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the game, e.g. http://127.0.0.1:8080. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The last database uploaded with the given device id, or null. */
    public byte[] getDatabase(String udid) {
        return databases.get(udid);
    }

    /** The events uploaded so far, one JSON array text per upload. */
    public List<String> getEvents() {
        return new ArrayList<String>(events);
    }

    public List<String> getCrashReports() {
        return new ArrayList<String>(crashReports);
    }

    /** The query parameters of each completed purchase reported. */
    public List<Map<String, String>> getPurchases() {
        return new ArrayList<Map<String, String>>(purchases);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            if (path.equals("/time")) {
                send(exchange, 200, "text/plain", Long.toString(System.currentTimeMillis() / 1000));
            } else if (path.equals("/gameState")) {
                Map<String, byte[]> parts = parseMultipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                String udid = text(parts.get("udid"));
                long experience = parts.containsKey("experience") ? Long.parseLong(text(parts.get("experience"))) : 0L;
                // A saved game of the device with more experience than the one uploaded (a reinstall)
                // is kept, and the game is told to offer it.
                boolean promptLoad = udid != null && experiences.containsKey(udid) && experiences.get(udid) > experience;
                if (udid != null && parts.containsKey("farmData") && !promptLoad) {
                    databases.put(udid, parts.get("farmData"));
                    experiences.put(udid, experience);
                }
                if (parts.containsKey("events")) {
                    events.add(text(parts.get("events")));
                }
                // the alert, full-screen ad, currency sale and cross-promoted games of its data file;
                // an ad named by a path is a page of this server
                Map<String, Object> members = JSON.readValue(new File(dataDir, "gamestate.json"), LinkedHashMap.class);
                String ad = (String) members.get("fullScreenAd");
                if (ad != null && ad.startsWith("/")) {
                    members.put("fullScreenAd", getUrl() + ad);
                }
                if (promptLoad) {
                    members.put("messageTitle", "##PROMPTLOAD");
                }
                send(exchange, 200, "application/json", response(members, null));
            } else if (path.equals("/myGameState")) {
                byte[] database = query.get("udid") != null ? databases.get(query.get("udid")) : null;
                if (database == null) {
                    send(exchange, 200, "application/json", "{}");
                } else {
                    String farmData = "{\"dbFile\":\"" + Base64.getUrlEncoder().encodeToString(database) + "\"}";
                    send(exchange, 200, "application/json", response(null, "{\"experience\":"
                            + experiences.get(query.get("udid")) + ",\"farmData\":" + farmData + "}"));
                }
            } else if (path.equals("/get_neighbor_game_state")) {
                File neighbor = new File(dataDir, "neighbor.json");
                String gameState = new String(Files.readAllBytes(neighbor.toPath()), StandardCharsets.UTF_8);
                send(exchange, 200, "application/json", response(null, gameState));
            } else if (path.equals("/crash/report")) {
                crashReports.add(new String(body, StandardCharsets.UTF_8));
                send(exchange, 200, "text/plain", "");
            } else if (path.equals("/iap_completed")) {
                purchases.add(query);
                send(exchange, 200, "text/plain", "");
            } else if (path.equals("/offers")) {
                send(exchange, 200, "text/html", "<html><head><title>Offers</title></head><body>"
                        + "<h1>Offers</h1><p>There are no offers right now.</p></body></html>");
            } else if (path.equals("/ad.html")) {
                send(exchange, 200, "text/html", Files.readAllBytes(new File(dataDir, "ad.html").toPath()));
            } else if (path.startsWith("/dcon/geth/")) {
                File file = new File(new File(dataDir, "dcon"), new File(path.substring("/dcon/geth/".length())).getName());
                if (file.isFile()) {
                    byte[] content = Files.readAllBytes(file.toPath());
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    out.write(MessageDigest.getInstance("MD5").digest(content));
                    out.write(content);
                    send(exchange, 200, "application/octet-stream", out.toByteArray());
                } else {
                    send(exchange, 404, "text/plain", "not found");
                }
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", e.toString());
        } catch (NoSuchAlgorithmException e) {
            send(exchange, 500, "text/plain", e.toString());
        }
    }

    /**
     * A game service response with the server's time, the lists the game always reads, the members
     * given (or none) and the game state given (JSON text or null).
     */
    private static String response(Map<String, Object> members, String gameState) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("serverTime", System.currentTimeMillis() / 1000);
        answer.put("gem_games", new ArrayList<Object>());
        answer.put("levels_in_other_games", new HashMap<String, Object>());
        if (members != null) {
            answer.putAll(members);
        }
        if (gameState != null) {
            answer.put("gameState", JSON.readValue(gameState, LinkedHashMap.class));
        }
        return JSON.writeValueAsString(Collections.singletonMap("gameServiceResponse", answer));
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
        OutputStream out = exchange.getResponseBody();
        out.write(content);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static String text(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> result = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                result.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return result;
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> parseMultipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = "--" + contentType.substring(b + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps each byte to one char, so the file part's bytes come back unchanged.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (!part.startsWith("\r\n") || headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            int n = headers.indexOf("name=\"");
            if (n < 0) {
                continue;
            }
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            String data = part.substring(headersEnd + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            parts.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
