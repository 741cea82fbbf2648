/*
 * Checks the order detail screen against orders created directly on the server through
 * PayRecordActivityTest.placeOrder. The first test reaches the screen from a row of the order list
 * and follows its product, pay and cancel actions. The second forces the server statuses 1, 4 and
 * 5 and checks the texts and the bottom buttons that remain. The third opens the screen offline
 * and reloads it through the retry view. Screen text is waited on with awaitStatus, and the
 * server's own copy of an order is read back with order.
 */
package com.welnoto.ui;

import static com.welnoto.ui.PayRecordActivityTest.placeOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welnoto.R;
import com.welnoto.ServerTestBase;
import com.welnoto.app.MyApp;
import com.welnoto.bean.OrderInfoVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class OrderDetailActivityTest extends ServerTestBase {

    @Test
    public void detailFromTheListShowsTheOrderOpensItsProductPaysAndCancels() {
        signUpAndLogIn();
        // Product 3, two units: the screen below must show ￥12.8 each, x2, freight ￥6.0 and a
        // total of ￥31.6, that is 12.8 × 2 + 6.0.
        long id = placeOrder(3, 2);
        PayRecordActivity list = Robolectric.buildActivity(PayRecordActivity.class).setup().get();
        // The new order is this user's only one, so tab 0 must list exactly one row of status 0
        // before that row is tapped.
        PayRecordActivityTest.awaitRows(list, 0, "0");
        PayRecordActivityTest.row(list, 0, 0).performClick();
        // Builds the detail from the intent the row click started, so the extras are exactly those
        // the list passes.
        OrderDetailActivity act = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        awaitStatus(act, "待付款");

        assertEquals(String.valueOf(id), text(act, R.id.tv_act_orderdetail_orderid));
        // createTime is read from the server's copy of the order, so the expected text does not
        // depend on the clock.
        assertEquals("下单时间：" + order(id).get("createTime").getAsString(), text(act, R.id.tv_act_orderdetail_pay_time));
        assertEquals("钢化玻璃手机膜（两片装）", text(act, R.id.iv_act_orderdetail_product_dir));
        assertEquals("￥12.8", text(act, R.id.iv_act_orderdetail_per_price));
        assertEquals("x2", text(act, R.id.iv_act_orderdetail_buy_count));
        assertEquals("￥6.0", text(act, R.id.tv_act_orderdetail_freight));
        assertEquals("需付款：", text(act, R.id.tv_act_orderdetail_pay_dir));
        assertEquals("￥31.6", text(act, R.id.tv_act_orderdetail_paymoney));
        // These receiver fields are the default address that placeOrder adds for a user with none.
        assertEquals("张三", text(act, R.id.tv_act_orderdetail_reciever_name));
        assertEquals("13800000000", text(act, R.id.tv_act_orderdetail_reciever_phone));
        assertEquals("科技园路1号", text(act, R.id.tv_act_orderdetail_reciever_area));
        assertButtons(act, "立即支付", "取消订单");

        // Tapping the product block must open the product screen with the ordered product's id, 3.
        act.findViewById(R.id.ll_act_orderdetail_prodcut_container).performClick();
        Intent product = shadowOf(act).getNextStartedActivity();
        assertEquals(CommodityActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(3L, product.getLongExtra("commodity_act_product_id", 0));

        awaitStatus(act, "待付款");
        act.findViewById(R.id.tv_act_orderdetail_btn_left).performClick();
        Intent pay = shadowOf(act).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen receives the order as a serialized OrderInfoVo under pay_act_tag; only
        // its id is compared.
        assertEquals(id, ((OrderInfoVo) pay.getSerializableExtra("pay_act_tag")).getOrderId().longValue());

        awaitStatus(act, "待付款");
        // The right button cancels: once the status text changes, both buttons are hidden and the
        // server holds status 3 for the order.
        act.findViewById(R.id.tv_act_orderdetail_btn_right).performClick();
        awaitStatus(act, "订单已取消");
        assertButtons(act, null, null);
        assertEquals(3, order(id).get("status").getAsInt());
    }

    @Test
    public void paidShippedAndReceivedOrdersShowTheirStatusAndOnlyTheirButtons() {
        signUpAndLogIn();
        // Parallel arrays: server status statuses[i] must show texts[i], so for example 4 must
        // show 待签收.
        int[] statuses = {1, 4, 5};
        String[] texts = {"待发货", "待签收", "已签收"};
        for (int i = 0; i < statuses.length; i++) {
            // Each pass places a fresh single unit of product 4 and overrides its status on the
            // server before opening the detail by id.
            long id = placeOrder(4, 1);
            SERVER.setOrderStatus(id, statuses[i]);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                    .putExtra(OrderDetailActivity.TAG, id);
            OrderDetailActivity act = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
            awaitStatus(act, texts[i]);
            // For all three statuses the amount label reads 实付款： and this single-unit order shows
            // 包邮 as freight.
            assertEquals("实付款：", text(act, R.id.tv_act_orderdetail_pay_dir));
            assertEquals("包邮", text(act, R.id.tv_act_orderdetail_freight));
            // Only status 4 keeps buttons, 确认签收 and 物流信息; statuses 1 and 5 show none.
            if (statuses[i] == 4) {
                assertButtons(act, "确认签收", "物流信息");
            } else {
                assertButtons(act, null, null);
            }
        }
    }

    @Test
    public void openedOfflineTheOrderShowsAfterReconnecting() {
        signUpAndLogIn();
        long id = placeOrder(3, 1);
        // Going offline after the order exists makes the detail's first load fail, so the
        // no-network view shows instead of the order.
        online(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra(OrderDetailActivity.TAG, id);
        OrderDetailActivity act = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        assertTrue(act.findViewById(R.id.ll_act_orderdetail_nonet).isShown());

        online(true);
        // The retry link reloads once the network is back; the order fields then show and the
        // no-network view is hidden.
        act.findViewById(R.id.tv_nonet_connect).performClick();
        awaitStatus(act, "待付款");
        assertTrue(act.findViewById(R.id.tv_act_orderdetail_orderid).isShown());
        assertEquals(String.valueOf(id), text(act, R.id.tv_act_orderdetail_orderid));
        assertTrue(act.findViewById(R.id.iv_act_orderdetail_product_dir).isShown());
        assertFalse(act.findViewById(R.id.ll_act_orderdetail_nonet).isShown());
    }

    /** Waits until the detail shows this status text (idling, so clicks are taken again). */
    private static void awaitStatus(final OrderDetailActivity act, final String status) {
        // The whole status text is compared, so a stale or partial status keeps the wait going.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return status.equals(text(act, R.id.tv_act_orderdetail_status));
            }
        });
    }

    /** The bottom buttons' texts, null for a button not shown. */
    private static void assertButtons(OrderDetailActivity act, String left, String right) {
        // isShown is false when the view or any ancestor is not visible, so a button inside a
        // hidden container also counts as absent and yields null.
        TextView l = (TextView) act.findViewById(R.id.tv_act_orderdetail_btn_left);
        TextView r = (TextView) act.findViewById(R.id.tv_act_orderdetail_btn_right);
        assertEquals(left, l.isShown() ? l.getText().toString() : null);
        assertEquals(right, r.isShown() ? r.getText().toString() : null);
    }

    /**
     * Asks the server, with the logged-in user's id and session, for the order's data.orderInfo
     * object; the tests read createTime and status from it.
     */
    private static JsonObject order(long id) {
        return post("/api/orderDetail.html", "userId", String.valueOf(MyApp.user.getId()), "sessionId",
                MyApp.user.getSessionId(), "orderId", String.valueOf(id)).getAsJsonObject("data")
                .getAsJsonObject("orderInfo");
    }
}
