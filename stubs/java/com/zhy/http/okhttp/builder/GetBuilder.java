// Stand-in for okhttputils (com.zhy.http.okhttp, not served here): a GET request to the url as
// given (the callers put their parameters in it).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        Request request = new Request.Builder().url(url).tag(tag).get().build();
        return new RequestCall(request);
    }
}
