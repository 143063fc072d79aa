package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backends (agreement and app config, the SDK platform, payment, tracking, the
 * pages it links to). HTTPS on :443 and HTTP on :80 of the address the hosts file gives the app's hosts
 * (127.0.0.1 in this folder's hosts file); keystore.p12 holds the certificate for all of them. Each part
 * registers one handler per path; answers are computed from the request and from state kept in memory.
 * Started by the tests that need it and by Launch, never by the app.
 */
public final class StubServer {
    private static StubServer instance;

    private final HttpsServer https;
    private final HttpServer http;

    public static synchronized StubServer start() throws Exception {
        if (instance == null) {
            instance = new StubServer();
            RealNameApi.register(instance);
            AgreementApi.register(instance);
            AccountApi.register(instance);
            CoreApi.register(instance);
            PayApi.register(instance);
            UserCenterApi.register(instance);
        }
        return instance;
    }

    private StubServer() throws Exception {
        // Each Robolectric sandbox loads this class anew; the sockets are the JVM's, so the first sandbox's
        // servers are kept in the system properties and a later sandbox registers its handlers on them.
        Object[] shared = (Object[]) System.getProperties().get(StubServer.class.getName());
        if (shared != null) {
            https = (HttpsServer) shared[0];
            http = (HttpServer) shared[1];
            return;
        }
        String store = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        InetAddress address = InetAddress.getByName("api.game-platform.example");
        https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        https.setExecutor(Executors.newCachedThreadPool());
        http.setExecutor(Executors.newCachedThreadPool());
        https.start();
        http.start();
        System.getProperties().put(StubServer.class.getName(), new Object[]{https, http});
    }

    /** Serves path (and every path below it) on both ports. */
    public void handle(String path, Handler handler) {
        for (HttpServer server : new HttpServer[]{https, http}) {
            try {
                server.removeContext(path);
            } catch (IllegalArgumentException notYetServed) {
                // the first sandbox to serve this path
            }
            server.createContext(path, exchange -> serve(exchange, handler));
        }
    }

    private static void serve(HttpExchange exchange, Handler handler) {
        try {
            Request request = new Request(exchange);
            Response response;
            try {
                response = handler.handle(request);
            } catch (Exception e) {
                e.printStackTrace();
                response = new Response(500, "text/plain", String.valueOf(e));
            }
            byte[] body = response.body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", response.contentType + "; charset=utf-8");
            exchange.sendResponseHeaders(response.status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final String body;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final HttpExchange exchange;

        Request(HttpExchange exchange) throws Exception {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(bytes);
            body = bytes.toString(StandardCharsets.UTF_8);
            parseForm(exchange.getRequestURI().getRawQuery());
            if (!body.trim().startsWith("{")) {
                parseForm(body);
            }
        }

        private void parseForm(String form) throws Exception {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }

        /** The last path segment. */
        public String lastSegment() {
            return path.substring(path.lastIndexOf('/') + 1);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    public static final class Response {
        final int status;
        final String contentType;
        final String body;

        public Response(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(Object body) {
            return new Response(200, "application/json", String.valueOf(body));
        }

        public static Response html(String body) {
            return new Response(200, "text/html", body);
        }
    }
}
