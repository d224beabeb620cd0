/*
 * Stand-in for the news service's servers (configuration, API, resizer, stream resolution, search,
 * web pages, contact form): a small HTTP server on loopback, JDK only, that computes every answer
 * from the data files in stubs/data and from the request. Tests start it in-process; the start runs
 * it as a process (main).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** The port of the app's own setting (string resource rtve_url). */
    public static final int DEFAULT_PORT = 18089;

    /** Answers one request whose path starts with the route's prefix; returns false to pass it on. */
    public interface Route {
        boolean handle(Request request) throws IOException;
    }

    private final HttpServer mServer;
    private final File mDataDir;
    /** Routes in registration order; several may share a prefix. */
    private final List<Map.Entry<String, Route>> mRoutes = Collections.synchronizedList(new ArrayList<Map.Entry<String, Route>>());
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<String>());

    public StubServer(int port, File dataDir) throws IOException {
        mDataDir = dataDir;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.createContext("/", this::dispatch);
        // Each area of the app registers its routes here.
        DetailRoutes.register(this);
        StartupRoutes.register(this);
        WebRoutes.register(this);
        SearchRoutes.register(this);
        HomeRoutes.register(this);
        ApiClientRoutes.register(this);
        PlayerRoutes.register(this);
    }

    public static StubServer start(int port, File dataDir) throws IOException {
        StubServer server = new StubServer(port, dataDir);
        server.mServer.start();
        return server;
    }

    /** Starts on the default port with the data of the checkout (stubs/data). */
    public static StubServer start() throws IOException {
        return start(DEFAULT_PORT, new File("stubs/data"));
    }

    public void stop() {
        mServer.stop(0);
    }

    /** http://127.0.0.1:port, without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public File dataDir() {
        return mDataDir;
    }

    /** "METHOD /path?query" of every request so far, in order. */
    public List<String> requests() {
        synchronized (mRequests) {
            return new ArrayList<>(mRequests);
        }
    }

    public void route(String prefix, Route route) {
        mRoutes.add(new java.util.AbstractMap.SimpleImmutableEntry<>(prefix, route));
    }

    public String readData(String name) throws IOException {
        return new String(Files.readAllBytes(new File(mDataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Request request = new Request(this, exchange);
        mRequests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        try {
            String path = request.path();
            // Every route whose prefix matches is tried, longest prefix first, until one answers.
            List<Map.Entry<String, Route>> matching = new ArrayList<>();
            synchronized (mRoutes) {
                for (Map.Entry<String, Route> entry : mRoutes) {
                    if (path.startsWith(entry.getKey())) {
                        matching.add(entry);
                    }
                }
            }
            matching.sort((a, b) -> b.getKey().length() - a.getKey().length());
            boolean handled = false;
            for (int i = 0; i < matching.size() && !handled; i++) {
                handled = matching.get(i).getValue().handle(request);
            }
            if (!handled) {
                request.send(404, "text/plain", "not found: " + path);
            }
        } catch (RuntimeException e) {
            request.send(500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** One request with the helpers the routes use to read it and to answer. */
    public static class Request {
        private final StubServer mStub;
        private final HttpExchange mExchange;
        private final Map<String, String> mQuery = new LinkedHashMap<>();
        private byte[] mBody;

        Request(StubServer stub, HttpExchange exchange) {
            mStub = stub;
            mExchange = exchange;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                mQuery.putAll(parseForm(raw));
            }
        }

        public static Map<String, String> parseForm(String raw) {
            Map<String, String> values = new LinkedHashMap<>();
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
            return values;
        }

        public StubServer stub() {
            return mStub;
        }

        public HttpExchange exchange() {
            return mExchange;
        }

        public String method() {
            return mExchange.getRequestMethod();
        }

        public String path() {
            return mExchange.getRequestURI().getPath();
        }

        public String query(String name) {
            return mQuery.get(name);
        }

        public int intQuery(String name, int fallback) {
            String value = mQuery.get(name);
            try {
                return value == null ? fallback : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public String header(String name) {
            return mExchange.getRequestHeaders().getFirst(name);
        }

        public byte[] body() throws IOException {
            if (mBody == null) {
                InputStream in = mExchange.getRequestBody();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                mBody = out.toByteArray();
            }
            return mBody;
        }

        public String bodyText() throws IOException {
            return new String(body(), StandardCharsets.UTF_8);
        }

        public void send(int status, String contentType, byte[] body) throws IOException {
            mExchange.getResponseHeaders().set("Content-Type", contentType);
            boolean head = "HEAD".equals(method());
            mExchange.sendResponseHeaders(status, head ? -1 : (body.length == 0 ? -1 : body.length));
            if (!head && body.length > 0) {
                try (OutputStream out = mExchange.getResponseBody()) {
                    out.write(body);
                }
            }
        }

        public void send(int status, String contentType, String body) throws IOException {
            send(status, contentType + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        public void json(String body) throws IOException {
            send(200, "application/json", body);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File data = new File(args.length > 1 ? args[1] : "stubs/data");
        StubServer server = start(port, data);
        System.out.println("stub server on " + server.baseUrl());
        Thread.currentThread().join();
    }
}
