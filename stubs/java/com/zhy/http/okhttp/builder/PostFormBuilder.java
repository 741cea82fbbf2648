// Stand-in for okhttputils (com.zhy.http.okhttp, not served here): a POST with a form body
// (application/x-www-form-urlencoded).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    // 同名参数后加的覆盖先加的
    private final Map<String, String> params = new LinkedHashMap<>();

    public PostFormBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        // This stub always sends a urlencoded form, unlike the library's builder, which sends a
        // multipart body once addFile was used.
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).tag(tag).post(body.build()).build();
        return new RequestCall(request);
    }
}
