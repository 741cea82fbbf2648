/*
 * Checks the hot tab. The list loads products 1, 2, 4, 6 and 10, shows the end-of-list footer
 * instead of another page, reloads on pull-to-refresh and opens a product on tap. When the tab is
 * first opened offline, it shows the no-network view until reconnect is tapped. Both tests start
 * from a main screen whose home page has already loaded.
 */
package com.welnoto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnoto.R;
import com.welnoto.ServerTestBase;
import com.welnoto.adapter.MoodsAdapter;
import com.welnoto.ui.CommodityActivity;
import com.welnoto.ui.MainActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class HotRecommendFragmentTest extends ServerTestBase {

    @Test
    public void hotListRefreshesEndsWithNoMoreAndOpensAProduct() {
        MainActivity activity = MainTabs.start();
        activity.findViewById(R.id.rbtn_main_act_hot).performClick();
        settle();
        View hotView = MainTabs.shown(activity, HotRecommendFragment.class).getView();
        RecyclerView list = (RecyclerView) hotView.findViewById(R.id.rlv_hot_act_content);
        MainTabs.settleUntilRows(list);
        assertEquals(Arrays.asList(1L, 2L, 4L, 6L, 10L), MainTabs.productIds(list));

        // 加载更多：热销一次给全，滑到底只显示“没有更多数据了”
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        View end = list.findViewById(R.id.fl_item_load_more_end);
        assertEquals(View.VISIBLE, end.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.ll_item_load_more_loading).getVisibility());
        assertEquals(Arrays.asList(1L, 2L, 4L, 6L, 10L), MainTabs.productIds(list));

        // Back at the top, a downward pull of the content starts a refresh rather than a scroll.
        list.scrollToPosition(0);
        settle();
        List<?> before = ((MoodsAdapter) list.getAdapter()).getData();
        pullToRefresh((PtrFrameLayout) hotView.findViewById(R.id.ptrfl_act_hot));
        // The ids are the same after the refresh, so a different list object is what shows the
        // data was replaced.
        assertNotSame(before, ((MoodsAdapter) list.getAdapter()).getData());
        assertEquals(Arrays.asList(1L, 2L, 4L, 6L, 10L), MainTabs.productIds(list));

        // Child 2 is the third row, which is product 4 in 1, 2, 4, 6, 10.
        list.getChildAt(2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommodityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4L, next.getLongExtra("commodity_act_product_id", -1));
    }

    @Test
    public void openedWithoutConnectionTheHotTabLoadsOnReconnect() {
        MainActivity activity = MainTabs.start();
        // Going offline after the home page loaded and before the tab opens means the hot fragment
        // meets no network on its first load.
        online(false);
        activity.findViewById(R.id.rbtn_main_act_hot).performClick();
        settle();
        View hotView = MainTabs.shown(activity, HotRecommendFragment.class).getView();
        assertEquals(View.VISIBLE, hotView.findViewById(R.id.rl_no_net).getVisibility());

        // online(true) puts back the network info saved by online(false), so NetUtil reports
        // connected before the tap.
        online(true);
        hotView.findViewById(R.id.tv_nonet_connect).performClick();
        RecyclerView list = (RecyclerView) hotView.findViewById(R.id.rlv_hot_act_content);
        MainTabs.settleUntilRows(list);
        assertEquals(View.VISIBLE, hotView.findViewById(R.id.ll_act_hot_hasnet).getVisibility());
        assertEquals(View.INVISIBLE, hotView.findViewById(R.id.rl_no_net).getVisibility());
        assertEquals(Arrays.asList(1L, 2L, 4L, 6L, 10L), MainTabs.productIds(list));
    }
}
