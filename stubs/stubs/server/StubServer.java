// Stand-in for the servers the app calls, on loopback (127.0.0.1) only: the app API (POST /api/ad_configs,
// /api/p2p, /api/v-configs), the IP lookup (GET /ip/json), the geo lookup (GET /geo/json), the connection test
// (GET /generate_204) and the remote-config values (GET /remote-config). Replies come from data/*.json on the
// class path. Port: system property vpn.stub.port (default 18321).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

public final class StubServer {
    private static HttpServer server;

    private StubServer() {
    }

    /** Idempotent; the server's threads are daemons, so it never keeps a JVM alive. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"),
                    Integer.getInteger("vpn.stub.port", 18321)), 0);
            created.createContext("/", StubServer::handle);
            created.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "stub-server");
                thread.setDaemon(true);
                return thread;
            }));
            // The dispatcher thread takes the daemon flag of the thread that starts it.
            Thread starter = new Thread(created::start, "stub-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = created;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stub server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
        new CountDownLatch(1).await();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            switch (exchange.getRequestURI().getPath()) {
                case "/api/ad_configs": send(exchange, data("ad_configs")); break;
                case "/api/p2p": send(exchange, hostList()); break;
                case "/api/v-configs": send(exchange, vipConfigs()); break;
                case "/ip/json": send(exchange, ipLookup(exchange)); break;
                case "/geo/json": send(exchange, geoLookup(exchange)); break;
                case "/generate_204": exchange.sendResponseHeaders(204, -1); break;
                case "/remote-config": send(exchange, data("remote_config")); break;
                default: exchange.sendResponseHeaders(404, -1);
            }
        } finally {
            exchange.close();
        }
    }

    private static String hostList() throws IOException {
        JsonArray hosts = new JsonArray();
        for (JsonElement server : JsonParser.parseString(data("servers")).getAsJsonArray()) {
            hosts.add(server.getAsJsonObject().get("host"));
        }
        JsonObject reply = ok();
        reply.add("data", hosts);
        return reply.toString();
    }

    private static String vipConfigs() throws IOException {
        JsonObject reply = ok();
        reply.addProperty("data", ConfigCipher.encrypt(JsonParser.parseString(data("servers")).toString()));
        return reply.toString();
    }

    /** The caller's own address as this server sees it. */
    private static String ipLookup(HttpExchange exchange) {
        String address = exchange.getRemoteAddress().getAddress().getHostAddress();
        JsonObject reply = ok();
        reply.addProperty("YourFuckingIPAddress", address);
        reply.addProperty("YourFuckingLocation", "Localhost, Loopback");
        reply.addProperty("YourFuckingHostname", address);
        reply.addProperty("YourFuckingISP", "Loopback");
        reply.addProperty("YourFuckingTorExit", false);
        reply.addProperty("YourFuckingCity", "Localhost");
        reply.addProperty("YourFuckingCountry", "Loopback");
        reply.addProperty("YourFuckingCountryCode", "ZZ");
        return reply.toString();
    }

    private static String geoLookup(HttpExchange exchange) {
        JsonObject reply = ok();
        reply.addProperty("query", exchange.getRemoteAddress().getAddress().getHostAddress());
        reply.addProperty("as", "Loopback");
        reply.addProperty("isp", "Loopback");
        reply.addProperty("org", "Loopback");
        reply.addProperty("city", "Localhost");
        reply.addProperty("country", "Loopback");
        reply.addProperty("countryCode", "ZZ");
        reply.addProperty("region", "");
        reply.addProperty("regionName", "");
        reply.addProperty("zip", "");
        reply.addProperty("lat", 0.0);
        reply.addProperty("lon", 0.0);
        reply.addProperty("timezone", TimeZone.getDefault().getID());
        return reply.toString();
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "OK");
        reply.addProperty("message", "");
        return reply;
    }

    private static String data(String name) throws IOException {
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("data/" + name + ".json")) {
            if (in == null) throw new IOException("data/" + name + ".json not on the class path");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
