package com.welnoto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welnoto.app.MyApp;

import org.junit.Before;
import org.junit.runner.RunWith;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Runs against the stub shop server and waits for the app's background calls by idling the main looper. */
@RunWith(ServerTestRunner.class)
public abstract class ServerTestBase {
    protected static final StubServer SERVER = ServerTestRunner.SERVER;

    @Before
    public void noUserLeftFromAnotherTest() {
        // static state outlives Robolectric's per-test application; a fresh process starts with none
        if (new com.welnoto.util.UserSPUtil().getUserId() == -1) {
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
}
