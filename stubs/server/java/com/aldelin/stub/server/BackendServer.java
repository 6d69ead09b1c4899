/*
 * Stands in for the app's backend server, which cannot be had. A plain JDK HTTP server
 * (com.sun.net.httpserver) on 127.0.0.1 that answers the action paths the app calls (the
 * R.string *action* resources, res/raw/actions and the literal /mobile/... paths, also in the
 * /api/zjgrid/....json form the app's gateway interceptor sends) from an in-memory store and one
 * data file (stubs/server/data.json). The app finds it through the server_host / server_port
 * settings (127.0.0.1:18080).
 *
 * Alone:        java -cp <classes>:gson.jar com.aldelin.stub.server.BackendServer [port]
 * In a JVM:     BackendServer server = BackendServer.start(18080); ... server.stop();
 */
package com.aldelin.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class BackendServer {

    public static final int DEFAULT_PORT = 18080;

    private final HttpServer http;
    private final ExecutorService executor;
    private final PushServer push;

    private BackendServer(HttpServer http, ExecutorService executor, PushServer push) {
        this.http = http;
        this.executor = executor;
        this.push = push;
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port) with the data file from ServerData.load(). */
    public static BackendServer start(int port) throws IOException {
        return start(port, ServerData.load());
    }

    /** Starts the server with the given data file. */
    public static BackendServer start(int port, Path dataFile) throws IOException {
        return start(port, ServerData.load(dataFile));
    }

    private static BackendServer start(int port, ServerData data) throws IOException {
        final Router router = new Router(data, new Store());
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-backend");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(router, exchange);
            }
        });
        http.createContext("/socket.io/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                router.push.handle(exchange);
            }
        });
        http.start();
        // the push server after the backend, which the app asks first
        router.push = PushServer.start();
        return new BackendServer(http, executor, router.push);
    }

    private static void serve(Router router, HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            answer = router.handle(Request.read(exchange));
        } catch (RuntimeException e) {
            answer = Answer.error("500", "服务器内部错误: " + e);
        }
        for (Map.Entry<String, String> h : answer.headers.entrySet()) {
            exchange.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        if (answer.body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(answer.body);
            out.close();
        }
        exchange.close();
    }

    /** The port the server listens on. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        push.stop();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        final BackendServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                server.stop();
            }
        }));
        System.out.println("backend stand-in listening on " + server.baseUrl());
        System.out.flush();
        Object forever = new Object();
        synchronized (forever) {
            try {
                forever.wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
