/*
 * Each request's body is read as a URL-encoded form, and the query string is ignored. Status 200
 * is sent before the path is looked at, so unknown calls also get 200 and report failure only as
 * state 0 in the JSON. A path starting with /chatByLine is streamed through stream(). Every other
 * path gets one JSON object from answer(). Each start() builds a new instance, so its codes and
 * sign-in codes begin empty, and it reads data.json from a path relative to the working directory.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's own backend, for runs and tests on this machine: it keeps the code
 * library and the sign-in codes in memory, answers billing as unpaid, and makes the chat's reply
 * from the messages (the model is not rebuilt). Settings and the function list come from
 * data.json beside this file. Start: java's HttpServer on 127.0.0.1, port 8092 unless given.
 */
public class BackendStub {
    private static final String DATA = "stubs/backend/data.json";
    private final Map<String, JSONObject> codes = new ConcurrentHashMap<>();
    private final Map<String, String> verifiCodes = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Random random = new Random();
    private final JSONObject data;

    private BackendStub() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8092;
        start(port);
        System.out.println("backend stand-in on 127.0.0.1:" + port);
    }

    public static HttpServer start(int port) throws IOException {
        BackendStub stub = new BackendStub();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", stub::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r);
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        try (OutputStream out = exchange.getResponseBody()) {
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            exchange.sendResponseHeaders(200, 0);
            if (path.startsWith("/chatByLine")) {
                stream(form, out);
            } else {
                out.write(JSON.toJSONString(answer(path, form)).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private Map<String, Object> answer(String path, Map<String, String> form) {
        switch (path) {
            case "/getcode": {
                String keyword = form.getOrDefault("keyword", "");
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject code : codes.values()) {
                    if (code.getString("type").equals(form.get("type"))
                            && (code.getString("description").contains(keyword) || code.getString("code").contains(keyword))) {
                        found.add(code);
                    }
                }
                return found.isEmpty() ? result(0, "no code found", null) : result(1, "", found);
            }
            case "/submitcode": {
                JSONObject code = new JSONObject();
                code.put("id", String.valueOf(nextId.getAndIncrement()));
                for (String field : new String[]{"type", "description", "code", "uid", "extral"}) {
                    code.put(field, form.getOrDefault("bean." + field, ""));
                }
                codes.put(code.getString("id"), code);
                return result(1, "", code.getString("id"));
            }
            case "/deletecode":
                return codes.remove(form.getOrDefault("codeId", "")) == null
                        ? result(0, "no code " + form.get("codeId"), null) : result(1, "", null);
            case "/sendemail": {
                String code = String.format("%06d", random.nextInt(1000000));
                verifiCodes.put(form.getOrDefault("uemail", ""), code);
                System.out.println("verification code for " + form.get("uemail") + ": " + code);
                return result(1, "", null);
            }
            case "/login":
                return form.getOrDefault("verifiCode", "").equals(verifiCodes.get(form.getOrDefault("uemail", "")))
                        ? result(1, "", form.get("uemail")) : result(0, "wrong verification code", null);
            case "/canSearch":
            case "/getPayCode":
            case "/getPayCodeForAi":
            case "/suborder":
            case "/getPayConfigApp":
            case "/getPayCodeForAiForApp":
                return result(0, "unpaid", null);
            case "/chat":
                return result(1, "", reply(form));
            case "/getSetting":
                return result(1, "", data.getJSONObject("settings"));
            case "/appai/getFunctions":
                return result(1, "", data.getJSONArray("functions"));
            case "/appai/checkVersionUpdate": {
                String current = form.getOrDefault("currentVersionCode", "");
                JSONObject settings = data.getJSONObject("settings");
                boolean newer = settings.getIntValue("versionCode") > (current.matches("\\d+") ? Integer.parseInt(current) : 0);
                return result(1, newer ? settings.getString("updateMessage") : "", newer);
            }
            default:
                return result(0, "no such call: " + path, null);
        }
    }

    /** The reply, a piece of up to four characters a line, at most maxTokens pieces. */
    private void stream(Map<String, String> form, OutputStream out) throws IOException {
        String reply = reply(form);
        int maxTokens = Integer.parseInt(form.getOrDefault("maxTokens", String.valueOf(Integer.MAX_VALUE)));
        for (int i = 0, pieces = 0; i < reply.length() && pieces < maxTokens; i += 4, pieces++) {
            JSONObject choice = new JSONObject();
            choice.put("text", reply.substring(i, Math.min(reply.length(), i + 4)));
            JSONObject line = new JSONObject();
            line.put("choices", new JSONArray(List.of(choice)));
            out.write(("data: " + line.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
        out.write("data: [DONE]\n".getBytes(StandardCharsets.UTF_8));
    }

    /** The user messages given back, or the last message alone when withContext is 0. */
    private String reply(Map<String, String> form) {
        JSONArray messages = JSON.parseArray(form.getOrDefault("messagesJson", "[]"));
        if ("0".equals(form.get("withContext"))) {
            return messages.isEmpty() ? "" : messages.getJSONObject(messages.size() - 1).getString("content");
        }
        StringBuilder reply = new StringBuilder();
        for (int i = 0; i < messages.size(); i++) {
            if ("user".equals(messages.getJSONObject(i).getString("role"))) {
                if (reply.length() > 0) reply.append("\n");
                reply.append(messages.getJSONObject(i).getString("content"));
            }
        }
        return reply.toString();
    }

    private static Map<String, Object> result(int state, String message, Object dataObject) {
        Map<String, Object> result = new HashMap<>();
        result.put("state", state);
        result.put("message", message);
        result.put("dataObject", dataObject);
        return result;
    }
}
