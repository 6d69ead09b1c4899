/*
 * Stands in for the message push server (which cannot be had): a socket.io server
 * (netty-socketio) that the app's socket.io client reaches on the backend's own address, since
 * the app's socket URL is the server's root: the backend forwards /socket.io/ to it (polling; a
 * websocket upgrade is refused there, so the client keeps polling). A client
 * logs in with its client id (<clientNamespace>__namespace__<user>) and is put in the room of
 * that id, which is what the server answers the "login" with; "logout" takes it out again.
 * /msgpush/send (a MessageInfo: clientNamespace, room, sourceId, msgType, msgContent) from a
 * signed-in user, or naming a known user as its source, sends msgContent as the event msgType
 * to the clients in the room of that namespace (a user name is its own room); a message without
 * content is an event without data.
 */
package com.aldelin.stub.server;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

final class PushServer implements HttpHandler {

    private static final String SPLIT = "__namespace__";

    private final SocketIOServer io;
    private final int port;

    private PushServer(SocketIOServer io, int port) {
        this.io = io;
        this.port = port;
    }

    static PushServer start() throws IOException {
        int port;
        try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        // the client polls, and its HTTP reads time out after 10 s: a ping every 5 s answers each poll before that
        config.setPingInterval(5000);
        SocketIOServer io = new SocketIOServer(config);
        io.addEventListener("login", String.class, new DataListener<String>() {
            @Override
            public void onData(SocketIOClient client, String clientId, AckRequest ack) {
                client.joinRoom(clientId);
                System.out.println("push: login " + clientId + " (appKey "
                        + client.getHandshakeData().getSingleUrlParam("appKey") + ")");
                client.sendEvent("login", clientId);
            }
        });
        io.addEventListener("logout", String.class, new DataListener<String>() {
            @Override
            public void onData(SocketIOClient client, String clientId, AckRequest ack) {
                client.leaveRoom(clientId);
                System.out.println("push: logout " + clientId);
            }
        });
        io.start();
        return new PushServer(io, port);
    }

    void stop() {
        io.stop();
    }

    /** Sends a MessageInfo posted by sender (null: not signed in) to its room; a Result {code, msg, data: clients reached}. */
    Answer send(Request r, String sender, ServerData data) {
        JsonObject info = JsonParser.parseString(new String(r.rawBody, StandardCharsets.UTF_8)).getAsJsonObject();
        String source = Fields.text(info.get("sourceId"));
        if (sender == null && source != null && data.rawUser(source.substring(source.lastIndexOf(SPLIT) + 1)) != null) {
            sender = source;
        }
        String room = Fields.text(info.get("room"));
        String type = Fields.text(info.get("msgType"));
        JsonObject result = new JsonObject();
        if (sender == null || room == null || type == null) {
            result.addProperty("code", 1);
            result.addProperty("msg", sender == null ? "发送者未登录" : "缺少接收者或消息类型");
            return Answer.json(result);
        }
        String namespace = Fields.text(info.get("clientNamespace"));
        String target = namespace == null || namespace.isEmpty() || room.contains(SPLIT) ? room : namespace + SPLIT + room;
        int reached = io.getRoomOperations(target).getClients().size();
        String content = Fields.text(info.get("msgContent"));
        if (content == null) {
            io.getRoomOperations(target).sendEvent(type);
        } else {
            io.getRoomOperations(target).sendEvent(type, content);
        }
        System.out.println("push: " + type + " from " + sender + " to " + target + " (" + reached + " clients)");
        result.addProperty("code", 0);
        result.addProperty("msg", "ok");
        result.addProperty("data", reached);
        return Answer.json(result);
    }

    /** Forwards a /socket.io/ request of the backend's address to the socket.io server, and its answer back. */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (String.valueOf(exchange.getRequestURI().getQuery()).contains("transport=websocket")) {
            // no upgrade through this address: the client keeps to polling
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port
                + exchange.getRequestURI().toString()).openConnection();
        c.setRequestMethod(exchange.getRequestMethod());
        c.setReadTimeout(90000);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null) {
            c.setRequestProperty("Content-Type", type);
        }
        if ("POST".equals(exchange.getRequestMethod())) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(read(exchange.getRequestBody()));
            }
        }
        int status = c.getResponseCode();
        byte[] body = read(status < 400 ? c.getInputStream() : c.getErrorStream());
        if (c.getContentType() != null) {
            exchange.getResponseHeaders().set("Content-Type", c.getContentType());
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
        }
        return out.toByteArray();
    }
}
