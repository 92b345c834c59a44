package cloudservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the cloud receipt service (sign-in and device registry), a server that is not on
 * these machines: an HTTPS server on localhost, with the certificate in localhost.p12.
 * <ul>
 * <li>/api/login, body user_name and password: the retailer's session, name, key and id, or an
 * error for an unknown account.</li>
 * <li>/devices, body key and session: creates a device and connects it.</li>
 * <li>/devices/connect, body key, session and device_id: connects a known device; 404 otherwise.</li>
 * </ul>
 * Accounts come from the start arguments; sessions, keys and device ids are made here.
 * Arguments: the port, then accounts as user:password; the README gives the start command.
 */
public class CloudServiceStub {
    private static final char[] STORE_PASSWORD = "changeit".toCharArray();

    private final Map<String, String> passwords;
    private final Map<String, Retailer> retailersByName = new HashMap<>();
    private final Map<String, Retailer> retailersByKey = new HashMap<>();

    private static final class Retailer {
        final String name;
        final String key = UUID.randomUUID().toString();
        final String id = UUID.randomUUID().toString();
        final Set<String> sessions = new HashSet<>();
        final Map<String, String> devices = new HashMap<>();

        Retailer(String name) {
            this.name = name;
        }
    }

    /** Accounts: user name to password. */
    public CloudServiceStub(int port, Map<String, String> accounts) throws Exception {
        passwords = new HashMap<>(accounts);
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = CloudServiceStub.class.getResourceAsStream("/localhost.p12")) {
            store.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, STORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> accounts = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] account = args[i].split(":", 2);
            accounts.put(account[0], account[1]);
        }
        new CloudServiceStub(Integer.parseInt(args[0]), accounts);
        System.out.println("Cloud service stand-in on https://localhost:" + args[0]);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 404;
        JSONObject answer = new JSONObject();
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            JSONObject request = new JSONObject(body.toString("UTF-8"));
            String path = exchange.getRequestURI().getPath();
            synchronized (this) {
                if (path.equals("/api/login")) {
                    status = 200;
                    answer = login(request.optString("user_name"), request.optString("password"));
                } else if (path.equals("/devices") || path.equals("/devices/connect")) {
                    Retailer retailer = retailersByKey.get(request.optString("key"));
                    String session = request.optString("session");
                    boolean signedIn = retailer != null && retailer.sessions.contains(session);
                    String deviceId = path.equals("/devices") ? UUID.randomUUID().toString() : request.optString("device_id");
                    if (signedIn && path.equals("/devices")) {
                        retailer.devices.put(deviceId, "Device " + (retailer.devices.size() + 1));
                    }
                    status = signedIn ? (retailer.devices.containsKey(deviceId) ? 200 : 404) : 401;
                    if (status == 200) {
                        answer = connect(retailer, deviceId);
                    }
                }
            }
        } catch (JSONException e) {
            status = 400;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject login(String userName, String password) throws JSONException {
        if (!passwords.containsKey(userName) || !passwords.get(userName).equals(password)) {
            return new JSONObject().put("error", "invalid user name or password");
        }
        Retailer retailer = retailersByName.get(userName);
        if (retailer == null) {
            retailer = new Retailer(userName);
            retailersByName.put(userName, retailer);
            retailersByKey.put(retailer.key, retailer);
        }
        String session = UUID.randomUUID().toString();
        retailer.sessions.add(session);
        return new JSONObject().put("result", new JSONObject()
                .put("session", session)
                .put("name", retailer.name)
                .put("key", retailer.key)
                .put("retailer_id", retailer.id));
    }

    private JSONObject connect(Retailer retailer, String deviceId) throws JSONException {
        return new JSONObject().put("result", new JSONObject()
                .put("session", UUID.randomUUID().toString())
                .put("retailer_id", retailer.id)
                .put("name", retailer.devices.get(deviceId))
                .put("key", retailer.key)
                .put("device_id", deviceId));
    }
}
