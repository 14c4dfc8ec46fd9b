// Stand-in for the company API server, written from the app's calls (ApiService.kt, the beans and
// the presenters), not from the real server. This file holds the HTTP side: paths, forms, envelope.
package stubs.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Answers every path of ApiService at the root with a form-encoded POST in and
 * {"code": "1" | "0", "info": "...", "data": ...} out, and GET /uploadfiles/<path> with the picture's
 * bytes (uploads, then the seeded pictures in uploadfiles/ beside the seed file). Bound to 127.0.0.1.
 *
 * System properties: api.port (main only, default 8765), api.seed (default stubs/server/seed.json),
 * api.uploads (default target/stub-uploads); paths are relative to the working directory.
 */
public final class ApiServer {

    public static final int DEFAULT_PORT = 8765;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();

    private ApiServer(int port, Store store) throws IOException {
        this.store = store;
        routes.put("upload_base64", store::upload);
        routes.put("get_code", store::getCode);
        routes.put("login", store::login);
        routes.put("register", store::register);
        routes.put("resetpwd", store::resetPwd);
        routes.put("get_person", store::persons);
        routes.put("get_intro", store::intro);
        routes.put("get_xieyi", store::agreement);
        routes.put("get_tiaokuan", store::privacyTerms);
        routes.put("ribao_add", store::reportAdd);
        routes.put("ribao_list", store::reports);
        routes.put("ribao_show", store::report);
        routes.put("baobei_qjt", store::leaveTypes);
        routes.put("baobei_qj_add", store::leaveAdd);
        routes.put("baobei_qj_list", store::leaveList);
        routes.put("baobei_qjc_list", store::leaveAwaiting);
        routes.put("baobei_qj_show", store::leaveShow);
        routes.put("baobei_qjc", store::leaveDecide);
        routes.put("baobei_cct", store::travelTypes);
        routes.put("baobei_cc_add", store::travelAdd);
        routes.put("baobei_cc_list", store::travelList);
        routes.put("baobei_ccc_list", store::travelAwaiting);
        routes.put("baobei_cc_show", store::travelShow);
        routes.put("baobei_ccc", store::travelDecide);
        routes.put("product_list", store::products);
        routes.put("product_show", store::product);
        routes.put("express_list", store::orders);
        routes.put("express_show", store::order);
        routes.put("message_list", store::messages);
        routes.put("message_show", store::message);
        routes.put("daka_add", store::signAdd);
        routes.put("daka_list", store::signs);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store.address = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    /** Starts a server on the port (0 picks a free one) with fresh state read from the seed file. */
    public static ApiServer start(int port) {
        try {
            Store store = Store.load(Path.of(System.getProperty("api.seed", "stubs/server/seed.json")),
                    Path.of(System.getProperty("api.uploads", "target/stub-uploads")));
            ApiServer server = new ApiServer(port, store);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The port actually bound. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** Stops at once and frees the port. */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer server = start(Integer.getInteger("api.port", DEFAULT_PORT));
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stand-in API server on http://127.0.0.1:" + server.port() + "/");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
            if (exchange.getRequestMethod().equals("GET") && path.startsWith("uploadfiles/")) {
                sendPicture(exchange, path.substring("uploadfiles/".length()));
                return;
            }
            Function<Map<String, String>, Object> route = routes.get(path);
            Map<String, Object> envelope = new LinkedHashMap<>();
            if (route == null) {
                envelope.put("code", "0");
                envelope.put("info", "接口不存在");
                send(exchange, 404, envelope);
                return;
            }
            try {
                Map<String, String> form = parseForm(exchange.getRequestBody().readAllBytes());
                String authcode = form.get("authcode");
                if (authcode == null || authcode.isBlank()) throw new Store.ApiError("缺少授权码");
                Object data;
                synchronized (store) {
                    data = route.apply(form);
                }
                envelope.put("code", "1");
                envelope.put("info", "操作成功");
                envelope.put("data", data); // null data (register, *_add, ...) is left out
            } catch (Store.ApiError e) {
                envelope.put("code", "0");
                envelope.put("info", e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                envelope.put("code", "0");
                envelope.put("info", "服务器内部错误");
            }
            send(exchange, 200, envelope);
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parseForm(byte[] body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                form.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                throw new Store.ApiError("请求格式错误");
            }
        }
        return form;
    }

    private void sendPicture(HttpExchange exchange, String name) throws IOException {
        Path file = store.picture(name);
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        String type = Files.probeContentType(file);
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
