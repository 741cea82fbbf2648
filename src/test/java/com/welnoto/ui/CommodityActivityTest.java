/*
 * Robolectric tests of the product page against the test server, plus the open helper that other
 * screen tests use to reach it. open builds CommodityActivity with the product id extra and polls
 * until either the name is filled or the server-error view appears, so it returns for known and
 * unknown ids alike. The tests then check the loaded details, pull-to-refresh, the quantity
 * limits, the sold-out state, and the no-network and server-error views with their retry buttons.
 */
package com.welnoto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;
import com.welnoto.R;
import com.welnoto.ServerTestBase;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class CommodityActivityTest extends ServerTestBase {

    /** Opens the product page as the home page does and waits for the server's answer. */
    static CommodityActivity open(long productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityActivity.class);
        intent.putExtra("commodity_act_product_id", productId);
        final CommodityActivity activity = Robolectric.buildActivity(CommodityActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Either outcome ends the wait. A filled name means the detail arrived; a visible
                // error view means the server refused the id, as with 999 below.
                return text(activity, R.id.tv_act_commodity_name).length() > 0
                        || activity.findViewById(R.id.ll_act_commodity_servererror).getVisibility() == View.VISIBLE;
            }
        });
        return activity;
    }

    @Test
    public void productPageShowsTheProductItsPicturesRefreshesAndGoesHome() {
        final CommodityActivity activity = open(1);
        assertEquals("蓝牙无线耳机", text(activity, R.id.tv_act_commodity_name));
        assertEquals("￥129", text(activity, R.id.tv_act_commodity_price));
        assertEquals("满99包邮", text(activity, R.id.tv_act_commodity_dir01));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_act_commodity_hasnet).getVisibility());
        TextView buy = (TextView) activity.findViewById(R.id.tv_act_commodity_buy_immediately);
        assertEquals("立即购买", buy.getText().toString());
        assertTrue(buy.isClickable());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vpager_act_commodity);
        // Product 1 has three pictures, so the pager holds three pages and the indicator is shown.
        assertEquals(3, pager.getAdapter().getCount());
        CirclePageIndicator indicator = (CirclePageIndicator) activity.findViewById(R.id.cpi_act_commodity_indicator);
        assertEquals(View.VISIBLE, indicator.getVisibility());

        // pull to refresh asks the server again
        final TextView name = (TextView) activity.findViewById(R.id.tv_act_commodity_name);
        // The name is emptied first, so the wait below can pass only once the refresh has filled
        // it again.
        name.setText("");
        pullToRefresh((PtrFrameLayout) activity.findViewById(R.id.ptrfl_act_commodity));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return name.getText().toString().equals("蓝牙无线耳机");
            }
        });

        // The action-bar item opens the main screen and finishes the product page.
        activity.findViewById(R.id.fl_item_action_provider).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedRefreshKeepsTheProductAndToasts() {
        CommodityActivity activity = open(1);
        // Makes the detail request fail for the refresh below, while the data from the first load
        // stays on screen.
        serverError("/api/detail.html", 1);
        PtrFrameLayout ptr = (PtrFrameLayout) activity.findViewById(R.id.ptrfl_act_commodity);
        ptr.setLoadingMinTime(0);   // the answer comes after the header's least loading time
        pullToRefresh(ptr);
        waitToast("服务器错误");
        // A failed refresh only shows a toast: the content view stays visible and the server-error
        // view stays hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_act_commodity_hasnet).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_act_commodity_servererror).getVisibility());
    }

    @Test
    public void quantityStaysBetweenOneAndTheMaximum() {
        CommodityActivity activity = open(1);
        EditText count = (EditText) activity.findViewById(R.id.et_commodity_count);
        View minus = activity.findViewById(R.id.fl_commodity_cut);
        View plus = activity.findViewById(R.id.fl_commodity_add);
        assertEquals("1", count.getText().toString());
        // At 1 the minus button changes nothing, so the quantity never drops below one.
        minus.performClick();
        idle();
        assertEquals("1", count.getText().toString());
        plus.performClick();
        idle();
        plus.performClick();
        idle();
        assertEquals("3", count.getText().toString());
        minus.performClick();
        idle();
        assertEquals("2", count.getText().toString());

        // Typing five digits leaves 9999 in the field, the largest count it holds. Plus then shows
        // a toast and keeps 9999, while minus still works down to 9998.
        count.setText("99999");
        assertEquals("9999", count.getText().toString());
        plus.performClick();
        idle();
        assertEquals("已达到最大数量", ShadowToast.getTextOfLatestToast());
        assertEquals("9999", count.getText().toString());
        minus.performClick();
        idle();
        assertEquals("9998", count.getText().toString());
    }

    @Test
    public void aSoldOutProductHasAGreyButton() {
        // Product 12 is sold out on the test server: the button shows the sold-out text, is not
        // clickable and uses the black90 colour.
        CommodityActivity activity = open(12);
        TextView buy = (TextView) activity.findViewById(R.id.tv_act_commodity_buy_immediately);
        assertEquals("已售罄", buy.getText().toString());
        assertFalse(buy.isClickable());
        assertEquals(ContextCompat.getColor(activity, R.color.black90), buy.getCurrentTextColor());
    }

    @Test
    public void noNetworkAndServerErrorViewsRetry() {
        // The network is turned off before the screen is built, so the first load shows the
        // no-network view.
        online(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityActivity.class);
        intent.putExtra("commodity_act_product_id", 2L);
        final CommodityActivity activity = Robolectric.buildActivity(CommodityActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_act_commodity_nonet).getVisibility());
        // Retrying while still offline only shows the network-unavailable toast.
        activity.findViewById(R.id.tv_nonet_connect).performClick();
        assertEquals("网络连接不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        // After going back online, idle() lets pending work run before the retry loads product 2.
        online(true);
        idle();
        activity.findViewById(R.id.tv_nonet_connect).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(activity, R.id.tv_act_commodity_name).equals("快充移动电源10000mAh");
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_act_commodity_hasnet).getVisibility());
        // Once content shows, the no-network view is made INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_act_commodity_nonet).getVisibility());

        // a product the server does not know: the server-error view, whose retry asks again
        final CommodityActivity unknown = open(999);
        final View error = unknown.findViewById(R.id.ll_act_commodity_servererror);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.INVISIBLE, unknown.findViewById(R.id.fl_act_commodity_hasnet).getVisibility());
        // The error view is hidden by hand so the wait below passes only when the retry's failed
        // request shows it again.
        error.setVisibility(View.GONE);
        unknown.findViewById(R.id.tv_server_error_repeat).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return error.getVisibility() == View.VISIBLE;
            }
        });
    }
}
