/*
 * Turns one blocking OkHttp call into an RxJava source. On subscribe it posts the module, method
 * and params through OkHttpUtils.execute, parses the body as GeneralResultBean with T bound to the
 * given class, emits that one item and completes. Because execute blocks, subscribers pair it with
 * subscribeOn(Schedulers.io()).
 */
package com.norsalia.dispatch.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.norsalia.dispatch.beans.GeneralResultBean;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;
import java.util.Map;

import okhttp3.Response;

/** 同步请求接口，解析为 GeneralResultBean 后发出；网络异常交给 onError */
public class GeneralOnSubscribe<T> implements ObservableOnSubscribe<GeneralResultBean<T>> {
    private final String url;
    private final String module;
    private final String method;
    private final Map<String, String> map;
    private final Class<T> clazz;

    public GeneralOnSubscribe(String url, String module, String method, Map<String, String> map, Class<T> clazz) {
        this.url = url;
        this.module = module;
        this.method = method;
        this.map = map;
        this.clazz = clazz;
    }

    @Override
    public void subscribe(ObservableEmitter<GeneralResultBean<T>> emitter) {
        // try-with-resources closes the response and its body even when parsing throws.
        try (Response response = OkHttpUtils.getInstance().execute(url, module, method, map)) {
            // Passing clazz to the TypeReference fills in T at runtime, so the payload is parsed
            // as that class rather than as a plain JSON object.
            emitter.onNext(JSON.parseObject(response.body().string(), new TypeReference<GeneralResultBean<T>>(clazz) {
            }));
            emitter.onComplete();
        } catch (IOException e) {
            // IOException is handled here; other exceptions thrown from subscribe are passed to
            // onError by Observable.create.
            emitter.onError(e);
        }
    }
}
