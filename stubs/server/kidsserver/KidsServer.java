/*
 * Stand-in for the app's own server, which can't be had: a small working replacement written from
 * what the app sends and reads. JDK's HTTP server, state in memory (Store), seeded from
 * stubs/server/seed.json. Answers use the app's envelope:
 * {"status":{"succeed":1|0,"error_desc":"...","error_code":...},"data":...}
 */
package kidsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KidsServer {
    public static final String SEED = "stubs/server/seed.json";
    /** Files (images) are served under this path. */
    public static final String FILES = "files/";

    private final HttpServer http;
    private final Store store;
    /** The path of every call received, in order. */
    private final List<String> calls = new CopyOnWriteArrayList<String>();

    /** Starts on 127.0.0.1 at port (0: a free one), with the seed data. */
    public KidsServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store(new File(SEED), getBaseURL());
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The address the app's setting kids.server takes. */
    public String getBaseURL() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public Store getStore() {
        return store;
    }

    public List<String> getCalls() {
        return calls;
    }

    public void stop() {
        http.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        calls.add(path);
        if (path.startsWith(FILES)) {
            serve(exchange, store.file(path.substring(FILES.length())));
            return;
        }
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = read(exchange.getRequestBody());
        if (type != null && type.startsWith("multipart/form-data")) {
            params.putAll(multipart(body, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1")));
        } else {
            params.putAll(form(new String(body, "UTF-8")));
        }
        if (path.equals(Wiki.PATH)) {
            write(exchange, Wiki.answer(store, form(exchange.getRequestURI().getRawQuery()).get("act"), form(new String(body, "UTF-8"))));
            return;
        }
        JSONObject status = new JSONObject();
        JSONObject answer = new JSONObject();
        answer.put("status", status);
        try {
            answer.put("data", store.call(path, params));
            status.put("succeed", 1);
            status.put("error_desc", "");
            status.put("error_code", 0);
        } catch (Store.Refusal refusal) {
            status.put("succeed", 0);
            status.put("error_desc", refusal.getMessage());
            status.put("error_code", refusal.code);
            answer.put("data", refusal.data);
        }
        write(exchange, answer);
    }

    private static void write(HttpExchange exchange, JSONObject answer) throws IOException {
        byte[] bytes = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static void serve(HttpExchange exchange, byte[] file) throws IOException {
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, file.length);
        OutputStream os = exchange.getResponseBody();
        os.write(file);
        os.close();
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** The parts of a multipart/form-data body: a text part by its value, a file part by the address it is kept under. */
    private Map<String, String> multipart(byte[] body, String boundary) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        String text = new String(body, "ISO-8859-1");
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (end < 0 || !name.find()) {
                continue;
            }
            String value = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, end));
            map.put(name.group(1), file.find() ? store.upload(file.group(1), value.getBytes("ISO-8859-1"))
                    : new String(value.getBytes("ISO-8859-1"), "UTF-8"));
        }
        return map;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs alone: java kidsserver.KidsServer [port] (default 8080), from the project's root. */
    public static void main(String[] args) throws IOException {
        KidsServer server = new KidsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("kids stub server at " + server.getBaseURL());
    }
}
