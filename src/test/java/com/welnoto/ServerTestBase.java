package com.welnoto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welnoto.app.MyApp;
import com.welnoto.generator.User;
import com.welnoto.util.UserSPUtil;

import org.junit.Before;
import org.junit.runner.RunWith;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import stubserver.StubServer;

/** Runs against the stub shop server and waits for the app's background calls by idling the main looper. */
@RunWith(ServerTestRunner.class)
public abstract class ServerTestBase {
    protected static final StubServer SERVER = ServerTestRunner.SERVER;

    public static final String PASSWORD = "secret123";
    private static final AtomicInteger PHONES = new AtomicInteger();

    @Before
    public void noUserLeftFromAnotherTest() {
        // static state outlives Robolectric's per-test application; a fresh process starts with none
        if (new UserSPUtil().getUserId() == -1) {
            MyApp.user = null;
        }
    }

    /** Idles the main looper until the condition holds or ten seconds pass. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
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
