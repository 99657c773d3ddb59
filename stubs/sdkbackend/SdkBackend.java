/*
 * Working replacement for the SDK's backend server, which can't be had here. It listens on
 * loopback only: an HTTP server for the SDK's form posts (BASE_URL = baseUrl()) and a socket
 * server for the kick channel (socket_ip). It knows one game, by its id and key.
 *
 *   sdk/active  records the activation report
 *   sdk/init    state 1 when game_id and game_key match, else state 0
 *   sdk/login   needs userId and token; issues the user of (userId, site): a stable openid,
 *               username and password, and a new token, code, sign = md5(code + game key),
 *               verify_url and socket_ip; an earlier session of that user is kicked, on
 *               its socket now or as soon as it connects
 *   sdk/server, sdk/role  record the report
 *   sdk/order   needs uid and a total_fee above zero; makes an order: a new id, money in whole
 *               units, ext as sent, notify_url, sign = md5(sorted k=v of sign_params joined by &
 *               + game key), third_data
 *
 * Every answer is JSON: {"state": "1" or "0", "msg": ..., "data": ...}.
 * On the socket a client sends its token as one line; a kick is the line
 * {"type":"kick","msg":...}.
 */
package sdkbackend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class SdkBackend {
    private final String gameId;
    private final String gameKey;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong orderSeq = new AtomicLong();
    private final Map<String, List<Map<String, String>>> records = new HashMap<>();
    private final Map<String, String[]> accounts = new HashMap<>();   // openid -> username, password
    private final Map<String, String> tokenUser = new HashMap<>();    // token -> openid
    private final Map<String, Socket> tokenSocket = new HashMap<>();  // token -> kick channel
    private final Set<String> kicked = new HashSet<>();
    private HttpServer http;
    private ServerSocket sockets;

    public SdkBackend(String gameId, String gameKey) {
        this.gameId = gameId;
        this.gameKey = gameKey;
    }

    public void start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/sdk/", this::handle);
        http.start();
        sockets = new ServerSocket(0, 50, loopback);
        Thread acceptor = new Thread(this::acceptSockets, "SdkBackend-socket");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() throws IOException {
        http.stop(0);
        sockets.close();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The reports received on a path such as "sdk/role", oldest first. */
    public synchronized List<Map<String, String>> records(String path) {
        return new ArrayList<>(records.getOrDefault(path, new ArrayList<>()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> fields = parseForm(read(exchange.getRequestBody()));
        JSONObject answer;
        synchronized (this) {
            answer = answer(path, fields);
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> fields) {
        if (!gameId.equals(fields.get("game_id"))) {
            return result("0", "unknown game_id", null);
        }
        switch (path) {
            case "sdk/init":
                return gameKey.equals(fields.get("game_key"))
                        ? result("1", "init success", null) : result("0", "game_key error", null);
            case "sdk/active":
            case "sdk/server":
            case "sdk/role":
                records.computeIfAbsent(path, k -> new ArrayList<>()).add(fields);
                return result("1", "recorded", null);
            case "sdk/login":
                return login(fields);
            case "sdk/order":
                return order(fields);
            default:
                return result("0", "unknown request " + path, null);
        }
    }

    private JSONObject login(Map<String, String> fields) {
        String userId = fields.get("userId");
        String token = fields.get("token");
        if (isEmpty(userId) || isEmpty(token)) {
            return result("0", "userId and token are needed", null);
        }
        String openid = md5(fields.get("site") + ":" + userId);
        String[] account = accounts.computeIfAbsent(openid,
                k -> new String[]{"ql" + k.substring(0, 8), new BigInteger(40, random).toString(36)});
        for (Map.Entry<String, String> entry : new ArrayList<>(tokenUser.entrySet())) {
            if (entry.getValue().equals(openid)) {
                kick(entry.getKey());
            }
        }
        String newToken = UUID.randomUUID().toString().replace("-", "");
        tokenUser.put(newToken, openid);
        String code = String.valueOf(100000 + random.nextInt(900000));
        JSONObject data = new JSONObject();
        data.put("openid", openid);
        data.put("username", account[0]);
        data.put("password", account[1]);
        data.put("token", newToken);
        data.put("code", code);
        data.put("sign", md5(code + gameKey));
        data.put("verify_url", baseUrl() + "sdk/verify");
        data.put("socket_ip", "127.0.0.1:" + sockets.getLocalPort());
        return result("1", "login success", data);
    }

    private JSONObject order(Map<String, String> fields) {
        double totalFee;
        try {
            totalFee = Double.parseDouble(fields.get("total_fee"));
        } catch (RuntimeException e) {
            totalFee = 0;
        }
        if (isEmpty(fields.get("uid")) || !(totalFee > 0)) {
            return result("0", "uid and a total_fee above zero are needed", null);
        }
        StringBuilder signed = new StringBuilder();
        JSONObject signParams = JSON.parseObject(fields.getOrDefault("sign_params", "{}"));
        for (Map.Entry<String, Object> entry : new TreeMap<>(signParams).entrySet()) {
            signed.append(signed.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        JSONObject third = new JSONObject();
        third.put("cp_order_num", fields.get("cp_order_num"));
        JSONObject data = new JSONObject();
        data.put("order_id", "QL" + System.currentTimeMillis() + orderSeq.incrementAndGet());
        data.put("money", String.valueOf((long) totalFee));
        data.put("ext", fields.get("ext"));
        data.put("notify_url", baseUrl() + "sdk/notify");
        data.put("sign", md5(signed + gameKey));
        data.put("third_data", third.toJSONString());
        return result("1", "order created", data);
    }

    /** Ends this token's session; its client, now or when it connects, is told of the login elsewhere. */
    private void kick(String token) {
        tokenUser.remove(token);
        kicked.add(token);
        Socket socket = tokenSocket.remove(token);
        if (socket != null) {
            sendKick(socket);
        }
    }

    private static void sendKick(Socket socket) {
        JSONObject message = new JSONObject();
        message.put("type", "kick");
        message.put("msg", "您的账号已在其他设备登录");
        try {
            OutputStream out = socket.getOutputStream();
            out.write((message.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void acceptSockets() {
        while (!sockets.isClosed()) {
            try {
                Socket socket = sockets.accept();
                String token = new BufferedReader(
                        new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
                synchronized (this) {
                    if (token != null && tokenUser.containsKey(token)) {
                        tokenSocket.put(token, socket);
                    } else if (kicked.contains(token)) {
                        sendKick(socket);
                    } else {
                        socket.close();
                    }
                }
            } catch (IOException ignored) {
            }
        }
    }

    private static JSONObject result(String state, String msg, JSONObject data) {
        JSONObject result = new JSONObject();
        result.put("state", state);
        result.put("msg", msg);
        result.put("data", data);
        return result;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString("UTF-8");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
