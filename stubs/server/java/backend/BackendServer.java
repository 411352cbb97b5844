// Stand-in for the app's backend: a plain HTTP server on 127.0.0.1 that answers the app's form
// posts to app/services and app/jump from its own state (see Store), one operation per OPT.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts and stops the stand-in, reads the form fields of each post and hands them to the
 * operation named by OPT. The reply is JSON with "error" ("-1" success) and "msg".
 * The fields _t, ver and _s (the request signature) are not checked: the stand-in cannot
 * recompute the signature, so it does not pretend to.
 */
public class BackendServer {

    /** One operation: reads the form, changes the store, returns the reply. */
    interface Op {
        JsonObject handle(Form form, Store store);
    }

    private static final Map<String, Op> OPS = new HashMap<>();

    static {
        StartOps.register(OPS);
        LoginOps.register(OPS);
        InviteOps.register(OPS);
        AccountOps.register(OPS);
        RecordOps.register(OPS);
        QmoneyOps.register(OPS);
        ProductOps.register(OPS);
        ZeroOps.register(OPS);
        BankOps.register(OPS);
        PointsOps.register(OPS);
        LifePayOps.register(OPS);
        VipOps.register(OPS);
        NewsOps.register(OPS);
        PersonalOps.register(OPS);
    }

    private static HttpServer server;
    private static Store store;

    /**
     * Starts the server on 127.0.0.1 with a fresh state from the data file; port 0 picks any free
     * port. Returns the port.
     */
    public static synchronized int start(int port) throws IOException {
        stop();
        store = Store.load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", BackendServer::exchange);
        BankOps.serve(server);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The running server's state, e.g. for a test to read the SMS code it issued. */
    public static Store store() {
        return store;
    }

    /** Start command: {@code java backend.BackendServer [port]} (default 8080). */
    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[backend] listening on http://127.0.0.1:" + port + "/");
    }

    /** Answers one operation from its form fields; an unknown OPT gets error "-2". */
    static JsonObject dispatch(Map<String, String> fields) {
        Form form = new Form(fields, store);
        // A post to app/jump names its page by type instead of OPT.
        Op op = OPS.get(form.get("OPT").isEmpty() ? form.get("type") : form.get("OPT"));
        if (op == null) {
            return Form.fail("-2", "暂不支持该操作(OPT " + form.get("OPT") + ")");
        }
        synchronized (store) {
            return op.handle(form, store);
        }
    }

    private static void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // The app keeps the path of its base URL, so only the end of the path is matched.
        int status = 200;
        JsonObject reply;
        if (path.endsWith("app/services") || path.endsWith("app/jump")) {
            Map<String, String> fields = parse(ex.getRequestURI().getRawQuery());
            fields.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            try {
                reply = dispatch(fields);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Form.fail("-2", "服务器繁忙，请稍后再试");
            }
        } else if (path.endsWith("app/uploadUserPhoto")) {
            // A multipart upload (the avatar): the query names the user, the stand-in keeps the size.
            Map<String, String> fields = parse(ex.getRequestURI().getRawQuery());
            fields.put("OPT", "uploadUserPhoto");
            fields.put("size", String.valueOf(readAll(ex.getRequestBody()).length));
            reply = dispatch(fields);
        } else {
            status = 404;
            reply = Form.fail("-2", "未知地址 " + path);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Decodes k1=v1&k2=v2 (application/x-www-form-urlencoded). */
    private static Map<String, String> parse(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            return is.readAllBytes();
        }
    }
}
