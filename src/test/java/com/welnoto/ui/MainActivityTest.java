package com.welnoto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.welnoto.R;
import com.welnoto.ServerTestBase;
import com.welnoto.adapter.MoodsAdapter;
import com.welnoto.fragment.HotRecommendFragment;
import com.welnoto.fragment.NewHomePageFragment;
import com.welnoto.fragment.ParentCategoryFragment;
import com.welnoto.fragment.UserInfoFragment;

import me.yokeyword.fragmentation.SupportFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class MainActivityTest extends ServerTestBase {

    @Test
    public void startShowsTheServersHomeProductsAndEachTabOpensItsFragment() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView hot = (RecyclerView) activity.findViewById(R.id.rlv_list_hot);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return hot.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals("蓝牙无线耳机", ((MoodsAdapter) hot.getAdapter()).getData().get(0).getProductName());
        assertVisible(activity, NewHomePageFragment.class);

        activity.findViewById(R.id.rbtn_main_act_hot).performClick();
        assertVisible(activity, HotRecommendFragment.class);
        activity.findViewById(R.id.rbtn_main_act_category).performClick();
        assertVisible(activity, ParentCategoryFragment.class);
        activity.findViewById(R.id.rbtn_main_act_user).performClick();
        assertVisible(activity, UserInfoFragment.class);
    }

    private static void assertVisible(MainActivity activity, Class<?> type) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
        int shown = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SupportFragment && !f.isHidden()) {
                shown++;
                assertTrue(type.getSimpleName() + " expected, shown: " + f, type.isInstance(f));
            }
        }
        assertEquals(1, shown);
    }
}
