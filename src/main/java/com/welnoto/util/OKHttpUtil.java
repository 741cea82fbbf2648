/*
 * Each public static method here sends one shop API request through OkHttpUtils, without blocking
 * the caller, and turns the JSON reply into beans or plain values for a listener. Most requests
 * carry the device and session fields held in MyApp: platform, deviceId, version, deviceToken and,
 * once MyApp.user is set, userId and sessionId. getPublicParamsUrl merges these into GET URLs and
 * getPublicPostFormBuilder into POST forms. Replies share one envelope of resultCode, resultDesc
 * and data. A reply that cannot be parsed goes to the listener's success method with code 500 and
 * Constant.SERVER_DESC, and a transport error goes to its failure method with a message from
 * parseException, skipped in most methods when the call was canceled.
 */
package com.welnoto.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welnoto.app.MyApp;
import com.welnoto.bean.AddressBean;
import com.welnoto.bean.MainDataBean;
import com.welnoto.bean.OrderInfoVo;
import com.welnoto.bean.OrderInfoVoList;
import com.welnoto.bean.ProductBean;
import com.welnoto.bean.ProductDetailBean;
import com.welnoto.bean.UserCenterData;
import com.welnoto.constant.Constant;
import com.welnoto.generator.AreaBean;
import com.welnoto.listener.OnAddressLoadListener;
import com.welnoto.listener.OnAddressModifyListener;
import com.welnoto.listener.OnAliPayParamsInfoListener;
import com.welnoto.listener.OnAreaInfoLoadListener;
import com.welnoto.listener.OnBitmapCodeLoadListener;
import com.welnoto.listener.OnCdtyDetailLoadListener;
import com.welnoto.listener.OnCdtyLoadMoreListener;
import com.welnoto.listener.OnCodeSwithListener;
import com.welnoto.listener.OnLoginListener;
import com.welnoto.listener.OnLogoutListener;
import com.welnoto.listener.OnMainDataLoadListener;
import com.welnoto.listener.OnOrderDetailListener;
import com.welnoto.listener.OnOrderInfoVoListener;
import com.welnoto.listener.OnOrderListener;
import com.welnoto.listener.OnPayTypeListListener;
import com.welnoto.listener.OnRegistListener;
import com.welnoto.listener.OnSearchKeyDataLoadListener;
import com.welnoto.listener.OnUserInfoListener;
import com.welnoto.listener.OnUserPhoneListener;
import com.welnoto.listener.OnValidatePhoneListener;
import com.welnoto.listener.OnWxLoginListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Holds no instance state; the only field is the shared client below, and every other member is a
 * static helper that builds, sends or decodes a request.
 */
public class OKHttpUtil {
    /**
     * Built once when the class is first loaded, using MyApp.context, so that context must be set
     * before any member of this class is touched. During this initializer the field is still null,
     * so the builder method always takes its creation path here.
     */
    public static OkHttpClient okHttpClient = getOkHttpClientInstance(MyApp.context);

    // 获取一个OKHTTPClient的实例，可以在里面添加Cache，intercept等
    private static OkHttpClient getOkHttpClientInstance(Context context) {
        // Double-checked locking on the class object: the outer check skips the lock once the
        // client exists, and the inner check stops two threads that both passed the outer check
        // from each building a client.
        if (okHttpClient == null) {
            synchronized (OKHttpUtil.class) {
                if (okHttpClient == null) {
                    // Prefers the app-specific external cache directory and falls back to internal
                    // cache storage when getExternalCacheDir returns null, as Android does when
                    // shared storage is unavailable.
                    File sdcache = context.getExternalCacheDir();
                    if (sdcache == null) {
                        sdcache = context.getCacheDir();
                    }
                    // 10 * 1024 * 1024 = 10,485,760 bytes, the most OkHttp's disk cache may hold
                    // before it evicts entries.
                    int cacheSize = 10 * 1024 * 1024;
                    // Connect, read and write timeouts are each 5 seconds, the same as the 5000 ms
                    // values set per request in getCdtyAndBannerFromNet.
                    okHttpClient = new OkHttpClient.Builder()
                            .cache(new Cache(sdcache.getAbsoluteFile(), cacheSize)) // 设置缓存
                            .readTimeout(5, TimeUnit.SECONDS) // 设置读取超时
                            .connectTimeout(5, TimeUnit.SECONDS) // 设置连接超时
                            .writeTimeout(5, TimeUnit.SECONDS) // 设置写入超时
                            .addInterceptor(new Interceptor() { // 添加拦截器，可以加cookies,header等等
                                @Override
                                public Response intercept(Chain chain) throws IOException {
                                    // Rebuilds every outgoing request on this client to add a form
                                    // content type, an accept-all header and a Cookie header.
                                    // addHeader appends, so a header the request already has under
                                    // the same name is kept alongside the new one.
                                    Request request = chain.request()
                                            .newBuilder()
                                            .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                                            .addHeader("Accept", "*/*")
                                            .addHeader("Cookie", "add cookies here")
                                            .build();
                                    // proceed hands the rewritten request to the next interceptor
                                    // or the network and returns its response unchanged.
                                    return chain.proceed(request);
                                }
                            })
                            .build();
                }
            }

        }
        // Later calls return the existing instance without locking.
        return okHttpClient;
    }

    // 公用参数App统一的参数---传给服务端 用于GET方法
    private static String getPublicParamsUrl(String url, String params) {
        // With null params, no logged-in user and a null token the result is
        // url?platform=P&deviceId=D&version=V&deviceToken=& so every segment, including the last,
        // ends in '&'.
        StringBuilder builder = new StringBuilder();
        builder.append(url).append("?")
                .append("platform").append("=").append(MyApp.platform)
                .append("&")
                .append("deviceId").append("=").append(MyApp.deviceId)
                .append("&")
                .append("version").append("=").append(MyApp.version)
                .append("&");

        // Both branches write a deviceToken key, and a null token becomes an empty value, so the
        // key is always present in the URL.
        if (MyApp.devicetoken != null) {
            builder.append("deviceToken").append("=")
                    .append(MyApp.devicetoken == null ? "" : MyApp.devicetoken)
                    .append("&");
        } else {
            builder.append("deviceToken").append("=").append("")
                    .append("&");
        }

        // userId and sessionId are added only while MyApp.user is set. The id is passed through
        // String.valueOf, so a numeric id of 42 becomes "42".
        if (MyApp.user != null) {
            builder.append("userId").append("=").append(String.valueOf(MyApp.user.getId()))
                    .append("&")
                    .append("sessionId").append("=").append(MyApp.user.getSessionId())
                    .append("&");
        }
        // params is appended verbatim after the trailing '&', so callers pass an already joined
        // fragment such as "page=2&size=20" with no leading '?' or '&'. No escaping is applied to
        // it or to the MyApp values.
        if (!TextUtils.isEmpty(params)) {
            builder.append(params);
        }
        String publicParamUrl = new String(builder);

        // The full URL is written to the log only when MyApp.DEBUG is true.
        if (MyApp.DEBUG) {
            Log.i("OKUTIL", publicParamUrl);
        }
        return publicParamUrl;
    }

