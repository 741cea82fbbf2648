/*
 * Sets up process-wide state when the application starts. It stores itself as a static context,
 * reads the debug flag, version and device id, opens the greenDAO database, and restores a saved
 * login into the static user. It then optionally redirects all HTTP traffic and image loads to a
 * server named by a system property. Last, it hands the resulting OkHttp client to OkHttpUtils.
 * The static fields are read from anywhere after onCreate has run.
 */
package com.welnoto.app;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.welnoto.generator.User;
import com.welnoto.greendaogen.DaoMaster;
import com.welnoto.greendaogen.DaoSession;
import com.welnoto.util.OKHttpUtil;
import com.welnoto.util.ParamUtil;
import com.welnoto.util.UserSPUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MyApp extends Application {

    public static MyApp context;
    // 当前登录的用户，未登录为 null
    public static User user;
    // 存活的 Activity
    public static List<Activity> activties = new ArrayList<>();
    public static boolean DEBUG;
    public static String version;
    public static String platform = "android";
    public static String deviceId;
    // 推送的设备 token
    public static String devicetoken;

    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // 必须最先赋值：OKHttpUtil、ParamUtil、UserSPUtil 都从这里取 Context
        context = this;
        // Computed once at startup from the package name.
        DEBUG = ParamUtil.isAppDebug(getPackageName());
        version = ParamUtil.getVersionName();
        deviceId = ParamUtil.getUniqueId();

        // greenDAO's DevOpenHelper drops and recreates the tables when the schema version rises.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "welnoto-db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();

        // 恢复上次登录的用户
        UserSPUtil sp = new UserSPUtil();
        Long userId = sp.getUserId();
        // -1 means no saved user, and user then stays null. Otherwise only the id, session id and
        // account are restored.
        if (userId.longValue() != -1) {
            user = new User();
            user.setId(userId);
            user.setSessionId(sp.getUserSessionId());
            user.setAccount(sp.getUserAccount());
        }

        // welnoto.server 指向本机的服务器时，所有请求和图片都发到那里
        String server = System.getProperty("welnoto.server");
        if (!TextUtils.isEmpty(server)) {
            // HttpUrl.get throws IllegalArgumentException on a malformed value, which would stop
            // startup.
            final HttpUrl target = HttpUrl.get(server);
            OKHttpUtil.okHttpClient = OKHttpUtil.okHttpClient.newBuilder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // Only the scheme, host and port are replaced; the path, query,
                            // method, headers and body are kept.
                            HttpUrl url = request.url().newBuilder()
                                    .scheme(target.scheme()).host(target.host()).port(target.port())
                                    .build();
                            return chain.proceed(request.newBuilder().url(url).build());
                        }
                    })
                    .build();
            // Routing Glide's URL loads through the same client makes image requests go through
            // the same redirection.
            Glide.get(this).register(GlideUrl.class, InputStream.class,
                    new OkHttpUrlLoader.Factory(OKHttpUtil.okHttpClient));
        }
        // This runs whether or not the property was set, and after any replacement, so OkHttpUtils
        // always receives the client actually in use.
        OkHttpUtils.initClient(OKHttpUtil.okHttpClient);
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
