package gameserver;

import com.alibaba.fastjson.JSONObject;
import com.gh.sdk.util.GHUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game's version server (the maker's, which can't be had): a small HTTP server on
 * loopback. Its answers are computed from the request and from the games its starter adds:
 * GET /checkVersion?gameCode&sdkVersion&packageVersion answers {"code", "message", "data"} (code
 * 1000, or 1001 for an unknown game); GET /sdk/{gameCode} serves the game's SDK file, honouring
 * "Range: bytes=N-"; GET /notice/{gameCode} serves the notice page.
 */
public class VersionServer {

    public static final int CODE_OK = 1000;
    public static final int CODE_UNKNOWN_GAME = 1001;

    /**
     * What the server knows of a game. A null notice means no notice is shown.
     */
    public static class Game {
        public String gameCode;
        public File sdkFile;
        public int sdkVersion;
        public int newestPackageVersion;
        public int minPackageVersion;
        public String updateContent;
        public String packageUrl;
        public String notice;
    }

    private final Map<String, Game> games = new ConcurrentHashMap<String, Game>();
    private final HttpServer server;
    private final String base;

    public VersionServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + port + "/";
        server.createContext("/", this::handle);
    }

    public void addGame(Game game) {
        games.put(game.gameCode, game);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) {
        try {
            URI uri = exchange.getRequestURI();
            String[] path = uri.getPath().substring(1).split("/");
            if (path[0].equals("checkVersion")) {
                send(exchange, 200, "application/json", checkVersion(query(uri)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Game game = path.length > 1 ? games.get(path[1]) : null;
            if (game != null && path[0].equals("sdk")) {
                sendFile(exchange, game.sdkFile);
            } else if (game != null && path[0].equals("notice") && game.notice != null) {
                send(exchange, 200, "text/html; charset=utf-8", ("<html><body>" + game.notice + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private String checkVersion(Map<String, String> query) {
        JSONObject answer = new JSONObject();
        Game game = games.get(String.valueOf(query.get("gameCode")));
        if (game == null) {
            answer.put("code", CODE_UNKNOWN_GAME);
            answer.put("message", "Unknown game code: " + query.get("gameCode"));
            return answer.toJSONString();
        }
        int sdkVersion = parse(query.get("sdkVersion"));
        int packageVersion = parse(query.get("packageVersion"));
        JSONObject data = new JSONObject();
        data.put("packageUpdate", packageVersion < game.minPackageVersion ? 1 : 0);
        data.put("showPackageUpdateView", packageVersion < game.newestPackageVersion ? 1 : 0);
        data.put("newestPackageVersion", String.valueOf(game.newestPackageVersion));
        data.put("updateContent", game.updateContent);
        data.put("packageUrl", game.packageUrl);
        data.put("sdkUpdate", sdkVersion < game.sdkVersion ? 1 : 0);
        data.put("sdkUpdateUrl", base + "sdk/" + game.gameCode);
        data.put("sdkFileKey", GHUtil.getFileMD5(game.sdkFile));
        data.put("showNotice", game.notice == null ? 0 : 1);
        data.put("noticeUrl", base + "notice/" + game.gameCode);
        answer.put("code", CODE_OK);
        answer.put("message", "ok");
        answer.put("data", data);
        return answer.toJSONString();
    }

    private void sendFile(HttpExchange exchange, File file) throws Exception {
        long length = file.length();
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            from = Long.parseLong(range.substring(6, range.indexOf('-')));
            if (from >= length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        }
        byte[] body = new byte[(int) (length - from)];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(from);
            in.readFully(body);
        }
        send(exchange, range == null ? 200 : 206, "application/vnd.android.package-archive", body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(URI uri) throws Exception {
        Map<String, String> query = new HashMap<String, String>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return -1;
        }
    }
}
