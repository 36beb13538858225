package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's own server (index.php?g=Api&m=&lt;module&gt;&a=&lt;action&gt;), which can't be had.
 * Listens on 127.0.0.1 at a free port and points the setting amss.server at itself. Each endpoint answers from
 * the reply file &lt;amss.replies&gt;/&lt;m&gt;/&lt;a&gt;.json (&lt;a&gt;.post.json for a POST where one exists; "_" for a missing m),
 * an endpoint without a file answers an error envelope; any other path answers the file of that path under the
 * replies folder (the pictures that replies name, e.g. img/x.png), or is not found. User/login, User/wx_login and
 * User/is_login open a new session (a PHPSESSID cookie). Every request is recorded, with its cookie, for tests to read.
 */
public class StubServer {

    /** One request as the app sent it. */
    public static class Request {
        public String method;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final List<String> files = new ArrayList<>();
        /** The Cookie header the app sent (null if none). */
        public String cookie;
        /** The session cookie the reply set (User/login, wx_login, is_login; null otherwise). */
        public String session;

        public String action() {
            return query.get("m") + "/" + query.get("a");
        }
    }

    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final HttpServer server;

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("amss.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static StubServer start() throws IOException {
        return new StubServer();
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests sent to one action, "module/action", oldest first. */
    public List<Request> sent(String action) {
        List<Request> list = new ArrayList<>();
        synchronized (requests) {
            for (Request r : requests) {
                if (r.action().equals(action)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    private void handle(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        r.cookie = ex.getRequestHeaders().getFirst("Cookie");
        parse(ex.getRequestURI().getRawQuery(), r.query);
        byte[] body = read(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), r);
        } else if (body.length > 0) {
            parse(new String(body, StandardCharsets.UTF_8), r.form);
        }
        if (!ex.getRequestURI().getPath().endsWith("index.php")) {
            file(ex);
            return;
        }
        requests.add(r);
        byte[] out = reply(r).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (r.action().matches("User/(login|wx_login|is_login)")) {
            r.session = "PHPSESSID=" + UUID.randomUUID();
            ex.getResponseHeaders().add("Set-Cookie", r.session + "; path=/");
        }
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static File replies() {
        return new File(System.getProperty("amss.replies", "stubs/server/replies"));
    }

    /** Answers another path with the file of that path under the replies folder (e.g. a picture), if there is one. */
    private static void file(HttpExchange ex) throws IOException {
        File file = new File(replies(), ex.getRequestURI().getPath());
        if (!file.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, file.length());
        try (OutputStream os = ex.getResponseBody()) {
            Files.copy(file.toPath(), os);
        }
    }

    private String reply(Request r) throws IOException {
        String m = r.query.get("m");
        File dir = new File(replies(), m == null || m.isEmpty() ? "_" : m);
        File file = new File(dir, r.query.get("a") + ".post.json");
        if (!"POST".equals(r.method) || !file.isFile()) {
            file = new File(dir, r.query.get("a") + ".json");
        }
        if (!file.isFile()) {
            return "{\"code\":404,\"message\":\"无此接口: " + r.action() + "\",\"data\":null}";
        }
        // Addresses in the replies name the app's placeholder host: they point at this server instead.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .replace("https://app.example/", System.getProperty("amss.server"));
    }

    private static void parse(String text, Map<String, String> into) throws IOException {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                into.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    private static void multipart(byte[] body, String boundary, Request r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Pattern head = Pattern.compile("name=\"([^\"]*)\"(; filename=\"[^\"]*\")?");
        for (String part : text.split("--" + Pattern.quote(boundary.replace("\"", "")))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher m = head.matcher(end < 0 ? "" : part.substring(0, end));
            if (m.find()) {
                if (m.group(2) != null) {
                    r.files.add(m.group(1));
                } else {
                    String value = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
                    r.form.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
