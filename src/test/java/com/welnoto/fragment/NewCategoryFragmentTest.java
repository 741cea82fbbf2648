/*
 * Drives the browse tab from start to finish. It opens NewCategoryFragment from the home tab's
 * look-more link, checks the kind list, and checks that tapping a kind swaps the product list to
 * that kind's products. It then makes a kind change meet a server error and then a refused
 * connection, and uses the header icon to return home. MainTabs supplies the app start, the lookup
 * of the shown fragment and the product ids of a list, and settle runs pending work, optionally
 * until a condition holds. The OkHttp client is replaced by one whose interceptor always throws,
 * and the kept original is put back once that check is done.
 */
package com.welnoto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnoto.R;
import com.welnoto.ServerTestBase;
import com.welnoto.adapter.KindAdapter;
import com.welnoto.bean.MainDataBean;
import com.welnoto.ui.CommodityActivity;
import com.welnoto.ui.MainActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class NewCategoryFragmentTest extends ServerTestBase {

    @Test
    public void browseShowsTheHomesKindsAndOnlyTheChosenKindsProducts() {
        MainActivity activity = MainTabs.start();
        // The look-more link moves to the browse fragment, and settle lets that switch finish
        // before its view is read.
        activity.findViewById(R.id.tv_look_more_home).performClick();
        settle();
        View browse = MainTabs.shown(activity, NewCategoryFragment.class).getView();
        RecyclerView kinds = (RecyclerView) browse.findViewById(R.id.tab_fg_newcategory);
        final RecyclerView products = (RecyclerView) browse.findViewById(R.id.rlv_fg_newcategroy_content);
        // Before any kind is tapped, products 1 through 12 are expected. The comparison is an
        // ordered list equality, so the same ids in another order fail.
        waitForProducts(products, Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L));
        List<String> names = new ArrayList<>();
        // Kind names are read from the adapter's data rather than from views, so kinds not laid
        // out still count.
        for (MainDataBean.MainKindBean kind : ((KindAdapter) kinds.getAdapter()).getData()) {
            names.add(kind.getKindName());
        }
        assertEquals(Arrays.asList("首页", "手机数码", "家用电器", "生活日用", "食品饮料"), names);

        // The child index is taken as the kind's place in the list asserted above, so child 2 is
        // the third kind, whose products are 6 and 7.
        kinds.getChildAt(2).performClick();
        waitForProducts(products, Arrays.asList(6L, 7L));
        List<MainDataBean.MainKindBean> shown = ((KindAdapter) kinds.getAdapter()).getData();
        // Selection is held in the kind beans, so the adapter data shows which kind is highlighted
        // and that the first kind lost it.
        assertTrue(shown.get(2).isSelected());
        assertFalse(shown.get(0).isSelected());
        // Lets the earlier kind change run out before the next tap.
        settle();
        kinds.getChildAt(4).performClick();
        waitForProducts(products, Arrays.asList(10L, 11L));

        // In the list [10, 11] the second row is product 11, so the started intent must carry 11.
        // The default of -1 tells a missing extra apart from a real id.
        products.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommodityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11L, next.getLongExtra("commodity_act_product_id", -1));
        settle();

        // 换一个分类时服务器出错：上一分类的商品清掉，显示出错视图
        serverError("/api/kind.html", 1);
        // The kind request sent by this tap meets the error answer armed just above.
        kinds.getChildAt(1).performClick();
        // The adapter is captured once and reused for both failure checks, so both conditions
        // assume the fragment keeps the same adapter across kind changes.
        final BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) products.getAdapter();
        settle(new Callable<Boolean>() {
            public Boolean call() {
                // Both halves are needed: empty data alone can hold before the empty view is
                // shown, and a shown empty view alone says nothing about stale rows.
                return adapter.getData().isEmpty() && adapter.getEmptyView().isShown();
            }
        });
        // The error view's message sits in its second child, so index 1 ties this check to that
        // layout's child order.
        assertEquals(string(R.string.server_error_dir),
                ((TextView) ((ViewGroup) adapter.getEmptyView()).getChildAt(1)).getText().toString());

        // 换分类时连不上服务器：上一分类的商品也清掉，显示异常视图
        kinds.getChildAt(2).performClick();
        // Returning to the third kind with the normal client gives a known full list before the
        // connection failure is tried.
        waitForProducts(products, Arrays.asList(6L, 7L));
        // The real client is kept so it can be reinstalled. The interceptor is added to a copy
        // built from it and throws on every call, which OkHttp reports to an async request as a
        // failure rather than as an HTTP answer.
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        OkHttpUtils.initClient(client.newBuilder().addInterceptor(new Interceptor() {
            public Response intercept(Chain chain) throws IOException {
                throw new IOException("connection refused");
            }
        }).build());
        kinds.getChildAt(3).performClick();
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return adapter.getData().isEmpty() && adapter.getEmptyView().isShown();
            }
        });
        // A connection failure shows a different empty view, told apart by tv_exception_dir rather
        // than by the server-error text.
        assertNotNull(adapter.getEmptyView().findViewById(R.id.tv_exception_dir));
        // Puts back the client kept above, so the header-icon steps and later requests reach the
        // stub server again.
        OkHttpUtils.initClient(client);

        // 返回图标回到首页，分类标签下次打开搜索
        browse.findViewById(R.id.iv_fg_newcategory_header_icon).performClick();
        // After the header icon, settle lets the tab switch finish before the home radio button
        // and fragment are checked.
        settle();
        assertTrue(((RadioButton) activity.findViewById(R.id.rbtn_main_act_main)).isChecked());
        assertNotNull(MainTabs.shown(activity, NewHomePageFragment.class));
        activity.findViewById(R.id.rbtn_main_act_category).performClick();
        settle();
        // The category tab shows CategoryFragment and the browse fragment is gone, so the browse
        // view is reached only through the look-more link.
        assertNotNull(MainTabs.shown(activity, CategoryFragment.class));
        assertNull(MainTabs.shown(activity, NewCategoryFragment.class));
    }

    /**
     * Waits until the list's product ids equal expected, in order, and at least one row is laid
     * out. The row check matters because callers click children with getChildAt right after.
     */
    private static void waitForProducts(final RecyclerView products, final List<Long> expected) {
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return MainTabs.productIds(products).equals(expected) && products.getChildCount() > 0;
            }
        });
    }
}
