/*
 * Drives the main screen under Robolectric against the server from ServerTestBase. One test waits
 * for the home product list to fill from the server, then taps each bottom radio button and checks
 * that exactly one matching top-level fragment is showing. The other runs a category search,
 * switches tabs and presses back, checking that tab fragments survive switching and that back
 * returns home before it finishes the activity.
 */
package com.welnoto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.welnoto.R;
import com.welnoto.ServerTestBase;
import com.welnoto.adapter.MoodsAdapter;
import com.welnoto.fragment.CategoryFragment;
import com.welnoto.fragment.HotRecommendFragment;
import com.welnoto.fragment.MainTabs;
import com.welnoto.fragment.NewHomePageFragment;
import com.welnoto.fragment.ParentCategoryFragment;
import com.welnoto.fragment.UserInfoFragment;

import me.yokeyword.fragmentation.SupportFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class MainActivityTest extends ServerTestBase {

    @Test
    public void startShowsTheServersHomeProductsAndEachTabOpensItsFragment() {
        // setup() takes the activity through create, start and resume, so the home fragment and
        // its list exist before the wait below.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView hot = (RecyclerView) activity.findViewById(R.id.rlv_list_hot);
        // The list is filled by a server call that does not answer at once, so the test polls
        // until the adapter holds at least one row rather than reading it straight away.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return hot.getAdapter().getItemCount() > 0;
            }
        });
        // Expects the first product the server returns for the hot list; the cast to MoodsAdapter
        // is what exposes its data.
        assertEquals("蓝牙无线耳机", ((MoodsAdapter) hot.getAdapter()).getData().get(0).getProductName());
        assertVisible(activity, NewHomePageFragment.class);

        activity.findViewById(R.id.rbtn_main_act_hot).performClick();
        assertVisible(activity, HotRecommendFragment.class);
        activity.findViewById(R.id.rbtn_main_act_category).performClick();
        assertVisible(activity, ParentCategoryFragment.class);
        activity.findViewById(R.id.rbtn_main_act_user).performClick();
        assertVisible(activity, UserInfoFragment.class);
    }

    @Test
    public void tabsKeepTheirStateAndBackGoesHomeThenFinishes() {
        MainActivity activity = MainTabs.start();
        activity.findViewById(R.id.rbtn_main_act_category).performClick();
        settle();
        CategoryFragment search = MainTabs.shown(activity, CategoryFragment.class);
        final RecyclerView results = (RecyclerView) search.getView().findViewById(R.id.rlv_hot_act_content);
        ((EditText) search.getView().findViewById(R.id.et_search_header_content)).setText("咖啡");
        // The search runs on the text set just above, and the wait needs at least one result row
        // before tabs switch, so the later state check compares against a loaded list.
        search.getView().findViewById(R.id.category_search_btn).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return results.getAdapter().getItemCount() > 0;
            }
        });

        activity.findViewById(R.id.rbtn_main_act_hot).performClick();
        settle();
        HotRecommendFragment hot = MainTabs.shown(activity, HotRecommendFragment.class);
        // Back from a non-home tab switches to the home tab instead of leaving: the main radio
        // button becomes checked and the activity is not finishing.
        activity.onBackPressed();
        settle();
        assertTrue(((RadioButton) activity.findViewById(R.id.rbtn_main_act_main)).isChecked());
        assertVisible(activity, NewHomePageFragment.class);
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.rbtn_main_act_category).performClick();
        settle();
        // assertSame shows that switching tabs reshows the same fragment instance rather than
        // building a new one, which is why the typed query and the single result, product 11, are
        // still there.
        assertSame(search, MainTabs.shown(activity, CategoryFragment.class));
        assertEquals("咖啡", text(search.getView(), R.id.et_search_header_content));
        assertEquals(Arrays.asList(11L), MainTabs.productIds(results));
        assertEquals(View.VISIBLE, results.getVisibility());
        activity.findViewById(R.id.rbtn_main_act_hot).performClick();
        settle();
        assertSame(hot, MainTabs.shown(activity, HotRecommendFragment.class));

        // Back from a tab returns home; only a second back on the home tab finishes the activity.
        activity.onBackPressed();
        settle();
        assertVisible(activity, NewHomePageFragment.class);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Counts every top-level SupportFragment that is not hidden after idling the main looper. Each
     * must be of the given type and there must be exactly one, so a second visible tab fails even
     * when the expected one is also shown; fragments of other classes are ignored.
     */
    private static void assertVisible(MainActivity activity, Class<?> type) {
        idle();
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
