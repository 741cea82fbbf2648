// Stand-in for okhttputils (com.zhy.http.okhttp, not served here): the answer of a request.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * Turns a successful (2xx) response into the result; runs off the main thread.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** On the main thread: the call failed or the answer was not 2xx. */
    public abstract void onError(Call call, Exception e, int id);

    /** On the main thread: the parsed result. */
    public abstract void onResponse(T response, int id);
}
