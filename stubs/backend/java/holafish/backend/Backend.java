// Stand-in for the Hola Fish shop backend (REST on /api/v1/ + socket.io), which is not part of this code; in-memory.
package holafish.backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private final SocketIOServer io;
    private final HttpServer http;
    private final Shop shop;

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 5002, args.length > 1 ? Integer.parseInt(args[1]) : 5003);
    }

    public static Backend start(int restPort, int socketPort) {
        try {
            return new Backend(restPort, socketPort);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private Backend(int restPort, int socketPort) throws IOException {
        JsonObject seed;
        try (Reader r = new InputStreamReader(Backend.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(socketPort);
        c.getSocketConfig().setReuseAddress(true);
        io = new SocketIOServer(c);
        DataListener<Map> join = (client, data, ack) -> {
            if (data != null && data.get("userId") != null) client.joinRoom(String.valueOf(data.get("userId")));
            if (ack.isAckRequested()) ack.sendAckData(data == null ? "ok" : data);
        };
        io.addEventListener("usersocket", Map.class, join);
        io.addEventListener("sendData", Map.class, join);
        shop = new Shop(seed, "http://127.0.0.1:" + restPort + "/uploads/", uploads,
                (event, bid) -> io.getBroadcastOperations().sendEvent(event, bid));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", restPort), 0);
        http.createContext("/api/v1/", this::api);
        http.createContext("/uploads/", this::upload);
        http.setExecutor(pool);
        io.start();
        http.start();
        timer.scheduleWithFixedDelay(() -> {
            try {
                shop.closeExpired();
            } catch (RuntimeException e) {
                Shop.LOG.log(Level.WARNING, "closing auctions", e);
            }
        }, 5, 5, TimeUnit.SECONDS);
        Shop.LOG.info("Backend on http://127.0.0.1:" + restPort + "/api/v1/ and socket.io on http://127.0.0.1:" + socketPort);
    }

    public void stop() {
        timer.shutdownNow();
        http.stop(0);
        pool.shutdownNow();
        io.stop();
    }

    private void api(HttpExchange ex) throws IOException {
        JsonObject res;
        try {
            String path = ex.getRequestURI().getPath().substring("/api/v1/".length()).replaceAll("/+$", "");
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String token = ex.getRequestHeaders().getFirst("Authorization");
            if (token == null || token.trim().isEmpty()) token = ex.getRequestHeaders().getFirst("token");
            token = token == null ? "" : token.trim().replaceFirst("^Bearer\\s+", "");
            JsonObject b = new JsonObject();
            Map<String, byte[]> files = new HashMap<>();
            if (type.startsWith("multipart/")) {
                multipart(body, type, b, files);
            } else if (body.length > 0) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) b = e.getAsJsonObject();
            }
            res = shop.handle(path, b, files, token);
        } catch (JsonParseException e) {
            res = Shop.err(400, "Invalid request");
        } catch (RuntimeException e) {
            Shop.LOG.log(Level.WARNING, "request failed", e);
            res = Shop.err(500, "Server error");
        }
        byte[] out = res.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    private void upload(HttpExchange ex) throws IOException {
        byte[] f = uploads.get(ex.getRequestURI().getPath().substring("/uploads/".length()));
        if (f == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", f.length > 0 && f[0] == (byte) 0x89 ? "image/png" : "image/jpeg");
        ex.sendResponseHeaders(200, f.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(f);
        }
    }

    private static void multipart(byte[] body, String type, JsonObject fields, Map<String, byte[]> files) {
        String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher m = NAME.matcher(head);
            if (!m.find()) continue;
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) files.put(m.group(1), bytes);
            else fields.addProperty(m.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }
}
