// Stand-in Targetprocess server: an HTTP host on 127.0.0.1 that answers the app's requests from a JSON store.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Starts with {@code StubServer <port, 0 for a free one> <store.json>} and prints its port. */
public final class StubServer {
    public final Store store;
    private final Api api;
    private final Hub hub;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Integer> tokens = new HashMap<>();

    public static void main(String[] args) throws IOException {
        System.out.println(new StubServer(Integer.parseInt(args[0]), args[1]).port());
    }

    public StubServer(int port, String storePath) throws IOException {
        store = new Store(storePath);
        Slice slice = new Slice(store);
        api = new Api(store, slice);
        hub = store.hub = new Hub(slice);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The host as the app stores it, e.g. "http://127.0.0.1:8080". */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    synchronized String token(JsonObject user) {
        for (Map.Entry<String, Integer> t : tokens.entrySet()) if (t.getValue() == Store.id(user)) return t.getKey();
        String t = Base64.getEncoder().encodeToString((Store.id(user) + ":" + UUID.randomUUID().toString().replace("-", "")).getBytes(StandardCharsets.UTF_8));
        tokens.put(t, Store.id(user));
        return t;
    }

    /** The user a request signs in as: Basic login and password, or a token of /api/v1/Authentication. */
    private JsonObject user(HttpExchange x, Map<String, String> q) {
        String auth = x.getRequestHeaders().getFirst("Authorization");
        Integer id;
        synchronized (this) {
            id = tokens.get(q.getOrDefault("token", ""));
        }
        if (id != null) return store.byId(id, "User");
        if (auth == null || !auth.startsWith("Basic ")) return null;
        String[] lp = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        synchronized (store) {
            for (JsonObject u : store.list("User"))
                if (lp.length == 2 && lp[0].equalsIgnoreCase(Store.str(u, "Login")) && lp[1].equals(Store.str(u, "Password"))
                        && (!u.has("IsActive") || u.get("IsActive").getAsBoolean())) return u;
        }
        return null;
    }

    private void handle(HttpExchange x) throws IOException {
        Call c = new Call();
        int status = 200;
        byte[] out;
        try {
            c.server = this;
            c.x = x;
            c.method = x.getRequestMethod();
            c.path = x.getRequestURI().getPath();
            c.override = x.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            c.contentType = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            c.raw = x.getRequestBody().readAllBytes();
            String query = x.getRequestURI().getRawQuery();
            if (query != null) for (String kv : query.split("&")) {
                String[] p = kv.split("=", 2);
                if (!p[0].isEmpty()) c.q.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
            }
            c.user = c.path.equalsIgnoreCase("/taus") ? null : user(x, c.q);
            if (c.user == null && !c.path.equalsIgnoreCase("/taus")) throw new Fail(401, "Not signed in");
            JsonElement r;
            if (c.path.toLowerCase().startsWith("/notifications")) r = hub.handle(c);
            else synchronized (store) {
                r = api.route(c);
            }
            out = c.file != null ? c.file : String.valueOf(r).getBytes(StandardCharsets.UTF_8);
        } catch (Fail f) {
            status = f.status;
            out = error(f.status, f.getMessage());
        } catch (InterruptedException e) {
            return; // the server stops
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = error(500, e.toString());
        }
        c.headers.forEach((k, v) -> x.getResponseHeaders().set(k, v));
        if (c.file == null) x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(out);
        }
    }

    private static byte[] error(int status, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("Status", status);
        e.addProperty("Message", message);
        return e.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** One request: what it asks and who asks it, and the headers and file of its answer. */
    static final class Call {
        StubServer server;
        HttpExchange x;
        String method, path, override, contentType;
        byte[] raw, file;
        JsonObject user;
        final Map<String, String> q = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();

        JsonObject body() {
            String b = new String(raw, StandardCharsets.UTF_8).trim();
            return b.isEmpty() ? new JsonObject() : JsonParser.parseString(b).getAsJsonObject();
        }

        String base() {
            return "http://" + x.getRequestHeaders().getFirst("Host");
        }

        String url() {
            return base() + x.getRequestURI();
        }
    }

    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
