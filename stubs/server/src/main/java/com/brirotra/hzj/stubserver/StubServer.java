// Stand-in for the app's REST backend (which cannot be had): a small HTTP server on the JDK's
// com.sun.net.httpserver with an in-memory store seeded from seed.json. Start it in-process with
// start(port)/stop(), or alone with main(String[]).
package com.brirotra.hzj.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** Port of R.string.base_url (http://127.0.0.1:8000/). */
    public static final int DEFAULT_PORT = 8000;

    interface Handler {
        JsonElement handle(Call call) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    final Store store;
    private HttpServer httpServer;
    private ExecutorService executor;
    private int port;

    public StubServer() {
        store = new Store(loadSeed());
        AuthHandlers.register(this);
        UserHandlers.register(this);
        MallHandlers.register(this);
        OrderHandlers.register(this);
        TeamHandlers.register(this);
        UploadHandlers.register(this);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new StubServer().start(port);
        System.out.println("[server] backend stand-in listening on http://127.0.0.1:" + port + "/");
    }

    public synchronized void start(int port) throws IOException {
        this.port = port;
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        httpServer.createContext("/", this::dispatch);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        httpServer.setExecutor(executor);
        httpServer.start();
    }

    public synchronized void stop() {
        if (httpServer != null) {
            httpServer.stop(0);
            executor.shutdownNow();
            httpServer = null;
        }
    }

    /** Test hook: {@link #markPaid(int, String)} as an Alipay payment. */
    public void markPaid(int orderId) {
        markPaid(orderId, "alipay");
    }

    /**
     * Test hook: marks an unpaid order paid as a completed wallet payment would (test code only;
     * the server never does this on its own).
     */
    public void markPaid(int orderId, String paymentTerms) {
        synchronized (store) {
            OrderHandlers.pay(store, orderId, paymentTerms);
        }
    }

    /** Test hook: marks an unpaid manual customisation paid as a completed wallet payment would (test code only). */
    public void markCustomizationPaid(int recordId) {
        synchronized (store) {
            MallHandlers.payRecord(store, recordId, "alipay");
        }
    }

    /**
     * Test hook: the customiser delivers a paid manual customisation. The record is finished, its
     * user's notification 17 is stored, and the answer is the JSON its push carries (the test hands
     * it to the push service).
     */
    public String finishCustomization(int recordId) {
        synchronized (store) {
            return MallHandlers.finishRecord(store, recordId);
        }
    }

    /** Test hook: the last SMS code sent to a phone for an action ("10" register, "20" reset), as read on the log. */
    public String smsCode(String phone, String action) {
        synchronized (store) {
            String[] sent = store.smsCodes.get(phone + ":" + action);
            return sent == null ? null : sent[0];
        }
    }

    /** The store's row of one table as JSON text (tests may read what the server holds). */
    public String row(String table, int id) {
        synchronized (store) {
            JsonObject row = store.get(table, id);
            return row == null ? null : row.toString();
        }
    }

    /** Test hook: sets one of the server's settings as its operator would (e.g. the latest app version); null removes it. */
    public void setting(String name, Object value) {
        synchronized (store) {
            if (value == null) {
                store.settings.remove(name);
            } else {
                store.settings.add(name, Store.GSON.toJsonTree(value));
            }
        }
    }

    String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** Registers a handler; "{x}" in the template matches one path segment, the final slash is optional. */
    void route(String method, String template, Handler handler) {
        String body = template.endsWith("/") ? template.substring(0, template.length() - 1) : template;
        String regex = body.replace(".", "\\.").replaceAll("\\{[a-z_]+\\}", "([^/]+)");
        routes.add(new Route(method, Pattern.compile(regex + "/?"), handler));
    }

    private static JsonObject loadSeed() {
        InputStream in = StubServer.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        int status;
        byte[] body;
        String contentType = "application/json; charset=utf-8";
        String path = exchange.getRequestURI().getRawPath();
        String method = exchange.getRequestMethod();
        try {
            Route found = null;
            Matcher matcher = null;
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (m.matches()) {
                    pathKnown = true;
                    if (route.method.equals(method)) {
                        found = route;
                        matcher = m;
                        break;
                    }
                }
            }
            if (found == null) {
                throw new ApiError(pathKnown ? 405 : 404, pathKnown ? "不支持的请求方法" : "未找到");
            }
            Call call = new Call(this, exchange, matcher);
            JsonElement result;
            synchronized (store) {
                call.readUser();
                result = found.handler.handle(call);
            }
            status = call.status;
            if (call.rawBody != null) {
                body = call.rawBody;
                contentType = call.rawType;
            } else {
                body = Store.GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
            if (call.reqId) {
                exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
            }
        } catch (ApiError e) {
            status = e.status;
            body = e.toJson().toString().getBytes(StandardCharsets.UTF_8);
        } catch (NumberFormatException | com.google.gson.JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            status = 400;
            body = new ApiError(400, "请求参数格式错误: " + e.getMessage()).toJson().toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = new ApiError(500, "服务器错误: " + e).toJson().toString().getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("[server] " + method + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
