/*
 * Tests the order list screen, whose pager holds five tabs, each a fragment with its own
 * RecyclerView, OrderAdapter, pull-to-refresh frame and empty, no-network and server-error views.
 * Orders are created straight on the server with placeOrder and moved to other statuses with
 * SERVER.setOrderStatus; the tests then wait on a tab's rows as a string of status digits through
 * awaitRows. They cover per-tab paging, empty texts and refresh, error and retry views, an ended
 * session, row buttons and the toolbar's home action. OrderDetailActivityTest reuses placeOrder,
 * awaitRows and row.
 */
package com.welnoto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.google.gson.JsonObject;
import com.welnoto.R;
import com.welnoto.ServerTestBase;
import com.welnoto.adapter.MainPagerAdapter;
import com.welnoto.adapter.OrderAdapter;
import com.welnoto.app.MyApp;
import com.welnoto.bean.OrderInfoVo;
import com.welnoto.util.UserSPUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PayRecordActivityTest extends ServerTestBase {

    @Test
    public void myOrdersFromTheUserTabListEachStatusInItsTabWithLoadMore() {
        signUpAndLogIn();
        // Eighteen unpaid orders for products 1, 2 and 3 in turn, then three newer ones set to
        // statuses 1, 4 and 5: 21 orders in all.
        for (int i = 0; i < 18; i++) {
            placeOrder(1 + i % 3, 1);
        }
        SERVER.setOrderStatus(placeOrder(4, 1), 1);
        SERVER.setOrderStatus(placeOrder(5, 1), 4);
        SERVER.setOrderStatus(placeOrder(6, 1), 5);

        // The list is reached by tapping the user tab, then the rl_fg_userinfo_myorder row, then
        // building the activity from the intent that tap started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rbtn_main_act_user).performClick();
        idle();
        main.findViewById(R.id.rl_fg_userinfo_myorder).performClick();
        PayRecordActivity act = Robolectric.buildActivity(PayRecordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // 全部: newest first, ten a page; scrolling to the end loads the second page, which here
        // answers only after a tab tap to 待付款 has loaded that tab's first page
        awaitRows(act, 0, "5410000000");
        // held blocks the first request made through the replaced client, the tab-0 load-more,
        // until tab 1's first page has arrived; first makes only that one request wait, for at
        // most 20 seconds.
        final CountDownLatch held = new CountDownLatch(1);
        final AtomicBoolean first = new AtomicBoolean(true);
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(new Interceptor() {
            public Response intercept(Chain chain) throws IOException {
                if (first.getAndSet(false)) {
                    try {
                        held.await(20, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // Wrapped in IOException because that is the only checked exception
                        // intercept may throw.
                        throw new IOException(e);
                    }
                }
                return chain.proceed(chain.request());
            }
        }).build());
        // Scrolling to the last row fires tab 0's load-more, whose request the interceptor holds.
        scrollToEnd(act, 0);
        idle();
        ((TabLayout) act.findViewById(R.id.tablayout_act_payrecord)).getTabAt(1).select();
        // Tab 1 shows ten unpaid orders while tab 0's second page is still held.
        awaitRows(act, 1, "0000000000");
        held.countDown();
        // After release tab 0 gets page two: 541 plus seven zeros, then ten more zeros, 20 of the
        // 21 orders; the late answer lands in tab 0 even though tab 1 is selected.
        awaitRows(act, 0, "54100000000000000000");

        // each tab keeps its own page counter: 待付款 goes on with its second page, then no more
        scrollToEnd(act, 1);
        // Tab 1 has 18 unpaid orders, ten on page one and eight on page two, and after that page
        // the load-more view must be at STATUS_END.
        awaitRows(act, 1, "000000000000000000");
        assertEquals(LoadMoreView.STATUS_END, adapter(act, 1).getLoadMoreView().getLoadMoreStatus());

        // the other tabs by swiping
        ViewPager pager = (ViewPager) act.findViewById(R.id.vpager_act_payrecord);
        // Pages 2, 3 and 4 each list only the one order set to status 1, 4 or 5 respectively.
        pager.setCurrentItem(2);
        awaitRows(act, 2, "1");
        pager.setCurrentItem(3);
        awaitRows(act, 3, "4");
        pager.setCurrentItem(4);
        awaitRows(act, 4, "5");
        assertEquals("已签收", text(row(act, 4, 0), R.id.tv_item_order_status));
    }

    @Test
    public void eachTabShowsItsOwnEmptyTextAndPullToRefreshBringsNewOrders() {
        signUpAndLogIn();
        PayRecordActivity act = Robolectric.buildActivity(PayRecordActivity.class).setup().get();
        TabLayout tabs = (TabLayout) act.findViewById(R.id.tablayout_act_payrecord);
        String[] empty = {"您还没有相关订单", "您还没有待付款的订单", "您还没有待发货的订单", "您还没有待收货的订单",
                "您还没有已完成的订单"};
        // Selecting each tab in turn must show that tab's own empty text, e.g. tab 2 shows
        // 您还没有待发货的订单.
        for (int tab = 0; tab < 5; tab++) {
            tabs.getTabAt(tab).select();
            awaitEmpty(act, tab, empty[tab]);
        }

        // a pull with nothing new keeps the empty text; one after an order arrived lists it
        PtrFrameLayout ptr = (PtrFrameLayout) fragmentView(act, 4).findViewById(R.id.ptrfl_fg_userorder);
        // The adapter is taken before refreshing, and the asserts below check that this same
        // instance receives the new order.
        OrderAdapter adapter = adapter(act, 4);
        pullToRefresh(ptr);
        awaitEmpty(act, 4, empty[4]);
        // A new order set to status 5 belongs in tab 4, so the second pull must list exactly it.
        long received = placeOrder(6, 1);
        SERVER.setOrderStatus(received, 5);
        pullToRefresh(ptr);
        assertEquals(1, adapter.getData().size());
        assertEquals(received, adapter.getData().get(0).getOrderId().longValue());
    }

    @Test
    public void noNetworkAndServerErrorViewsLoadTheListOnRetryAndAnEndedSessionLogsOut() {
        String phone = signUpAndLogIn();
        placeOrder(1, 1);
        // Offline before the screen opens, so tab 0's first load fails and shows the no-network
        // view with no rows.
        online(false);
        PayRecordActivity act = Robolectric.buildActivity(PayRecordActivity.class).setup().get();
        idle();
        View all = fragmentView(act, 0);
        assertTrue(all.findViewById(R.id.ll_fg_userorder_nonet).isShown());
        assertEquals(0, adapter(act, 0).getData().size());

        online(true);
        // Retry reloads; the single order placed above then shows as status 0 and the
        // pull-to-refresh frame replaces the no-network view.
        all.findViewById(R.id.tv_nonet_connect).performClick();
        awaitRows(act, 0, "0");
        assertTrue(all.findViewById(R.id.ptrfl_fg_userorder).isShown());
        assertTrue(!all.findViewById(R.id.ll_fg_userorder_nonet).isShown());

        // the server answers resultCode 500 for the order list
        serverError("/orderList.html", 1);
        ((TabLayout) act.findViewById(R.id.tablayout_act_payrecord)).getTabAt(1).select();
        final View unpaid = fragmentView(act, 1);
        // Selecting tab 1 starts its first load, which gets the forced error; the error view must
        // appear before retry is tapped.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return unpaid.findViewById(R.id.ll_fg_userorder_server_error).isShown();
            }
        });
        // Retry loads again and must list the unpaid order and hide the error view.
        unpaid.findViewById(R.id.tv_server_error_repeat).performClick();
        awaitRows(act, 1, "0");
        assertTrue(!unpaid.findViewById(R.id.ll_fg_userorder_server_error).isShown());

        // a login elsewhere ends this session: the next load asks to log in again and logs out
        post("/api/doLogin.html", "account", phone, "password", PASSWORD);
        ((TabLayout) act.findViewById(R.id.tablayout_act_payrecord)).getTabAt(0).select();
        // Tab 0 is selected again to force a load with the old session; the wait needs the dialog
        // showing, not just created.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("登录信息已过期，请重新登录！", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog must clear MyApp.user and leave the stored user id at -1.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return MyApp.user == null;
            }
        });
        assertEquals(-1L, new UserSPUtil().getUserId().longValue());
    }

    @Test
    public void rowButtonsPayOrCancelAnUnpaidOrderAndOpenTheDetailOfOthers() {
        signUpAndLogIn();
        // Product 4 moved to status 1 plus a newer unpaid product 2, so tab 1 holds only the
        // unpaid one.
        long paid = placeOrder(4, 1);
        SERVER.setOrderStatus(paid, 1);
        long unpaid = placeOrder(2, 1);
        PayRecordActivity act = Robolectric.buildActivity(PayRecordActivity.class).setup().get();
        ((TabLayout) act.findViewById(R.id.tablayout_act_payrecord)).getTabAt(1).select();
        awaitRows(act, 1, "0");
        View row = row(act, 1, 0);
        assertEquals("去支付", text(row, R.id.tv_item_order_left));
        assertEquals("取消订单", text(row, R.id.tv_item_order_right));

        // The left button, 去支付, opens the pay screen with this order; tapping the row itself opens
        // its detail.
        row.findViewById(R.id.tv_item_order_left).performClick();
        Intent pay = shadowOf(act).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid, ((OrderInfoVo) pay.getSerializableExtra("pay_act_tag")).getOrderId().longValue());

        row.performClick();
        assertOpensDetail(act, unpaid);

        // The right button cancels: tab 1 becomes empty and the server holds status 3.
        row.findViewById(R.id.tv_item_order_right).performClick();
        awaitEmpty(act, 1, "您还没有待付款的订单");
        assertEquals(3, orderStatus(unpaid));

        ((TabLayout) act.findViewById(R.id.tablayout_act_payrecord)).getTabAt(0).select();
        // Tab 0 lists newest first: the cancelled order (3), then the paid one (1), giving 31.
        awaitRows(act, 0, "31");
        assertEquals("已取消", text(row(act, 0, 0), R.id.tv_item_order_status));
        View paidRow = row(act, 0, 1);
        // A paid order hides the left button; its right button reads 去查看 and opens the detail.
        assertTrue(!paidRow.findViewById(R.id.tv_item_order_left).isShown());
        assertEquals("去查看", text(paidRow, R.id.tv_item_order_right));
        paidRow.findViewById(R.id.tv_item_order_right).performClick();
        assertOpensDetail(act, paid);
    }

    @Test
    public void theToolbarsHomeActionReturnsToTheHomeScreen() {
        signUpAndLogIn();
        PayRecordActivity act = Robolectric.buildActivity(PayRecordActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) act.findViewById(R.id.toolbar);
        // The menu_commodity item uses an action view, so the click goes to that view; it must
        // start MainActivity and finish this screen.
        toolbar.getMenu().findItem(R.id.menu_commodity).getActionView().performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    /**
     * Each call takes the next intent from the shadow's started-activity queue; the id is read
     * from order_detail_act_tag, 0 if absent.
     */
    private static void assertOpensDetail(PayRecordActivity act, long orderId) {
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, detail.getLongExtra("order_detail_act_tag", 0));
    }

    /** Waits until the tab lists orders of these statuses, in this order. */
    static void awaitRows(final PayRecordActivity act, final int tab, final String statuses) {
        // If waitFor gives up with an AssertionError, assertEquals repeats the comparison so the
        // failure names the tab and shows the expected and actual digits.
        try {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return statuses.equals(statuses(act, tab));
                }
            });
        } catch (AssertionError e) {
            assertEquals("tab " + tab, statuses, statuses(act, tab));
        }
    }

    private static void awaitEmpty(final PayRecordActivity act, final int tab, String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Done only when the empty view exists, is shown and the adapter has no data; its
                // tv_empty_dir text is compared afterwards.
                View empty = adapter(act, tab).getEmptyView();
                return empty != null && empty.isShown() && adapter(act, tab).getData().isEmpty();
            }
        });
        assertEquals(text, text(adapter(act, tab).getEmptyView(), R.id.tv_empty_dir));
    }

    private static String statuses(PayRecordActivity act, int tab) {
        StringBuilder sb = new StringBuilder();
        // One digit per order, in adapter order, e.g. statuses 5, 4 and 1 give 541.
        for (OrderInfoVo o : adapter(act, tab).getData()) {
            sb.append(o.getStatus());
        }
        return sb.toString();
    }

    private static void scrollToEnd(PayRecordActivity act, int tab) {
        RecyclerView list = (RecyclerView) fragmentView(act, tab).findViewById(R.id.rlv_fg_userorder);
        // Scrolls to the adapter's last position, which the tests rely on to start that tab's
        // load-more.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    static View fragmentView(PayRecordActivity act, int tab) {
        ViewPager pager = (ViewPager) act.findViewById(R.id.vpager_act_payrecord);
        // Takes the tab's fragment from MainPagerAdapter.getItem and returns its view; every other
        // per-tab helper here goes through it.
        return ((MainPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    static OrderAdapter adapter(PayRecordActivity act, int tab) {
        return (OrderAdapter) ((RecyclerView) fragmentView(act, tab).findViewById(R.id.rlv_fg_userorder)).getAdapter();
    }

    static View row(PayRecordActivity act, int tab, int position) {
        RecyclerView list = (RecyclerView) fragmentView(act, tab).findViewById(R.id.rlv_fg_userorder);
        // findViewByPosition returns null for a position that is not laid out, so callers wait on
        // the rows first.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static int orderStatus(long orderId) {
        // Reads the order's status code from the server, e.g. 3 after a cancel.
        return post("/api/orderDetail.html", "userId", String.valueOf(MyApp.user.getId()), "sessionId",
                MyApp.user.getSessionId(), "orderId", String.valueOf(orderId)).getAsJsonObject("data")
                .getAsJsonObject("orderInfo").get("status").getAsInt();
    }

    /** Places an order straight on the server for the logged-in user (adding an address the first time); its id. */
    static long placeOrder(long productId, int num) {
        // Reads the logged-in MyApp.user, so a login must come first.
        String userId = String.valueOf(MyApp.user.getId());
        String sessionId = MyApp.user.getSessionId();
        JsonObject list = post("/api/addressList.html", "userId", userId, "sessionId", sessionId);
        // An address is added only for a user with none; the order always uses the first listed
        // address.
        if (list.getAsJsonObject("data").getAsJsonArray("addresses").size() == 0) {
            // These are the receiver name, phone and street that the order detail test expects.
            post("/api/modifyAddress.html", "userId", userId, "sessionId", sessionId, "method", "add",
                    "username", "张三", "phone", "13800000000", "province", "广东省", "city", "深圳市",
                    "area", "南山区", "addressInfo", "科技园路1号", "isDefault", "1");
            list = post("/api/addressList.html", "userId", userId, "sessionId", sessionId);
        }
        String addressId = list.getAsJsonObject("data").getAsJsonArray("addresses").get(0).getAsJsonObject()
                .get("id").getAsString();
        // num is the unit count; the server's orderInfo.orderId is what gets returned.
        JsonObject order = post("/api/order.html", "userId", userId, "sessionId", sessionId,
                "productId", String.valueOf(productId), "num", String.valueOf(num), "addressId", addressId);
        return order.getAsJsonObject("data").getAsJsonObject("orderInfo").get("orderId").getAsLong();
    }
}
