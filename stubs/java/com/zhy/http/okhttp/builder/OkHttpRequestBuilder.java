// Stand-in for okhttputils (com.zhy.http.okhttp, not served here): what every request builder
// shares (url and tag).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Object tag;

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    /**
     * The tag that OkHttpUtils.cancelTag(tag) cancels by.
     */
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public abstract RequestCall build();
}
