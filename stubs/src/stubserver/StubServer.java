// Stand-in for the app's HTTP API server, for local runs and tests: the entry points, the HTTP
// plumbing (form and multipart bodies) and the serving of the files the replies point to.
// The API logic itself is in Api.java; the data it starts from is stubs/seed.json.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    static final String API = "/STAGING/API/index.php/";
    /** JVM-wide marker: Robolectric may load this class in several class loaders of one JVM. */
    static final String MARKER = "stubserver.started";

    /** One request: its parameters (query, form or multipart text parts), its files and http://Host. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();
        String base;

        /** The trimmed parameter, "" when missing; "%20" (a space as the app sends it) becomes " ". */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.replace("%20", " ").trim();
        }
    }

    record Upload(String filename, String type, byte[] data) {}

    /** Starts on 127.0.0.1 at stub.port (default 18089) and keeps running. */
    public static void main(String[] args) throws IOException {
        int port = port();
        start(port);
        System.out.println("stub server: http://127.0.0.1:" + port + API + "  (seed " + seedPath() + ")");
    }

    /** For tests: starts the server once per JVM; does nothing if it runs or the port is taken. */
    public static synchronized void ensureStarted() {
        synchronized (System.class) { // System.class is shared by every class loader
            if (System.getProperty(MARKER) != null) return;
            Throwable[] failure = new Throwable[1];
            // Started from a daemon thread, so the server's dispatcher thread is a daemon too and
            // never keeps a test JVM alive.
            Thread starter = new Thread(() -> {
                try {
                    start(port());
                } catch (BindException alreadyBound) {
                    // an earlier start (or a server run by hand) holds the port: use that one
                } catch (Throwable t) {
                    failure[0] = t;
                }
            }, "stub-server-start");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (failure[0] != null) throw new IllegalStateException("stub server did not start", failure[0]);
            System.setProperty(MARKER, String.valueOf(port()));
        }
    }

    static int port() {
        return Integer.getInteger("stub.port", 18089);
    }

    static String seedPath() {
        return System.getProperty("stub.seed", "stubs/seed.json");
    }

    static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50); // binds first
        Api api = new Api(seedPath());
        server.setExecutor(Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", ex -> handle(ex, api, port));
        server.start();
        return server;
    }

    static void handle(HttpExchange ex, Api api, int port) {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith(API)) {
                Req req = parse(ex, body);
                req.base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port : host);
                String[] parts = path.substring(API.length()).split("/");
                Object reply = api.call(parts[0] + "/" + (parts.length > 1 ? parts[1] : ""), req);
                if (reply == null) send(ex, 404, "application/json; charset=utf-8", "{\"result\":\"404\"}");
                else send(ex, 200, "application/json; charset=utf-8", reply.toString());
            } else if (path.equals("/stub/reset")) {
                api.reset();
                send(ex, 200, "application/json; charset=utf-8", "{\"result\":\"100\"}");
            } else if (path.equals("/stub/sms")) {
                send(ex, 200, "text/plain; charset=utf-8", api.text(parse(ex, body).p("userName")));
            } else if (path.startsWith("/files/")) {
                Object[] file = api.file(path.substring("/files/".length()));
                if (file == null) send(ex, 404, "text/plain; charset=utf-8", "not found");
                else send(ex, 200, (String) file[0], (byte[]) file[1]);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found");
            }
        } catch (Throwable t) {
            try {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(t));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) ex.getResponseBody().write(data);
    }

    // ---- request bodies ----

    static Req parse(HttpExchange ex, byte[] body) {
        Req req = new Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(query, req);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = type == null ? null : param(type, "boundary");
        if (type != null && type.toLowerCase().startsWith("multipart/") && boundary != null) {
            multipart(body, boundary, req);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), req);
        }
        return req;
    }

    static void form(String text, Req req) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            req.params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** A parameter of a header value, e.g. boundary in "multipart/form-data; boundary=xyz". */
    static String param(String header, String name) {
        Matcher m = Pattern.compile("(?i)(?:^|;)\\s*" + name + "\\s*=\\s*(\"([^\"]*)\"|[^;\\s]*)").matcher(header);
        if (!m.find()) return null;
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    /**
     * Parts are separated by CRLF "--boundary"; each has headers, a blank line, then its bytes. A
     * part with a filename (or a non-text type) is a file, the others are text (UTF-8 unless their
     * Content-Type names another charset).
     */
    static void multipart(byte[] body, String boundary, Req req) {
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, first, 0);
        while (at >= 0) {
            int start = at + first.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int headersEnd = indexOf(body, blank, start);
            if (headersEnd < 0) break;
            int end = indexOf(body, next, headersEnd + 4);
            if (end < 0) break;
            String name = null, filename = null, type = null;
            for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String key = line.substring(0, colon).trim().toLowerCase(), value = line.substring(colon + 1).trim();
                if (key.equals("content-disposition")) {
                    name = param(value, "name");
                    filename = param(value, "filename");
                } else if (key.equals("content-type")) {
                    type = value;
                }
            }
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, end);
            if (name != null) {
                boolean isFile = filename != null || (type != null && !type.toLowerCase().startsWith("text/")
                        && !type.toLowerCase().startsWith("application/json"));
                if (isFile) {
                    req.files.put(name, new Upload(filename == null ? "" : filename, type, data));
                } else {
                    String charset = type == null ? null : param(type, "charset");
                    Charset cs = StandardCharsets.UTF_8;
                    try {
                        if (charset != null) cs = Charset.forName(charset);
                    } catch (Exception ignored) {
                    }
                    req.params.put(name, new String(data, cs));
                }
            }
            at = end + 2;
        }
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
