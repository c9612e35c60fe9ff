/*
 * Sends every request as a POST with a JSON body through one shared OkHttpClient. The three public
 * entry points differ only in running synchronously or asynchronously and in whether
 * ContactUitls.USERKEY is attached. Each url first passes through resolve, which can send it to
 * another server chosen by a system property.
 */
package com.norsalia.dispatch.net;

import com.alibaba.fastjson.JSONObject;
import com.norsalia.dispatch.base.ContactUitls;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 接口请求：POST 一个 JSON {"module","method","userKey","params"} 到调用方给出的地址。
 * 设置了系统属性 dispatch.server（如 http://127.0.0.1:8080）时，请求改发到该地址的协议、主机和端口，路径不变。
 */
public class OkHttpUtils {
    /**
     * Created eagerly, so all requests share this single instance and its client.
     */
    private static final OkHttpUtils INSTANCE = new OkHttpUtils();
    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");
    private final OkHttpClient client = new OkHttpClient();

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    /** 异步请求，带登录用户的 userKey */
    public void doPost(String url, String module, String method, Map<String, String> map, Callback callback) {
        newCall(url, module, method, map, ContactUitls.USERKEY).enqueue(callback);
    }

    /** 异步请求，不带 userKey（版本检查） */
    public void doPostUpdate(String url, String module, String method, Map<String, String> map, Callback callback) {
        newCall(url, module, method, map, null).enqueue(callback);
    }

    /** 同步请求，带登录用户的 userKey */
    public Response execute(String url, String module, String method, Map<String, String> map) throws IOException {
        // Blocks the calling thread until the response arrives, so it must not run on the Android
        // main thread.
        return newCall(url, module, method, map, ContactUitls.USERKEY).execute();
    }

    /** 按 dispatch.server 改写地址 */
    public static HttpUrl resolve(String url) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url, and the same applies to
        // the property value below.
        HttpUrl target = HttpUrl.get(url);
        String server = System.getProperty("dispatch.server");
        if (server == null) {
            return target;
        }
        HttpUrl base = HttpUrl.get(server);
        // Only scheme, host and port are replaced. For example, with the property set to an http
        // address on port 8080, an https target keeps its path and query but goes over http to
        // that host on port 8080.
        return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    private Call newCall(String url, String module, String method, Map<String, String> map, String userKey) {
        JSONObject body = new JSONObject();
        body.put("module", module);
        body.put("method", method);
        // When userKey is null, fastjson leaves the key out of the output by default, which is how
        // doPostUpdate sends no user key.
        body.put("userKey", userKey);
        // The params map is serialized as a nested JSON object inside the body.
        body.put("params", map);
        Request request = new Request.Builder().url(resolve(url))
                .post(RequestBody.create(JSON_TYPE, body.toJSONString())).build();
        return client.newCall(request);
    }
}
