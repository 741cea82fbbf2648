package com.welnoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welnoto.app.MyApp;
import com.welnoto.generator.User;
import com.welnoto.listener.Observer;
import com.welnoto.util.UserSPUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import stubserver.StubServer;

/** Runs against the stub shop server and waits for the app's background calls by idling the main looper. */
@RunWith(ServerTestRunner.class)
public abstract class ServerTestBase {
    protected static final StubServer SERVER = ServerTestRunner.SERVER;

    public static final String PASSWORD = "secret123";
    private static final AtomicInteger PHONES = new AtomicInteger();
    private static NetworkInfo network;
    /** A condition that holds at once: wait only for what is due now. */
    private static final Callable<Boolean> NOW = new Callable<Boolean>() {
        public Boolean call() {
            return true;
        }
    };

    @Before
    public void noUserLeftFromAnotherTest() {
        // static state outlives Robolectric's per-test application; a fresh process starts with none
        if (new UserSPUtil().getUserId() == -1) {
            MyApp.user = null;
        }
    }

    @Before
    public void clicksTakenAgain() throws ReflectiveOperationException {
        // butterknife shuts its clicks until the next frame in a static flag; a click that ended an
        // earlier test (whose looper is gone) would leave every click of this one ignored.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void noAddressScreenLeftListening() {
        // screens that are never destroyed must not hear of later tests' addresses
        Observer.addressObserver.clear();
    }

    /** Idles the main looper until the condition holds or twenty seconds pass. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in time");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs what the main looper has due now (a click's work, what it posted). */
    protected static void idle() {
        waitFor(NOW);
    }

    /**
     * Like waitFor, but lets the clock run (16 ms a step): the pull-to-refresh header animates by
     * posting itself again at once, which a plain idle of the paused looper never gets past. It
     * returns once the condition holds and nothing is left to run now.
     */
    public static void settle(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            while (!(condition.call() && looper.isIdle())) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in time");
                }
                for (int i = 0; i < 50 && !looper.isIdle(); i++) {
                    looper.runOneTask();
                }
                ShadowSystemClock.advanceBy(16, TimeUnit.MILLISECONDS);
                Thread.sleep(5);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs what is due (a click's fragment change, the next frame). */
    public static void settle() {
        settle(NOW);
    }

    /** A finger pulls the view down by 600 px and lets go, which starts a refresh; then it runs to its end. */
    protected static void pullToRefresh(final PtrFrameLayout ptr) {
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 20; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 100 + i * 30, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, 100, 700, 0));
        if (!ptr.isRefreshing()) {
            throw new AssertionError("the pull started no refresh");
        }
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return !ptr.isRefreshing();
            }
        });
    }

    /** Turns the connection off or on again, as NetUtil sees it. */
    protected static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on) {
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /** The next calls (times) to this path answer the contract's server error, resultCode 500. */
    protected static void serverError(final String path, int times) {
        final AtomicInteger left = new AtomicInteger(times);
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        if (!request.url().encodedPath().endsWith(path) || left.getAndDecrement() <= 0) {
                            return chain.proceed(request);
                        }
                        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                                .body(ResponseBody.create(MediaType.get("application/json"),
                                        "{\"resultCode\":500,\"resultDesc\":\"服务器错误\",\"data\":{}}"))
                                .build();
                    }
                }).build());
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The text of the view with this id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Waits for this toast to be the latest one. */
    protected static void waitToast(final String text) {
        try {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return text.equals(ShadowToast.getTextOfLatestToast());
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("toast \"" + text + "\" expected, latest: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** A fresh phone number that no account uses yet. */
    protected static String newPhone() {
        return String.format("139%08d", (System.nanoTime() / 1000 + PHONES.incrementAndGet()) % 100000000);
    }

    /** Registers a new account on the server (image code, SMS code) and stores its login as LoginActivity does. */
    protected static String signUpAndLogIn() {
        String phone = newPhone();
        post("/api/getAuthCode.html", "deviceId", "test-device");
        JsonObject sms = post("/getCode.html", "phone", phone, "type", "1", "deviceId", "test-device",
                "imgCode", SERVER.lastImageCode("test-device"));
        JsonObject registered = post("/api/doRegister.html", "account", phone, "password", PASSWORD,
                "code", SERVER.lastSmsCode(phone));
        if (registered.get("resultCode").getAsInt() != 100) {
            throw new AssertionError("sign-up failed: " + sms + " " + registered);
        }
        JsonObject data = registered.getAsJsonObject("data");
        UserSPUtil sp = new UserSPUtil();
        User user = new User();
        user.setId(sp.setUserId(data.get("userId").getAsLong()));
        user.setAccount(sp.setUserAccount(phone));
        user.setSessionId(sp.setUserSessionId(data.get("sessionId").getAsString()));
        MyApp.user = user;
        return phone;
    }

    /** Posts form fields (name, value, ...) straight to the stub server; the answer's envelope as JSON. */
    protected static JsonObject post(String path, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(SERVER.url() + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String body = response.body().string();
            return body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