    // 获得一个PostFormBuilder，加上了public的参数
    private static PostFormBuilder getPublicPostFormBuilder(Map<String, String> params, String url) {
        // Starts a new form POST. The URL and tag are not set here, so each caller must still call
        // url() before build().
        PostFormBuilder formBuilder = OkHttpUtils.post();
        // With a null or empty map every public field is added: platform, deviceId, version,
        // deviceToken (empty when null) and, for a logged-in user, userId plus sessionId.
        if (params == null || params.size() == 0) {
            formBuilder.addParams("platform", MyApp.platform)
                    .addParams("deviceId", MyApp.deviceId)
                    .addParams("version", MyApp.version);
            formBuilder.addParams("deviceToken", MyApp.devicetoken == null ? "" : MyApp.devicetoken);
            if (MyApp.user != null) {
                formBuilder.addParams("userId", String.valueOf(MyApp.user.getId()));
                formBuilder.addParams("sessionId", MyApp.user.getSessionId());
            }
        } else {
            // version is added in every case. The other public fields are added only when the
            // caller's map lacks that key, so a caller can supply its own platform, deviceId or
            // deviceToken.
            formBuilder.addParams("version", MyApp.version);
            // 增加肯能遗漏的公共参数
            if (!params.containsKey("platform")) {
                formBuilder.addParams("platform", MyApp.platform);
            }
            if (!params.containsKey("deviceId")) {
                formBuilder.addParams("deviceId", MyApp.deviceId);
            }
            if (!params.containsKey("deviceToken")) {
                formBuilder.addParams("deviceToken", MyApp.devicetoken == null ? "" : MyApp.devicetoken);
            }
            // userId and sessionId go together. A caller-supplied userId suppresses both, so that
            // caller must also put sessionId in its map if the endpoint needs it.
            if (!params.containsKey("userId") && MyApp.user != null) {
                formBuilder.addParams("userId", String.valueOf(MyApp.user.getId()));
                formBuilder.addParams("sessionId", MyApp.user.getSessionId());
            }
            // Caller entries are added last. For example {"page":"1"} with a logged-in user and no
            // overrides gives version, platform, deviceId, deviceToken, userId, sessionId, then
            // page.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                formBuilder.addParams(entry.getKey(), entry.getValue());
            }
        }

