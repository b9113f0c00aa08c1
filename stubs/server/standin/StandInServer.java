/*
 * Stand-in for the app's server, which can't be had here: an HTTP server on 127.0.0.1 (JDK
 * HttpServer + Gson) holding its state in memory, seeded from stubs/server/data.json. One handler
 * class per Retrofit interface of the app registers the endpoints the app calls. Replies use the
 * envelope that com.project.common's HttpManager reads: {"code":200,"message":"","data":...}, or a
 * failure code (ResultEntity.CODE_TOKEN_INVALID for an expired login) with a message the app shows.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    public static final int CODE_SUCCESS = 200;
    public static final int CODE_FAILURE = 500;
    public static final int CODE_TOKEN_INVALID = 401;

    /** One handler of one endpoint. */
    public interface Route {
        Object handle(Request request);
    }

    /** A failure the app shows: the code and the message of the reply. */
    public static class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }

        public Failure(String message) {
            this(CODE_FAILURE, message);
        }
    }

    /** A failure of an endpoint without the envelope (the file server): sent as an HTTP error status. */
    public static class HttpFailure extends Failure {
        public HttpFailure(int status, String message) {
            super(status, message);
        }
    }

    /** What a handler reads: the path, the query, the JSON body or the raw bytes of an upload. */
    public static class Request {
        public final String path;
        public final Map<String, String> query;
        public final byte[] body;
        /** the app's login token (header "token"), or null */
        public final String token;

        Request(String path, Map<String, String> query, byte[] body, String token) {
            this.path = path;
            this.query = query;
            this.body = body;
            this.token = token;
        }

        public String param(String name) {
            String value = query.get(name);
            if (value == null) {
                throw new Failure("缺少参数 " + name);
            }
            return value;
        }

        public long longParam(String name) {
            try {
                return Long.parseLong(param(name));
            } catch (NumberFormatException e) {
                throw new Failure("参数 " + name + " 不正确");
            }
        }

        public JsonObject json() {
            JsonElement element = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (!element.isJsonObject()) {
                throw new Failure("请求内容不正确");
            }
            return element.getAsJsonObject();
        }

        public <T> T json(Class<T> type) {
            return GSON.fromJson(new String(body, StandardCharsets.UTF_8), type);
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    public final State state;
    /** the live-class platform's room server and socket (the app's live setting points at it) */
    public RoomApiHandler liveRooms;

    /** Starts on 127.0.0.1 on a free port, with the handlers of every app interface. */
    public static StandInServer start() throws IOException {
        StandInServer s = new StandInServer(State.load());
        new CommonResApiHandler(s.state).register(s);
        new ReadingApiHandler(s.state).register(s);
        new UpdateApiHandler(s.state).register(s);
        new StudentApiHandler(s.state).register(s);
        new ReadingLibApiHandler(s.state).register(s);
        new TeacherApiHandler(s.state).register(s);
        new ReadAloudApiHandler(s.state).register(s);
        new TestApiHandler(s.state).register(s);
        new ReaderApiHandler(s.state).register(s);
        new CompositionApiHandler(s.state).register(s);
        new CurriculumApiHandler(s.state).register(s);
        new LiveApiHandler(s.state).register(s);
        s.liveRooms = RoomApiHandler.start(s);
        new QuestionsApiHandler(s.state).register(s);
        new HeEduApiHandler(s.state).register(s);
        new CircleApiHandler(s.state).register(s);
        s.server.start();
        return s;
    }

    private final AtomicInteger answering = new AtomicInteger();
    private volatile long lastAnswer;

    private StandInServer(State state) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().startsWith("/files/")) {
                serve(exchange);
                return;
            }
            answering.incrementAndGet();
            try {
                serve(exchange);
            } finally {
                lastAnswer = System.currentTimeMillis();
                answering.decrementAndGet();
            }
        });
        // a file going out slowly (serveFile) holds up no other request
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /** One page of rows in the ListEntity shape (list, page), from the request's currentPage and pageSize (10). */
    public static Map<String, Object> page(List<?> rows, Request r) {
        int size = Integer.parseInt(r.query.getOrDefault("pageSize", "10"));
        int current = Integer.parseInt(r.query.getOrDefault("currentPage", "1"));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("currentPage", current);
        page.put("pageSize", size);
        page.put("totalCount", rows.size());
        page.put("pageCount", (rows.size() + size - 1) / size);
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("list", rows.subList(Math.min(rows.size(), (current - 1) * size), Math.min(rows.size(), current * size)));
        list.put("page", page);
        return list;
    }

    public void route(String method, String path, Route route) {
        routes.put(method + " /" + path, route);
    }

    /** The app's base URL ("appDomain" setting). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Whether a request (a file aside) is being answered or was answered in the last given
     * milliseconds: a host waiting for the app to settle waits for its calls too.
     */
    public boolean answeredWithin(long millis) {
        return answering.get() > 0 || System.currentTimeMillis() - lastAnswer < millis;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("GET") && path.startsWith("/files/")) {
            serveFile(exchange, path.substring(1));
            return;
        }
        // the circle's file server address: <upload address's folder>/nor/<uuid and extension>
        if (exchange.getRequestMethod().equals("GET") && path.startsWith("/fileserver/nor/")) {
            serveFile(exchange, "files/" + path.substring(path.lastIndexOf('/') + 1));
            return;
        }
        Route route = routes.get(exchange.getRequestMethod() + " " + path);
        byte[] reply;
        int status = 200;
        if (route == null) {
            status = 404;
            reply = ("no endpoint " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            JsonObject envelope = new JsonObject();
            try {
                Request request = new Request(path, query(exchange.getRequestURI().getRawQuery()),
                        readAll(exchange.getRequestBody()), exchange.getRequestHeaders().getFirst("token"));
                Object data;
                synchronized (state) {
                    data = route.handle(request);
                }
                if (data instanceof WebPage) {
                    sendPage(exchange, (WebPage) data);
                    return;
                }
                if (data instanceof RawReply) {
                    reply = GSON.toJson(((RawReply) data).value).getBytes(StandardCharsets.UTF_8);
                    send(exchange, status, reply);
                    return;
                }
                envelope.addProperty("code", CODE_SUCCESS);
                envelope.addProperty("message", "");
                envelope.add("data", GSON.toJsonTree(data));
            } catch (HttpFailure f) {
                send(exchange, f.code, f.getMessage().getBytes(StandardCharsets.UTF_8));
                return;
            } catch (Failure f) {
                envelope.addProperty("code", f.code);
                envelope.addProperty("message", f.getMessage());
            }
            reply = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, status, reply);
    }

    /** How fast files go out: a chunk, then a pause before the next, as over a slow network (2 KB/s). */
    private static final int CHUNK = 1024;
    private static final long CHUNK_MILLIS = 500;
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    /**
     * A stored upload, else a sample of stubs/server/files; 404 when neither is there. A request
     * for a range of bytes ("Range: bytes=from-to", as a download that goes on asks) gets that part.
     */
    private void serveFile(HttpExchange exchange, String path) throws IOException {
        byte[] bytes;
        synchronized (state) {
            bytes = state.files.get(path);
        }
        Path sample = Paths.get("stubs/server", path).normalize();
        if (bytes == null && sample.startsWith(Paths.get("stubs/server/files")) && Files.isRegularFile(sample)) {
            bytes = Files.readAllBytes(sample);
        }
        if (bytes == null) {
            send(exchange, 404, ("no file " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(path);
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(Arrays.hashCode(bytes)) + "\"");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        int from = 0;
        int to = bytes.length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m != null && m.matches()) {
            from = Integer.parseInt(m.group(1));
            to = m.group(2).isEmpty() ? to : Math.min(to, Integer.parseInt(m.group(2)));
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(exchange, 416, new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            exchange.sendResponseHeaders(206, to - from + 1);
        } else {
            exchange.sendResponseHeaders(200, bytes.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            for (int at = from; at <= to; at += CHUNK) {
                if (at > from) {
                    Thread.sleep(CHUNK_MILLIS);
                }
                out.write(bytes, at, Math.min(CHUNK, to + 1 - at));
                out.flush();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // the app stopped reading (a download paused or deleted)
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] reply) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    /** A reply sent as it is, without the envelope (file uploads). */
    public static class RawReply {
        final Object value;

        public RawReply(Object value) {
            this.value = value;
        }
    }

    /** A web page (text/html), or with a location a redirect there: the stand-in of an outside sign-in page. */
    public static class WebPage {
        final String html;
        final String location;

        public WebPage(String html, String location) {
            this.html = html;
            this.location = location;
        }
    }

    private static void sendPage(HttpExchange exchange, WebPage page) throws IOException {
        byte[] html = page.html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        if (page.location != null) {
            exchange.getResponseHeaders().set("Location", page.location);
        }
        exchange.sendResponseHeaders(page.location != null ? 302 : 200, html.length);
        exchange.getResponseBody().write(html);
        exchange.close();
    }

    /** The pairs of a query string or of a form's body. */
    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
