/*
 * Checks the home tab against the stub server's data: each product section's ids in order, the
 * three rotating notes and the three banner pages. It also checks which screen a product row, a
 * banner page, the about link and the look-more link open. A second test lays the tab out on a
 * phone-sized screen and requires every section to show each of its products as a row. A third
 * walks the connection states: the no-network view, the reconnect button meeting one server error,
 * a retry that outlives a pause and resume, and a pull to refresh while offline. ids reads a
 * section's product ids, and assertOpensProduct reads the next started intent.
 */
package com.welnoto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welnoto.R;
import com.welnoto.ServerTestBase;
import com.welnoto.adapter.MoodsAdapter;
import com.welnoto.ui.CommodityActivity;
import com.welnoto.ui.MainActivity;
import com.welnoto.ui.WebViewActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class NewHomePageFragmentTest extends ServerTestBase {

    @Test
    public void homeShowsBannerNotesAndSectionsAndOpensWhatIsTapped() {
        MainActivity activity = MainTabs.start();
        // Each section is compared as an ordered id list, so any change in the order the server
        // sends fails here.
        assertEquals(Arrays.asList(2L, 3L, 8L), ids(activity, R.id.rlv_list_moods));
        assertEquals(Arrays.asList(1L, 2L, 4L, 6L), ids(activity, R.id.rlv_list_hot));
        assertEquals(Arrays.asList(1L, 4L, 5L, 7L), ids(activity, R.id.rlv_list_new));
        assertEquals(Arrays.asList(2L, 3L, 5L), ids(activity, R.id.rlv_list_sjpb));
        assertEquals(Arrays.asList(6L, 7L, 8L, 9L), ids(activity, R.id.rlv_list_lift));
        assertEquals(Arrays.asList(1L, 4L, 12L), ids(activity, R.id.rlv_list_smyy));
        ViewFlipper notes = (ViewFlipper) activity.findViewById(R.id.mv_fg_mainpage_pushmsg);
        assertEquals(3, notes.getChildCount());
        // Right after start the flipper's current view is its first note.
        assertEquals("新用户注册即可下单，满额包邮", ((TextView) notes.getCurrentView()).getText().toString());
        // The banner widget holds its ViewPager as first child, and the pager adapter's count
        // gives the number of pages even for pages not laid out.
        ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.fragment_custom_banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());

        ((RecyclerView) activity.findViewById(R.id.rlv_list_hot)).getChildAt(1).performClick();
        // Row 1 of the hot list [1, 2, 4, 6] is product 2.
        assertOpensProduct(activity, 2L);
        // getNextStartedActivity removes the intent it returns, so the banner check below sees
        // only the intent its own click started.
        settle();
        banner.getChildAt(0).performClick();
        assertOpensProduct(activity, 1L);

        // 下拉刷新：再取一次首页数据，换上新的列表
        PtrFrameLayout ptr = (PtrFrameLayout) activity.findViewById(R.id.ptrfl_fg_mainpage);
        // Holding the adapter and its old list lets assertNotSame show the refresh put in a new
        // list, while the ids after it show the contents match.
        MoodsAdapter hot = (MoodsAdapter) ((RecyclerView) activity.findViewById(R.id.rlv_list_hot)).getAdapter();
        List<?> before = hot.getData();
        pullToRefresh(ptr);
        assertNotSame(before, hot.getData());
        assertEquals(Arrays.asList(1L, 2L, 4L, 6L), ids(activity, R.id.rlv_list_hot));

        activity.findViewById(R.id.tv_about_us_home).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Only the end of the URL is checked, so the stub server's host and port do not matter.
        assertTrue(web.getStringExtra("web_view_act_url").endsWith("/about.html"));
        settle();

        activity.findViewById(R.id.tv_look_more_home).performClick();
        settle();
        assertTrue(((RadioButton) activity.findViewById(R.id.rbtn_main_act_category)).isChecked());
        assertNotNull(MainTabs.shown(activity, NewCategoryFragment.class));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void everySectionLaysOutAllItsProductsOnAPhoneSizedScreen() {
        // The qualifiers fix a 360 by 640 dp, xhdpi screen for this test only.
        MainActivity activity = MainTabs.start();
        for (int id : new int[]{R.id.rlv_list_moods, R.id.rlv_list_hot, R.id.rlv_list_new,
                R.id.rlv_list_sjpb, R.id.rlv_list_lift, R.id.rlv_list_smyy}) {
            RecyclerView list = (RecyclerView) activity.findViewById(id);
            // Child count equals id count only if the RecyclerView laid out every item at this
            // size; a section with more items than fit would lay out fewer children.
            assertEquals(MainTabs.productIds(list).size(), list.getChildCount());
        }
    }

    @Test
    public void withoutConnectionTheReconnectViewAndOnAServerErrorTheRetryViewLeadToTheHome() {
        // Going offline before the activity is built makes the very first home load see no
        // network.
        online(false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_no_net_root).getVisibility());
        assertEquals(activity.getString(R.string.no_net_dir),
                text(activity, R.id.tv_no_net_dir));
        // Pull to refresh stays disabled while the no-network view shows.
        assertFalse(activity.findViewById(R.id.ptrfl_fg_mainpage).isEnabled());

        // 连上网后服务器答一次出错 (StubServer 内部出错时的答复)，首页换成“重新加载”
        online(true);
        // One error answer is armed for the index request that the reconnect tap sends.
        serverError("/api/index.html", 1);
        activity.findViewById(R.id.tv_nonet_connect).performClick();
        // When the error view takes over, the no-network view becomes invisible, not gone.
        MainTabs.settleUntilVisible(activity.findViewById(R.id.ll_server_error_root));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_no_net_root).getVisibility());

        activity.findViewById(R.id.tv_server_error_repeat).performClick();
        // 答复到来前退到后台再回来：暂停时取消的请求回来时再发
        main.pause().resume();
        // The hot list filling shows the request cancelled on pause went out again on resume;
        // without that resend this wait never ends.
        MainTabs.settleUntilRows((RecyclerView) activity.findViewById(R.id.rlv_list_hot));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_server_error_root).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_fg_mainpage_hasnet).getVisibility());

        // 断网时下拉只提示，内容留着
        online(false);
        // Offline, the pull only shows the no-network toast.
        pullToRefresh((PtrFrameLayout) activity.findViewById(R.id.ptrfl_fg_mainpage));
        assertEquals(activity.getString(R.string.no_net_dir), ShadowToast.getTextOfLatestToast());
        // The hot ids from the earlier load are still on screen.
        assertEquals(Arrays.asList(1L, 2L, 4L, 6L), ids(activity, R.id.rlv_list_hot));
    }

    private static List<Long> ids(MainActivity activity, int listId) {
        return MainTabs.productIds((RecyclerView) activity.findViewById(listId));
    }

    private static void assertOpensProduct(MainActivity activity, long productId) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommodityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(productId, next.getLongExtra("commodity_act_product_id", -1));
    }
}