        // logWay 1 prints the merged fields as a query string. Only the map is logged, so fields a
        // caller adds to the builder afterwards, as modifyAddressFromServer does, never show in
        // this line.
        localLogOkHttpParams(params, url, 1);
        return formBuilder;
    }

    // Local Log : OkhttpParams
    private static void localLogOkHttpParams(Map<String, String> params, String url, int logWay) {
        // Repeats the merge rules of getPublicPostFormBuilder into a map used only for the debug
        // log. When MyApp.DEBUG is false the map stays empty and nothing is logged.
        Map<String, String> localParams = new HashMap<>();
        if (MyApp.DEBUG) {
            if (params == null || params.size() == 0) {
                localParams.put("platform", MyApp.platform);

                localParams.put("deviceId", MyApp.deviceId);
                localParams.put("version", MyApp.version);
                // Unlike the request path, a null token is stored as null here and prints as
                // "null".
                localParams.put("deviceToken", MyApp.devicetoken);

                if (MyApp.user != null) {
                    localParams.put("userId", String.valueOf(MyApp.user.getId()));
                    localParams.put("sessionId", MyApp.user.getSessionId());
                }
            } else {
                // Same caller-override rules as the request builder: version in every case, the
                // other public keys only when absent, and userId with sessionId as a pair.
                localParams.put("version", MyApp.version);
                // 增加肯能遗漏的公共参数
                if (!params.containsKey("platform")) {
                    localParams.put("platform", MyApp.platform);
                }
                if (!params.containsKey("deviceId")) {
                    localParams.put("deviceId", MyApp.deviceId);
                }
                if (!params.containsKey("deviceToken")) {
                    localParams.put("deviceToken", MyApp.devicetoken == null ? "" : MyApp.devicetoken);
                }
                if (!params.containsKey("userId") && MyApp.user != null) {
                    localParams.put("userId", String.valueOf(MyApp.user.getId()));
                    localParams.put("sessionId", MyApp.user.getSessionId());
                }
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    localParams.put(entry.getKey(), entry.getValue());
                }
            }

            // The map is a HashMap, so keys print in hash order rather than send order. A caller
            // key that equals a public one, such as version, appears once with the caller's value
            // even though the request may carry both.
            StringBuilder builder = new StringBuilder();

            builder.append(url);
            // logWay 0 prints the URL on its own line, then one "key : value" line per entry. Any
            // other value prints url?key=value&... with a trailing '&'.
            if (logWay == 0) {
                builder.append("\n");
            } else {
                builder.append("?");
            }

            for (Map.Entry<String, String> entry : localParams.entrySet()) {
                if (logWay == 0) {
                    builder.append(entry.getKey()).append(" : ").append(entry.getValue()).append("\n");
                } else {
                    builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                }
            }
            String paramsLog = new String(builder);
            Log.i("OKUTIL", paramsLog);
        }
    }

    // 解析异常
    private static String parseException(Exception e) {
        // Starts from the default network-error message and replaces it with the first case below
        // that matches. The messages are fixed display strings for the listener to show.
        String errorDesc = "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01";
        // Each test is a substring search on e.toString(), which holds the exception's class name
        // and its message, so both a class name and text inside the message can match. The quoted
        // texts, including their exact spelling, are what is compared, so editing them changes
        // which exceptions match.
        if (e.toString().contains("SocketTimeoutException")) {
            errorDesc = "\u670d\u52a1\u5668\u54cd\u5e94\u8d85\u65f6\uff01";
        } else if (e.toString().contains("ConnectTimeoutException")) {
            errorDesc = "\u670d\u52a1\u5668\u8bf7\u6c42\u8d85\u65f6\uff01";
        } else if (e.toString().contains("No address associated with hostname")) {
            errorDesc = "\u7f51\u7edc\u5f02\u5e38";
        } else if (e.toString().contains("Failed to connect to")) {
            errorDesc = "\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25";
        } else if (e.toString().contains("reponse's code is : 404")) {
            errorDesc = "\u670d\u52a1\u5668\u672a\u54cd\u5e94\uff01";
        } else if (e.toString().contains("reponse's code is : 503")) {
            errorDesc = "\u670d\u52a1\u5668\u9519\u8bef\uff01";
        } else if (e.toString().contains("reponse's code is")) {
            // Reached only for a status text whose exact " : 404" or " : 503" form did not match
            // above. Any "404" in the text picks the not-responding message, and every other code
            // gets the server-error message. For example, a 500 status ends here with the same
            // message as 503.
            if (e.toString().contains("404")) {
                errorDesc = "\u670d\u52a1\u5668\u672a\u54cd\u5e94\uff01";
            } else {
                errorDesc = "\u670d\u52a1\u5668\u9519\u8bef\uff01";
            }
        }
        return errorDesc;
    }

    // 获取当前服务器地址下首页的广告栏和商品
    public static void getCdtyAndBannerFromNet(Object tag, final String url, final OnMainDataLoadListener listener) {
        // Only the public fields are sent, since this call passes null params.
        final String publicParamsUrl = getPublicParamsUrl(url, null);

        // Per-request connect, read and write timeouts of 5000 ms are set on the RequestCall after
        // build(). The other GET calls here do not set them.
        OkHttpUtils.get().url(publicParamsUrl)
                .tag(tag)
                .build()
                .connTimeOut(5000)
                .readTimeOut(5000)
                .writeTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // The raw body is logged on every reply, whatever MyApp.DEBUG says.
                        Log.i("homedata============>", response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // getInt and getString throw JSONException when a key is missing,
                            // which sends control to the catch and the 500 report.
                            int resultCode = json.getInt("resultCode");
                            String resultDesc = json.getString("resultDesc");
                            String data = json.getString("data");
                            // Gson的使用必须保证Json字符串和定义的JavaBean的结构完全匹配才能成功解析！
                            MainDataBean mainDataBean = new Gson().fromJson(data, MainDataBean.class);
                            // The bean is handed over without checking resultCode, so the listener
                            // decides what a non-success code means.
                            listener.onFinishLoadMainData(resultCode, resultDesc, mainDataBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parse or listener exception is reported as code 500 through the
                            // success callback, not through onFailLoadMainData.
                            listener.onFinishLoadMainData(500, Constant.SERVER_DESC, null);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A canceled call reaches onError too. Skipping it means canceling a tag
                        // produces no callback.
                        if (!call.isCanceled()) {
                            e.printStackTrace();
                            // parseException turns the exception into one of its fixed messages
                            // before the listener gets it.
                            listener.onFailLoadMainData(parseException(e));
                        }
                    }
                });
    }

    // 获得商品列表
    public static void getMoreCdtyFromNet(Object tag, String params, String url, final OnCdtyLoadMoreListener listener) {
        // params is a query fragment placed after the public fields, as in "page=3".
        final String publicParamsUrl = getPublicParamsUrl(url, params);
        OkHttpUtils.get().url(publicParamsUrl).tag(tag).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    int resultCode = json.getInt("resultCode");
                    String resultDesc = json.getString("resultDesc");
                    String data = json.getString("data");

                    // An empty data string, or a data object whose products entry is missing or
                    // JSON null, gives a null list with the server's code and description. isNull
                    // is true both for an absent key and for a JSON null.
                    if (TextUtils.isEmpty(data)) {
                        listener.onSucceedLoadMoreCdty(resultCode, resultDesc, null);
                    } else {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.isNull("products")) {
                            listener.onSucceedLoadMoreCdty(resultCode, resultDesc, null);
                        } else {
                            String products = jsonObject.getString("products");
                            // The anonymous TypeToken subclass records the generic type
                            // List<ProductBean>, so Gson builds ProductBean objects instead of
                            // untyped maps.
                            Type type = new TypeToken<List<ProductBean>>() {
                            }.getType();
                            List<ProductBean> productBeens = new Gson().fromJson(products, type);
                            listener.onSucceedLoadMoreCdty(resultCode, resultDesc, productBeens);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed reply, including a products value that is not an array of
                    // product objects, is reported as code 500 with a null list.
                    listener.onSucceedLoadMoreCdty(500, Constant.SERVER_DESC, null);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (!call.isCanceled()) {
                    e.printStackTrace();
                    listener.onErrorLoadMoreCdty(parseException(e));
                }
            }
        });
    }

    // 搜索关键字，获得数据
    public static void getSearchKeyInfoFromNet(Object tag, String url, String params, final OnSearchKeyDataLoadListener listener) {
        // Same URL assembly as getMoreCdtyFromNet, but the listener receives only the code and the
        // list, never resultDesc.
        OkHttpUtils.get()
                .tag(tag)
                .url(getPublicParamsUrl(url, params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("search=====>", response);
                        try {
                            JSONObject json = new JSONObject(response);
                            int resultCode = json.getInt("resultCode");
                            // resultDesc is not read here, so a reply without it still parses.
                            String data = json.getString("data");
                            if (TextUtils.isEmpty(data)) {
                                listener.onFinishLoadSearchKeyData(resultCode, null);
                            } else {
                                JSONObject object = new JSONObject(data);
                                if (object.isNull("products")) {
                                    listener.onFinishLoadSearchKeyData(resultCode, null);
                                } else {
                                    String list = object.getString("products");
                                    Type type = new TypeToken<List<ProductBean>>() {
                                    }.getType();
                                    List<ProductBean> productList = new Gson().fromJson(list, type);
                                    listener.onFinishLoadSearchKeyData(resultCode, productList);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse failures report 500 with a null list and no description.
                            listener.onFinishLoadSearchKeyData(500, null);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!call.isCanceled()) {
                            listener.onFailLoadSearchKeyData(parseException(e));
                        }
                    }
                });
    }

    // 获取区域信息
    public static void getUserAreaInfoFromNet(Object tag, String params, String url, final OnAreaInfoLoadListener listener) {
        // params is a ready query fragment; the public fields come first in the URL.
        final String publicParamsUrl = getPublicParamsUrl(url, params);
        OkHttpUtils.get().tag(tag).url(publicParamsUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!call.isCanceled()) {
                    listener.errorLoadAreaInfo(parseException(e));
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    int resultCode = object.getInt("resultCode");
                    String resultDesc = object.getString("resultDesc");
                    // getString("data") runs before the isNull check, so an absent data key throws
                    // into the catch, and the check after it only reacts to an explicit JSON null.
                    String data = object.getString("data");
                    if (object.isNull("data")) {
                        listener.finishLoadAreaInfo(resultCode, resultDesc, null);
                    } else {
                        JSONObject dataObject = new JSONObject(data);
                        if (dataObject.isNull("baseAreas")) {
                            listener.finishLoadAreaInfo(resultCode, resultDesc, null);
                        } else {
                            String baseAreas = dataObject.getString("baseAreas");
                            // baseAreas is decoded into a list of AreaBean from the generator
                            // package.
                            Type type = new TypeToken<List<AreaBean>>() {
                            }.getType();
                            List<AreaBean> areaBeans = new Gson().fromJson(baseAreas, type);
                            listener.finishLoadAreaInfo(resultCode, resultDesc, areaBeans);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any decoding error gives code 500 and a null area list.
                    listener.finishLoadAreaInfo(500, Constant.SERVER_DESC, null);
                }
            }
        });
    }

    // 获取地址列表
    public static void getUserAddressListFromNet(Object tag, Map<String, String> params, String url, final OnAddressLoadListener listener) {
        // Merges public fields into params for the POST form. The URL passed in is used only for
        // logging there, so it is set again on the builder here.
        PostFormBuilder builder = getPublicPostFormBuilder(params, url);
        builder.tag(tag)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int resultCode = object.getInt("resultCode");
                            String resultDesc = object.getString("resultDesc");
                            String data = object.getString("data");
                            // Three kinds of empty reply each give a null list: an empty data
                            // string, a missing or null addresses entry, and an empty addresses
                            // string.
                            if (data == null || data.length() == 0) {
                                listener.onSucceedLoadAddress(resultCode, resultDesc, null);
                            } else {
                                JSONObject dataObject = new JSONObject(data);
                                if (dataObject.isNull("addresses")) {
                                    listener.onSucceedLoadAddress(resultCode, resultDesc, null);
                                } else {
                                    String addresses = dataObject.getString("addresses");
                                    if (addresses == null || addresses.length() == 0) {
                                        listener.onSucceedLoadAddress(resultCode, resultDesc, null);
                                    } else {
                                        // The addresses text is decoded as a JSON array of
                                        // AddressBean.
                                        Type type = new TypeToken<List<AddressBean>>() {
                                        }.getType();
                                        List<AddressBean> addressBeans = new Gson().fromJson(addresses, type);
                                        listener.onSucceedLoadAddress(resultCode, resultDesc, addressBeans);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A malformed reply is reported through onSucceedLoadAddress with code
                            // 500, so that callback must handle a null list.
                            listener.onSucceedLoadAddress(500, Constant.SERVER_DESC, null);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!call.isCanceled()) {
                            listener.onFailedLoadAddress(parseException(e));
                        }
                    }
                });
    }

    // 修改地址
    public static void modifyAddressFromServer(Object tag, String userId, String sessionId, String method, AddressBean addressBean, final OnAddressModifyListener listener) {
        // method: add / del / mod / setDefault
        String url = "http://shop.example/api/modifyAddress.html";

        // With null params every public field is added. The address fields are added below, so
        // they do not appear in the debug log.
        PostFormBuilder builder = getPublicPostFormBuilder(null, url);

        // method picks which address fields are sent. The endpoint URL is fixed in this method
        // rather than passed in.
        builder.addParams("method", method);
        Long id = addressBean.getId();
        // Runs before any request is made, so del, mod and setDefault need a bean with an id. The
        // exception is thrown to the caller, not sent to the listener. A null method throws
        // NullPointerException at this equals call.
        if (!method.equals("add") && id == null) {
            throw new RuntimeException("OkHttpUtil address id can not be null");
        }
        // setDefault and del send only the id. mod sends the id and every editable field. add
        // sends the same fields without an id. Any other method value sends only method and the
        // public fields.
        if (method.equals("setDefault")) { // setdefault
            builder.addParams("id", String.valueOf(id));
        } else if (method.equals("del")) { // del
            builder.addParams("id", String.valueOf(id));
        } else if (method.equals("mod")) { // mod
            // The id, a Long, is sent as its String.valueOf text, for example "17".
            builder.addParams("id", String.valueOf(id));
            builder.addParams("username", addressBean.getUsername());
            builder.addParams("phone", addressBean.getPhone());
            builder.addParams("province", addressBean.getProvince());
            builder.addParams("city", addressBean.getCity());
            builder.addParams("area", addressBean.getArea());
            builder.addParams("addressInfo", addressBean.getAddressInfo());
            builder.addParams("isDefault", String.valueOf(addressBean.getIsDefault()));
        } else if (method.equals("add")) { // add
            builder.addParams("username", addressBean.getUsername());
            builder.addParams("phone", addressBean.getPhone());
            builder.addParams("province", addressBean.getProvince());
            builder.addParams("city", addressBean.getCity());
            builder.addParams("area", addressBean.getArea());
            builder.addParams("addressInfo", addressBean.getAddressInfo());
            builder.addParams("isDefault", String.valueOf(addressBean.getIsDefault()));
        }

        // Tag and URL are set only after all form fields, since build() turns the builder into the
        // request.
        builder.tag(tag)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int resultCode = object.getInt("resultCode");
                            String resultDesc = object.getString("resultDesc");
                            // Only the code and description are reported; any data in the reply is
                            // ignored.
                            listener.onSucceedModifyAddress(resultCode, resultDesc);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A reply without resultCode or resultDesc is reported as 500.
                            listener.onSucceedModifyAddress(500, Constant.SERVER_DESC);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!call.isCanceled()) {
                            listener.onErrorModifyAddress(parseException(e));
                        }
                    }
                });
    }

    // 获取商品详情
    public static void getProductDetailFromNet(Object tag, Map<String, String> params, String url, final OnCdtyDetailLoadListener listener) {
        // Same request shape as the address list: public fields merged into params, then a form
        // POST to url.
        PostFormBuilder builder = getPublicPostFormBuilder(params, url);
        builder.tag(tag)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!call.isCanceled()) {
                            listener.onErrorLoadCdtyDetailListener(parseException(e));
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int resultCode = jsonObject.getInt("resultCode");
                            String resultDesc = jsonObject.getString("resultDesc");
                            String data = jsonObject.getString("data");
                            if (TextUtils.isEmpty(data)) {
                                listener.onSucceedLoadCdtyDetailListener(resultCode, resultDesc, null);
                            } else {
                                JSONObject dataObject = new JSONObject(data);
                                // detail is decoded as one ProductDetailBean. A missing or null
                                // detail, or an empty data string, gives null with the server's
                                // code and description.
                                if (dataObject.isNull("detail")) {
                                    listener.onSucceedLoadCdtyDetailListener(resultCode, resultDesc, null);
                                } else {
                                    String productInfo = dataObject.getString("detail");
                                    ProductDetailBean detailBean = new Gson().fromJson(productInfo, ProductDetailBean.class);
                                    listener.onSucceedLoadCdtyDetailListener(resultCode, resultDesc, detailBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Decoding errors, including a detail whose shape does not fit
                            // ProductDetailBean, report 500.
                            listener.onSucceedLoadCdtyDetailListener(500, Constant.SERVER_DESC, null);
                        }
                    }
                });
    }

    // 获取验证码
    public static void getBitmapCodeFromServer(String url, Map<String, String> params, final OnBitmapCodeLoadListener listener) {
        // Sends only the caller's entries, with no public fields, no tag and no debug log. A null
        // or empty map gives a POST with no form fields.
        PostFormBuilder builder = OkHttpUtils.post();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addParams(entry.getKey(), entry.getValue());
            }
        }
        // Only the connect timeout is set here, to 5000 ms; read and write timeouts are not
        // overridden.
        builder.url(url)
                .build()
                .connTimeOut(5000)
                .execute(new BitmapCallback() {
                    @Override
                    public void onResponse(Bitmap bitmap, int id) {
                        listener.finishLoadBitmapCode(bitmap);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Canceled calls produce no callback, the same as the JSON requests.
                        if (!call.isCanceled()) {
                            listener.failedLoadBitmapCode(parseException(e));
                        }
                    }
                });
    }

    // 是否需要图形验证码
    public static void getBitmapCodeSwitchFromServer(String url, Map<String, String> params, final OnCodeSwithListener listener) {
        // Public fields are merged into params, but no tag is set, and the connect timeout is 5000
        // ms.
        PostFormBuilder builder = getPublicPostFormBuilder(params, url);
        builder.url(url)
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int resultCode = object.getInt("resultCode");
                            // When data is missing or null, need is reported as 1. A parse failure
                            // also reports need 1, with code 500, so 1 is the value the listener
                            // gets whenever the server gives none.
                            if (object.isNull("data")) {
                                listener.finishLoadCodeSwith(resultCode, 1);
                            } else {
                                String data = object.getString("data");
                                // need must be an integer inside the data object, otherwise getInt
                                // throws and the catch reports 500 with 1.
                                int need = new JSONObject(data).getInt("need");
                                listener.finishLoadCodeSwith(resultCode, need);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.finishLoadCodeSwith(500, 1);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // This handler does not check call.isCanceled(), so it reports even for a
                        // canceled call.
                        listener.failedLoadCodeSwith(parseException(e));
                    }
                });
    }

    // 获取验证码结果
    public static void getCodeFromNet(Object tag, Map<String, String> params, String url, final OnRegistListener listener) {
        // Public fields are merged into the caller's params, which hold whatever the code request
        // needs.
        PostFormBuilder builder = getPublicPostFormBuilder(params, url);

        builder.tag(tag)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int resultCode = jsonObject.getInt("resultCode");
                            String resultDesc = jsonObject.getString("resultDesc");
                            // The result goes to onSucceedRegistCodeResult. doRegistInServer uses
                            // the same listener type but calls onSucceedRegist and onErrorRegist.
                            listener.onSucceedRegistCodeResult(resultCode, resultDesc);
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onSucceedRegistCodeResult(500, Constant.SERVER_DESC);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!call.isCanceled()) {
                            listener.onErrorCodeResult(parseException(e));
                        }
                    }
                });
    }

    // 注册
    public static void doRegistInServer(Object tag, Map<String, String> params, String url, final OnRegistListener listener) {
        // Adds the device fields by hand instead of calling getPublicPostFormBuilder, so no userId
        // or sessionId is sent and nothing is logged. A caller key with one of these names is
        // added as an extra entry.
        PostFormBuilder builder = OkHttpUtils.post();
        builder.addParams("version", MyApp.version)
                .addParams("deviceId", MyApp.deviceId)
                .addParams("deviceToken", MyApp.devicetoken == null ? "" : MyApp.devicetoken)
                .addParams("platform", MyApp.platform);

        // params must not be null, because the loop reads its entries directly.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addParams(entry.getKey(), entry.getValue());
        }
        builder.tag(tag)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int resultCode = jsonObject.getInt("resultCode");
                            String resultDesc = jsonObject.getString("resultDesc");
                            // Only code 100 counts as success here: data is then read and userId
                            // and sessionId taken from it. For any other code both are passed as
                            // null.
                            if (resultCode == 100) { // success
                                String data = jsonObject.getString("data");
                                JSONObject dataObject = new JSONObject(data);
                                // getLong returns a primitive that is boxed into the Long given to
                                // the listener. A missing userId or sessionId throws into the
                                // catch.
                                Long userId = dataObject.getLong("userId");
                                String sessionId = dataObject.getString("sessionId");
                                listener.onSucceedRegist(resultCode, resultDesc, sessionId, userId);
                            } else {
                                listener.onSucceedRegist(resultCode, resultDesc, null, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            // Any parse failure, even after a 100 code, reports 500 with null
                            // session and user id.
                            listener.onSucceedRegist(500, Constant.SERVER_DESC, null, null);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!call.isCanceled()) {
                            listener.onErrorRegist(parseException(e));
                        }
                    }
                });
    }

    // 登陆
    public static void doLoginInServer(Object tag, String account, String password, final OnLoginListener listener) {
        String url = "https://shop.example/api/doLogin.html";

        // Logs the current device token on every login attempt, whatever MyApp.DEBUG says.
        Log.i("OKUTIL", "Login---MyApp.devicetoken=" + MyApp.devicetoken);
        PostFormBuilder builder = OkHttpUtils.post();
        // Account and password are sent as form fields with the device fields. No userId or
        // sessionId is added, and the debug parameter log is skipped.
        builder.addParams("platform", MyApp.platform)
                .addParams("deviceId", MyApp.deviceId)
                .addParams("version", MyApp.version)
                .addParams("account", account)
                .addParams("password", password)
                .addParams("deviceToken", MyApp.devicetoken == null ? "" : MyApp.devicetoken)
                .tag(tag)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int resultCode = object.getInt("resultCode");
                            String resultDesc = object.getString("resultDesc");
                            // As with registration, only code 100 leads to reading userId and
                            // sessionId from data; other codes pass nulls.
                            if (resultCode == 100) {
                                String data = object.getString("data");
                                JSONObject dataObject = new JSONObject(data);
                                Long userId = dataObject.getLong("userId");
                                String sessionId = dataObject.getString("sessionId");
                                Log.i("TAG.userId", "userId=" + userId);
                                listener.loginResult(resultCode, resultDesc, sessionId, userId);
                            } else {
                                listener.loginResult(resultCode, resultDesc, null, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            // A success code whose data lacks userId or sessionId still ends here
                            // with 500.
                            listener.loginResult(500, Constant.SERVER_DESC, null, null);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!call.isCanceled()) {
                            // Canceled calls get no loginFalied callback.
                            listener.loginFalied(parseException(e));
                        }
                    }
                });
    }

    // 微信登陆
    public static void doWxLoginInServer(Object tag, String openid, String accessToken, final OnWxLoginListener listener) {
        String url = "http://shop.example/wx/login.html";
        // Posts openid and accessToken with the device fields. The url local is captured by the
        // callback, which logs it with the body.
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.tag(tag)
                .url(url)
                .addParams("platform", MyApp.platform)
                .addParams("deviceToken", MyApp.devicetoken == null ? "" : MyApp.devicetoken)
                .addParams("deviceId", MyApp.deviceId)
                .addParams("version", MyApp.version)
                .addParams("openid", openid)
                .addParams("accessToken", accessToken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("wxlogin====>", url + "," + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            int resultCode = object.getInt("resultCode");
                            // Code 100 reads userId, sessionId and reg from data. Any other code
                            // passes nulls in all three slots.
                            if (resultCode == 100) {
                                String data = object.getString("data");
                                JSONObject dataObject = new JSONObject(data);
                                Long userId = dataObject.getLong("userId");
                                String sessionId = dataObject.getString("sessionId");
                                // reg is read as a string and forwarded unchanged as the fourth
                                // argument; a missing reg key sends the whole reply to the catch.
                                String reg = dataObject.getString("reg");
                                Log.i("TAG.userId", "userId=" + userId);
                                listener.wxLoginResult(resultCode, sessionId, userId, reg);
                            } else {
                                listener.wxLoginResult(resultCode, null, null, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            // On a parse failure the second argument carries a fixed message
                            // instead of a session id, so a listener must check the code before
                            // using that argument as a session.
                            listener.wxLoginResult(500, "\u670d\u52a1\u5668\u5f02\u5e38", null, null);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The stack trace is printed even for a canceled call; only the listener
                        // call is skipped.
                        e.printStackTrace();
                        if (!call.isCanceled()) {
                            listener.wxLoginFalied(parseException(e));
                        }
                    }
                });
    }

    // logout
    public static void doLogoutFromServer(Object tag, Map<String, String> params, String url, final OnLogoutListener listener) {
        // A generic code-and-description POST. getResetPasswordResultFromNet and
        // cancelOrderFromServer also run through it with their own url and params.
        PostFormBuilder builder = getPublicPostFormBuilder(params, url);

        builder.tag(tag)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!call.isCanceled()) {
                            e.printStackTrace();
                            listener.onErrorLogout(parseException(e));
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int resultCode = jsonObject.getInt("resultCode");
                            String resultDesc = jsonObject.getString("resultDesc");
                            // Only code and description are passed on, so the same callback works
                            // for every endpoint that reuses this method.
                            listener.onSucceedLogout(resultCode, resultDesc);
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onSucceedLogout(500, Constant.SERVER_DESC);
                        }
                    }
                });
    }

    // 获取用户信息
    public static void getUserInfoFromServer(Object tag, Map<String, String> params, String url, final OnUserInfoListener listener) {
        // Public fields are merged into params, which identify the user through userId and
        // sessionId when the user is logged in.
        PostFormBuilder builder = getPublicPostFormBuilder(params, url);
        builder.tag(tag)
                .url(url)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resultCode = jsonObject.getInt("resultCode");
                    String resultDesc = jsonObject.getString("resultDesc");
                    // data is read before the code check, so a reply without a data key fails to
                    // 500 even when resultCode is not 100. The bean is parsed only for code 100.
                    String data = jsonObject.getString("data");
                    if (resultCode == 100) {
                        UserCenterData centerData = new Gson().fromJson(data, UserCenterData.class);
                        listener.onSucceedLoadUserInfo(resultCode, resultDesc, centerData);
                    } else {
                        listener.onSucceedLoadUserInfo(resultCode, resultDesc, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onSucceedLoadUserInfo(500, Constant.SERVER_DESC, null);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (!call.isCanceled()) {
                    // Transport errors use the listener's generic onError, which
                    // editPasswordFromServer also calls.
                    listener.onError(parseException(e));
                }
            }
        });
    }

    // 修改密码
    public static void editPasswordFromServer(Object tag, Map<String, String> params, String url, final OnUserInfoListener listener) {
        // Reports through onSucceedEditPassword on the same OnUserInfoListener. Failures use the
        // same onError as getUserInfoFromServer, so a listener serving both calls cannot tell from
        // that callback alone which one failed.
        PostFormBuilder builder = getPublicPostFormBuilder(params, url);
        builder.tag(tag)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!call.isCanceled()) {
                            listener.onError(parseException(e));
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int resultCode = object.getInt("resultCode");
                            String resultDesc = object.getString("resultDesc");
                            // Only code and description are reported; no data is read.
                            listener.onSucceedEditPassword(resultCode, resultDesc);
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onSucceedEditPassword(500, Constant.SERVER_DESC);
                        }
                    }
                });
    }

    /**
     * Posts the phone-validation form and reports the code and description together with the phone
     * and token found in data.
     */
    public static void getValidatePhoneResultFromNet(Object tag, Map<String, String> params, String url,final OnValidatePhoneListener listener) {
        PostFormBuilder builder = getPublicPostFormBuilder(params, url);

        builder.tag(tag)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!call.isCanceled()) {
                            listener.failedValidatePhone(parseException(e));
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // phone and token start as null and stay null when data or the matching
                        // key is missing or JSON null. The two maps only hold those values until
                        // they are read back.
                        String phone = null;
                        String token = null;
                        Map<String, String> phoneMap = new HashMap<String, String>();
                        Map<String, String> tokenMap = new HashMap<String, String>();
                        try {
                            JSONObject object = new JSONObject(response);
                            int resultCode = object.getInt("resultCode");
                            String resultDesc = object.getString("resultDesc");
                            // An absent data key throws here and goes to the catch. An explicit
                            // JSON null takes the isNull branch and reports both values as null.
                            String data = object.getString("data");
                            if (object.isNull("data")) {
                                phoneMap.put("phone", null);
                                tokenMap.put("token",null);
                            } else {
                                JSONObject dataObject = new JSONObject(data);
                                // phone and token are checked separately, so either can be present
                                // without the other.
                                if (dataObject.isNull("phone")) {
                                    phoneMap.put("phone", null);
                                } else {
                                    phone = dataObject.getString("phone");
                                    phoneMap.put("phone", phone);
                                }

                                if(dataObject.isNull("token")){
                                    tokenMap.put("token",null);
                                }else{
                                    token = dataObject.getString("token");
                                    tokenMap.put("token",token);
                                }

                            }
                            phone = phoneMap.get("phone");
                            token = tokenMap.get("token");
                            // The listener always gets four arguments; phone or token may be null
                            // even with a success code.
                            listener.finishValidatePhone(resultCode, resultDesc, phone,token);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure reports 500 with both values null.
                            listener.finishValidatePhone(500, Constant.SERVER_DESC, null,null);
                        }
                    }
                });
    }

    /**
     * Sends the reset request through doLogoutFromServer, so the reply is read the same way and
     * reported through the OnLogoutListener's logout callbacks.
     */
    public static void getResetPasswordResultFromNet(Object tag, Map<String, String> params, String url,final OnLogoutListener listener) {

        doLogoutFromServer(tag, params, url, listener);
    }

    // 获取用户手机号
    public static void getUserPhoneFromServer(Object tag, Map<String, String> params, String url, final OnUserPhoneListener listener) {
        // Public fields are merged into params; the reply carries the phone inside data.
        PostFormBuilder builder = getPublicPostFormBuilder(params, url);
        builder.tag(tag)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!call.isCanceled()) {
                            listener.onErrorLoadInfo(parseException(e));
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int resultCode = object.getInt("resultCode");
                            String resultDesc = object.getString("resultDesc");
                            String data = object.getString("data");
                            // contains("phone") is a text test on the raw data string. When it
                            // passes, getString still needs a phone key, and if that key is absent
                            // the catch reports 500.
                            if (!TextUtils.isEmpty(data) && data.contains("phone")) {
                                JSONObject jsonObject = new JSONObject(data);
                                String phone = jsonObject.getString("phone");
                                listener.onSucceedLoadInfo(resultCode, resultDesc, phone);
                            } else {
                                // Empty data, or data that never mentions phone, gives a null
                                // phone with the server's code and description.
                                listener.onSucceedLoadInfo(resultCode, resultDesc, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            listener.onSucceedLoadInfo(500, Constant.SERVER_DESC, null);
                        }
                    }
                });
    }

    // 提交订单
    public static void commitOrderToServer(Object tag, Map<String, String> params, String url, final OnOrderListener listener) {
        // Public fields are merged into the order params, then the form is posted to url.
        PostFormBuilder builder = getPublicPostFormBuilder(params, url);
        builder.tag(tag)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!call.isCanceled()) {
                            listener.onErrorCommitOrder(parseException(e));
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int resultCode = jsonObject.getInt("resultCode");
                            String resultDesc = jsonObject.getString("resultDesc");
                            String data = jsonObject.getString("data");
                            if (TextUtils.isEmpty(data)) {
                                listener.onSucceedCommitOrder(resultCode, resultDesc, null);
                            } else {
                                JSONObject object = new JSONObject(data);
                                // orderInfo is decoded as one OrderInfoVo. Empty data, or a
                                // missing or null orderInfo, reports null with the server's code
                                // and description.
                                if (object.isNull("orderInfo")) {
                                    listener.onSucceedCommitOrder(resultCode, resultDesc, null);
                                } else {
                                    String order = object.getString("orderInfo");
                                    OrderInfoVo orderInfo = new Gson().fromJson(order, OrderInfoVo.class);
                                    listener.onSucceedCommitOrder(resultCode, resultDesc, orderInfo);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A malformed orderInfo reports 500 through the success callback with
                            // a null order.
                            listener.onSucceedCommitOrder(500, Constant.SERVER_DESC, null);
                        }
                    }
                });
    }

    // 获得用户的订单列表
    public static void getOrderListFromServer(Object tag, Map<String, String> params, String url, final OnOrderInfoVoListener listener) {
        // Same request shape as the other order calls; only the decoding of data differs.
        PostFormBuilder builder = getPublicPostFormBuilder(params, url);
        builder.tag(tag)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!call.isCanceled()) {
                            e.printStackTrace();
                            listener.onErrorLoadOrderInfoList(parseException(e));
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int resultCode = jsonObject.getInt("resultCode");
                            String resultDesc = jsonObject.getString("resultDesc");
                            String data = jsonObject.getString("data");

                            if (TextUtils.isEmpty(data)) {
                                listener.onSucceedLoadOrderInfoList(resultCode, resultDesc, null);
                            } else {
                                // The whole data object is decoded into OrderInfoVoList, while the
                                // detail and commit calls decode only its orderInfo key.
                                OrderInfoVoList infoVoList = new Gson().fromJson(data, OrderInfoVoList.class);
                                listener.onSucceedLoadOrderInfoList(resultCode, resultDesc, infoVoList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse errors report 500 with a null list object.
                            listener.onSucceedLoadOrderInfoList(500, Constant.SERVER_DESC, null);
                        }
                    }
                });
    }

    // 获取订单详情
    public static void getOrderDetailFromServer(Object tag, Map<String, String> params, String url, final OnOrderDetailListener listener) {
        // Public fields are merged into params, which select the order to fetch.
        PostFormBuilder builder = getPublicPostFormBuilder(params, url);
        builder.tag(tag)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!call.isCanceled()) {
                            e.printStackTrace();
                            listener.onErrorLoadOrderDetail(parseException(e));
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int resultCode = jsonObject.getInt("resultCode");
                            String resultDesc = jsonObject.getString("resultDesc");
                            String data = jsonObject.getString("data");
                            if (TextUtils.isEmpty(data)) {
                                listener.onSucceedLoadOrderDetail(resultCode, resultDesc, null);
                            } else {
                                JSONObject object = new JSONObject(data);
                                if (object.isNull("orderInfo")) {
                                    listener.onSucceedLoadOrderDetail(resultCode, resultDesc, null);
                                } else {
                                    String orderInfo = object.getString("orderInfo");
                                    // orderInfo is decoded the same way as in commitOrderToServer,
                                    // into a single OrderInfoVo.
                                    OrderInfoVo orderInfoVo = new Gson().fromJson(orderInfo, OrderInfoVo.class);
                                    listener.onSucceedLoadOrderDetail(resultCode, resultDesc, orderInfoVo);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A malformed reply reports 500 with a null order through the success
                            // callback.
                            listener.onSucceedLoadOrderDetail(500, Constant.SERVER_DESC, null);
                        }
                    }
                });
    }


    // 取消订单
    public static void cancelOrderFromServer(Object tag, Map<String, String> params, String url, final OnLogoutListener listener) {
        // Uses doLogoutFromServer for cancellation, so this order call's outcome arrives through
        // onSucceedLogout or onErrorLogout.
        doLogoutFromServer(tag, params, url, listener);
    }

    // 获取支付列表
    public static void getPayTypeListFromServer(Object tag, Map<String, String> params, String url, final OnPayTypeListListener listener) {
        // Public fields are merged into params before posting to url.
        PostFormBuilder builder = getPublicPostFormBuilder(params, url);
        builder.tag(tag)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!call.isCanceled()) {
                            e.printStackTrace();
                            listener.onErroPayTypeList(parseException(e));
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Logs the raw body on every reply, whatever MyApp.DEBUG says.
                        Log.i("response====>", response);
                        try {
                            // {"data":{"totalAmount":0,"payTypeList":["weixin","ali","alipay"]},
                            // "resultCode":"100","resultDesc":"success"}
                            JSONObject jsonObject = new JSONObject(response);
                            // The sample above quotes resultCode as a string, and getInt still
                            // returns 100 because org.json converts numeric strings.
                            int resultCode = jsonObject.getInt("resultCode");
                            String resultDesc = jsonObject.getString("resultDesc");
                            String data = jsonObject.getString("data");
                            if (TextUtils.isEmpty(data)) {
                                listener.onSuccessPayTypeList(resultCode, resultDesc, null);
                            } else {
                                JSONObject object = new JSONObject(data);
                                if (object.isNull("payTypeList")) {
                                    listener.onSuccessPayTypeList(resultCode, resultDesc, null);
                                } else {
                                    String payTypeList = object.getString("payTypeList");
                                    // payTypeList is decoded as a list of strings; the sample
                                    // reply gives three entries. Empty data, or a missing or null
                                    // list, gives null.
                                    Type type = new TypeToken<List<String>>() {
                                    }.getType();
                                    List<String> payTypeLists = new Gson().fromJson(payTypeList, type);
                                    listener.onSuccessPayTypeList(resultCode, resultDesc, payTypeLists);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure reports 500 with a null list.
                            listener.onSuccessPayTypeList(500, Constant.SERVER_DESC, null);
                        }
                    }
                });
    }

    // 获得支付宝的AlipayJson字符串
    public static void getAliPayParamsInfoFromServer(Object tag, Map<String, String> params, String url, final OnAliPayParamsInfoListener listener) {
        // Public fields are merged into params before posting to url.
        PostFormBuilder builder = getPublicPostFormBuilder(params, url);
        builder.tag(tag)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!call.isCanceled()) {
                            e.printStackTrace();
                            listener.onErroAliPayParams(parseException(e));
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Logs the raw body on every reply, whatever MyApp.DEBUG says.
                        Log.i("response====>", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int resultCode = jsonObject.getInt("resultCode");
                            String resultDesc = jsonObject.getString("resultDesc");
                            String data = jsonObject.getString("data");
                            if (TextUtils.isEmpty(data)) {
                                listener.onSuccessAliPayParams(resultCode, resultDesc, null);
                            } else {
                                JSONObject object = new JSONObject(data);
                                if (object.isNull("alipay")) {
                                    listener.onSuccessAliPayParams(resultCode, resultDesc, null);
                                } else {
                                    // The alipay value is passed on as a raw string without
                                    // further parsing; a missing or null alipay entry or an empty
                                    // data string gives null instead.
                                    String alipay = object.getString("alipay");
                                    listener.onSuccessAliPayParams(resultCode, resultDesc, alipay);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A reply without resultCode, resultDesc or data reports 500 with a
                            // null string.
                            listener.onSuccessAliPayParams(500, Constant.SERVER_DESC, null);
                        }
                    }
                });
    }
}
