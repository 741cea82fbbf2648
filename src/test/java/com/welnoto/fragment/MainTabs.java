package com.welnoto.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnoto.R;
import com.welnoto.bean.ProductBean;
import com.welnoto.ui.MainActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** What the tab tests share: MainActivity with its home page loaded, the clock, a pull, the network, the shown fragments. */
public final class MainTabs {
    private static NetworkInfo network;

    private MainTabs() {
    }

    /** Starts MainActivity as the launcher does and waits until the home page shows the server's products. */
    public static MainActivity start() {
        MainActivity activity = launch();
        settleUntilRows((RecyclerView) activity.findViewById(R.id.rlv_list_hot));
        return activity;
    }

    /** Starts MainActivity as the launcher does. */
    public static MainActivity launch() {
        // butterknife shuts its clicks until the next frame in a static flag; a click that ended an
        // earlier test (whose looper is gone) would leave every click of this one ignored.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Like waitFor, but lets the clock run (16 ms a step): the pull-to-refresh header animates by
     * posting itself again at once, which a plain idle of the paused looper never gets past. It
     * returns once the condition holds and nothing is left to run now.
     */
    public static void settle(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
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
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
    }

    public static void settleUntilRows(final RecyclerView list) {
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
    }

    public static void settleUntilVisible(final View view) {
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

    /** A finger pulls the view down by 600 px and lets go; then the refresh runs to its end. */
    public static void pullToRefresh(final PtrFrameLayout ptr) {
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 20; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 100 + i * 30, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, 100, 700, 0));
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return !ptr.isRefreshing();
            }
        });
    }

    /** Turns the connection off or on again, as NetUtil sees it. */
    public static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on) {
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /** The product ids a product list holds. */
    public static List<Long> productIds(RecyclerView list) {
        List<Long> ids = new ArrayList<>();
        for (Object product : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            ids.add(((ProductBean) product).getProductId());
        }
        return ids;
    }

    /** The fragment of this type that is added and not hidden (tabs and their children), or null. */
    public static <T extends Fragment> T shown(MainActivity activity, Class<T> type) {
        return shown(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T shown(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                if (type.isInstance(f)) {
                    return type.cast(f);
                }
                T child = shown(f.getChildFragmentManager(), type);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }
}
