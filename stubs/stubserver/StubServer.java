// Stand-in for the game's own HTTP servers (they can't be had here). It listens on this machine,
// at the address that target/stub-hosts gives every host the code names (system property
// stub.ip, 127.0.0.1 unless set), on 443 with its own certificate and on 80. Each part of the SDK
// adds a route class beside this file and names it in ROUTES; a route answers from the request.
// Every request is kept in `received`, so that a test can read what reached the server.
package stubserver;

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
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** One request as the server got it. */
    public static final class Request {
        public String method;
        public String host;
        public String path;
        public final Map<String, String> query = new TreeMap<>();
        /** The query as sent, for keys that repeat. */
        public String rawQuery = "";
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public String body = "";
    }

    /** One answer: status and body (JSON unless contentType says otherwise). */
    public static final class Response {
        public int status = 200;
        public String contentType = "application/json; charset=utf-8";
        public byte[] body;

        public Response(int status, String body) {
            this.status = status;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }
    }

    public interface Route {
        Response handle(Request request) throws Exception;
    }

    /** The route classes: each one's register method adds its paths. */
    private static final List<Consumer<StubServer>> ROUTES = List.of(
            LoginSdkRoutes::register,
            PayRoutes::register,
            PassportRoutes::register,
            WebRoutes::register,
            FrameworkRoutes::register,
            ComboCoreRoutes::register,
            AccountRoutes::register,
            ApmRoutes::register,
            WidgetRoutes::register,
            AttributionRoutes::register,
            TpRoutes::register,
            UserCenterRoutes::register,
            GoodsRoutes::register,
            PushRoutes::register,
            LogUploadRoutes::register,
            LanguageRoutes::register,
            FontRoutes::register,
            OaidRoutes::register
    );

    public static final List<Request> received = new CopyOnWriteArrayList<>();

    /** The player's phone: the code last sent by SMS to each number. */
    public static final Map<String, String> sms = new ConcurrentHashMap<>();

    /** Sends a code by SMS: the phone keeps it, and it is printed as "sms <number> <code>". */
    public static void sendSms(String number, String code) {
        sms.put(number, code);
        System.out.println("sms " + number + " " + code);
    }

    private static StubServer instance;

    private final Map<String, Route> routes = new ConcurrentHashMap<>();

    private StubServer() {
    }

    /** Adds a route for a path; "host/path" binds it to one host only. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Starts the server once per process; later calls return the running one. */
    public static synchronized StubServer start() throws Exception {
        if (instance != null) {
            return instance;
        }
        StubServer server = new StubServer();
        for (Consumer<StubServer> register : ROUTES) {
            register.accept(server);
        }
        InetAddress ip = InetAddress.getByName(System.getProperty("stub.ip", "127.0.0.1"));
        HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
        for (HttpServer s : new HttpServer[]{https, http}) {
            s.createContext("/", server::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
        instance = server;
        return server;
    }

    private static SSLContext sslContext() throws Exception {
        String file = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void serve(HttpExchange exchange) {
        Response response;
        try {
            Request request = read(exchange);
            received.add(request);
            Route route = routes.get(request.host + request.path);
            if (route == null) {
                route = routes.get(request.path);
            }
            response = route == null ? new Response(404, "{\"retcode\":-1,\"message\":\"no such path\"}")
                    : route.handle(request);
        } catch (Exception e) {
            response = new Response(500, "{\"retcode\":-1,\"message\":\"" + e + "\"}");
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        } catch (Exception ignored) {
            exchange.close();
        }
    }

    private static Request read(HttpExchange exchange) throws Exception {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        String host = exchange.getRequestHeaders().getFirst("Host");
        request.host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        request.path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            request.rawQuery = query;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                request.query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k, v.get(0)));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream raw = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(request.headers.get("Content-Encoding"))) {
            raw = new GZIPInputStream(raw);
        }
        try (InputStream in = raw) {
            in.transferTo(body);
        }
        request.body = body.toString(StandardCharsets.UTF_8);
        return request;
    }
}
