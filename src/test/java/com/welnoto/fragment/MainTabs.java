package com.welnoto.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnoto.R;
import com.welnoto.ServerTestBase;
import com.welnoto.bean.ProductBean;
import com.welnoto.ui.MainActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the tab tests share: MainActivity with its home page loaded, the product lists, the shown fragments. */
public final class MainTabs {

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
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void settleUntilRows(final RecyclerView list) {
        ServerTestBase.settle(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
    }

    public static void settleUntilVisible(final View view) {
        ServerTestBase.settle(new Callable<Boolean>() {
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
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
