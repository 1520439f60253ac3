package gameserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the SDK's game server, for the tests and the example: a plain HTTP server on
 * 127.0.0.1 at a port chosen at start. Each POST body is decrypted with the app key (AES/ECB,
 * keyed with the key's MD5, Base64), split into its fields and its sign checked; the answer is
 * {code, message, data} JSON, encrypted the same way. GET /plugins/NAME serves a plugin APK.
 */
public final class GameServer {

    /** The settings it answers with; a test may change them while it runs. */
    public final Properties settings;

    private final HttpServer server;
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();

    private GameServer(Properties settings) throws IOException {
        this.settings = settings;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server with the settings of stubs/server/server.properties. */
    public static GameServer start() throws IOException {
        Properties settings = new Properties();
        try (InputStream in = GameServer.class.getResourceAsStream("/server.properties")) {
            settings.load(in);
        }
        return new GameServer(settings);
    }

    /** The address a host gives the SDK as XK_API_URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The fields of each signed request that arrived at this path, such as "Auth/activate". */
    public List<Map<String, String>> received(String path) {
        synchronized (received) {
            return new ArrayList<>(received.getOrDefault(path, Collections.emptyList()));
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("plugins/")) {
                File apk = new File(settings.getProperty("plugins.dir"), path.substring("plugins/".length()));
                send(exchange, apk.isFile() ? 200 : 404, apk.isFile() ? Files.readAllBytes(apk.toPath()) : new byte[0]);
                return;
            }
            Map<String, String> fields = new LinkedHashMap<>();
            for (String pair : new String(cipher(Cipher.DECRYPT_MODE,
                    Base64.getDecoder().decode(readAll(exchange.getRequestBody()))), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                fields.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            if (!sign(fields).equals(fields.get("sign"))) {
                answer.put("code", 1);
                answer.put("message", "bad sign");
            } else {
                synchronized (received) {
                    received.computeIfAbsent(path, p -> new ArrayList<>()).add(fields);
                }
                System.out.println("[game server] " + path + " " + fields);
                answer.put("code", 0);
                answer.put("message", "ok");
                answer.put("data", data(path, fields));
            }
            byte[] json = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
            send(exchange, 200, Base64.getEncoder().encode(cipher(Cipher.ENCRYPT_MODE, json)));
        } catch (GeneralSecurityException | RuntimeException e) {
            send(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object data(String path, Map<String, String> fields) {
        if (path.equals("Auth/update_plugins_v2")) {
            List<Map<String, Object>> entries = new ArrayList<>();
            for (String name : fields.get("names").split("\\|")) {
                String version = settings.getProperty("plugin." + name);
                if (version != null) {
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("filename", name);
                    entry.put("version", Integer.parseInt(version));
                    entry.put("path", url() + "plugins/" + name);
                    entries.add(entry);
                }
            }
            return entries;
        }
        if (path.equals("Advert/getAdvertV2")) {
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("adwords_id", Integer.parseInt(settings.getProperty("adwords_id")));
            config.put("googleAdUnitId", settings.getProperty("googleAdUnitId"));
            config.put("facebookAdUnitId", settings.getProperty("facebookAdUnitId"));
            return config;
        }
        return null;
    }

    /** MD5 (lowercase hex) of the sorted k=v&... query of the non-empty fields but sign, plus the key. */
    private String sign(Map<String, String> fields) throws GeneralSecurityException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(fields).entrySet()) {
            if (!field.getKey().equals("sign") && !field.getValue().isEmpty()) {
                query.append(query.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
            }
        }
        return String.format("%032x", new BigInteger(1, md5(query + settings.getProperty("app_key"))));
    }

    private byte[] cipher(int mode, byte[] input) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(md5(settings.getProperty("app_key")), "AES"));
        return cipher.doFinal(input);
    }

    private static byte[] md5(String text) throws GeneralSecurityException {
        return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
