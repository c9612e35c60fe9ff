package com.norsalia.dispatch.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stub of the dispatch backend, which cannot be had here: a JDK HttpServer on a loopback port that
 * answers the app's {"module","method","userKey","params"} posts from the accounts and rewards in
 * stubs/data.json (kept in memory, never written back) and serves the files in stubs/files.
 * The system properties stub.latest and stub.minimum override the data's versions for a run;
 * stub.cut names a call ("module/method") whose answer breaks off before its end.
 */
public class StubServer {
    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, JSONObject> sessions = new HashMap<>();

    public StubServer() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/data.json").toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        boolean cut = false;
        if ("GET".equals(exchange.getRequestMethod())) {
            File file = new File("stubs/files", new File(exchange.getRequestURI().getPath()).getName());
            body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } else {
            JSONObject request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject params = request.getJSONObject("params");
            String call = request.getString("module") + "/" + request.getString("method");
            cut = call.equals(System.getProperty("stub.cut"));
            JSONObject answer = answer(call, params == null ? new JSONObject() : params, sessions.get(request.getString("userKey")));
            body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length + (cut ? 1 : 0));
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private JSONObject answer(String call, JSONObject params, JSONObject user) {
        switch (call) {
            case "version/checkVersionUpdate": {
                String code = params.getString("code");
                String latest = System.getProperty("stub.latest", data.getString("latest"));
                String forced = compare(code, System.getProperty("stub.minimum", data.getString("minimum"))) < 0 ? "2"
                        : compare(code, latest) < 0 ? "3" : "1";
                JSONObject info = new JSONObject();
                info.put("isForced", forced);
                info.put("description", "<p>新版本 " + latest + "</p><p>" + data.getString("description") + "</p>");
                info.put("url", data.getString("url"));
                return ok(new JSONObject(Map.of("info", info)));
            }
            case "login/dispatchLogin": {
                JSONObject account = account(params.getString("account"));
                if (account == null || !account.getString("password").equals(params.getString("password"))) {
                    return fail("账号或密码错误");
                }
                String userKey = UUID.randomUUID().toString();
                sessions.put(userKey, account);
                JSONObject result = new JSONObject(new HashMap<>(account));
                result.remove("password");
                result.put("userKey", userKey);
                return ok(result);
            }
            case "rider/addRiderAccount": {
                String name = params.getString("account");
                String error = name == null || !name.matches("\\d{11}") ? "请输入11位手机号"
                        : account(name) != null ? "该账号已注册" : checkPassword(params);
                if (error != null) {
                    return fail(error);
                }
                JSONObject account = new JSONObject();
                account.put("account", name);
                account.put("password", params.getString("password"));
                account.put("custId", "C" + name);
                account.put("areaId", "0");
                account.put("jobStatus", "1");
                data.getJSONArray("accounts").add(account);
                return ok(new JSONObject());
            }
            case "rider/updatePassword": {
                String error = user == null ? "请先登录"
                        : !user.getString("password").equals(params.getString("oldPassword")) ? "原密码错误" : checkPassword(params);
                if (error != null) {
                    return fail(error);
                }
                user.put("password", params.getString("password"));
                return ok(new JSONObject());
            }
            case "feedback/addFeedback": {
                String content = params.getString("content");
                if (user == null || content == null || content.trim().isEmpty()) {
                    return fail(user == null ? "请先登录" : "反馈内容不能为空");
                }
                JSONArray feedback = user.getJSONArray("feedback");
                if (feedback == null) {
                    user.put("feedback", feedback = new JSONArray());
                }
                feedback.add(content);
                return ok(new JSONObject());
            }
            case "historyOrder/queryRewardList":
            case "historyOrder/queryRewardInfo": {
                if (user == null) {
                    return fail("请先登录");
                }
                JSONArray list = new JSONArray();
                for (Object item : data.getJSONArray("rewards")) {
                    JSONObject reward = (JSONObject) item;
                    if (reward.getString("account").equals(user.getString("account"))) {
                        if (call.endsWith("Info") && reward.getString("rewardId").equals(params.getString("rewardId"))) {
                            return ok(reward);
                        }
                        list.add(reward);
                    }
                }
                return call.endsWith("Info") ? fail("打赏记录不存在") : ok(new JSONObject(Map.of("list", list)));
            }
            default:
                return fail("未知接口 " + call);
        }
    }

    private JSONObject account(String name) {
        for (Object item : data.getJSONArray("accounts")) {
            if (((JSONObject) item).getString("account").equals(name)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** 新密码不少于6位且两次一致时为null，否则为原因 */
    private static String checkPassword(JSONObject params) {
        String password = params.getString("password");
        return password == null || password.length() < 6 ? "密码不能少于6位"
                : !password.equals(params.getString("pwdAgain")) ? "两次输入的密码不一致" : null;
    }

    /** 按数字逐段比较版本号 */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static JSONObject ok(Object result) {
        return new JSONObject(Map.of("resultcode", "0", "resultdesc", "成功", "result", result));
    }

    private static JSONObject fail(String message) {
        return new JSONObject(Map.of("resultcode", "1", "resultdesc", message));
    }
}
