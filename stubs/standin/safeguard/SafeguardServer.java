/*
 * Stand-in for the safeguard server, which can't be had: a plain HTTP server on loopback that
 * takes the screenshot upload, answers a task, and answers each poll from the state that a run or
 * test sets. PluginConstants.META_MAIN_ADDR is pointed at url().
 */
package standin.safeguard;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public final class SafeguardServer {
    private final HttpServer server;
    private final List<JSONObject> uploads = new ArrayList<>();
    private final List<JSONObject> logs = new ArrayList<>();
    private final List<String> polledTasks = new ArrayList<>();
    private final Deque<JSONObject> results = new ArrayDeque<>();
    private JSONObject task = answer(200, "", null);

    public SafeguardServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/safeguard/smart/service", exchange -> {
            synchronized (this) {
                uploads.add(JSONObject.parseObject(body(exchange)));
                reply(exchange, task);
            }
        });
        server.createContext("/safeguard/smart/result", exchange -> {
            synchronized (this) {
                String query = exchange.getRequestURI().getQuery();
                polledTasks.add(query == null ? "" : query.replace("taskId=", ""));
                // Each poll takes the next answer; the last one stays.
                reply(exchange, results.size() > 1 ? results.poll() : results.peek());
            }
        });
        server.createContext("/safeguard/record/log", exchange -> {
            synchronized (this) {
                logs.add(JSONObject.parseObject(body(exchange)));
                reply(exchange, answer(200, "", null));
            }
        });
        server.start();
    }

    /** The base address to put in PluginConstants.META_MAIN_ADDR. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    /** Answers uploads with a task to poll: total polls, seconds between them, and its id. */
    public synchronized void answerTask(int total, int interval, String taskId) {
        JSONObject data = new JSONObject();
        data.put("total", total);
        data.put("interval", interval);
        data.put("taskId", taskId);
        task = answer(200, "", data);
    }

    /** Answers uploads with a code and message and no task, as the server refuses one. */
    public synchronized void refuseTask(int code, String msg) {
        task = answer(code, msg, null);
    }

    /** Queues the answer to a poll. */
    public synchronized void addResult(int code, String msg, String alert, int startup) {
        JSONObject data = new JSONObject();
        data.put("alert", alert);
        data.put("startup", startup);
        results.add(answer(code, msg, data));
    }

    public synchronized List<JSONObject> uploads() {
        return new ArrayList<>(uploads);
    }

    public synchronized List<JSONObject> logs() {
        return new ArrayList<>(logs);
    }

    /** The task id of each poll so far. */
    public synchronized List<String> polledTasks() {
        return new ArrayList<>(polledTasks);
    }

    public void stop() {
        server.stop(0);
    }

    private static JSONObject answer(int code, String msg, JSONObject data) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        return answer;
    }

    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void reply(HttpExchange exchange, JSONObject answer) throws IOException {
        byte[] bytes = (answer == null ? "" : answer.toJSONString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
