/*
 * Robolectric tests of the confirm-order screen against the test server, plus helpers that other
 * tests reuse to reach it. The user comes from signUpAndLogIn, and addresses are posted straight
 * to the server. The product page's buy button then leads into CommitOrderActivity, whose
 * quantity, prices, freight and address are checked before the order is submitted. Submitting goes
 * through the server, so the helpers poll with waitFor until the next activity starts; commit
 * returns the PayActivity intent that carries the placed order. The static helpers read
 * MyApp.user, so a user must be logged in before addAddress or buyNow runs.
 */
package com.welnoto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnoto.R;
import com.welnoto.ServerTestBase;
import com.welnoto.app.MyApp;
import com.welnoto.bean.OrderInfoVo;
import com.welnoto.util.UserSPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class CommitOrderActivityTest extends ServerTestBase {

    /** Adds an address for the logged-in user straight on the server (the address screens are not tested here). */
    static void addAddress(String name, String info, String isDefault) {
        // Sends the current user's id and session with the form, so MyApp.user must be set. An
        // isDefault of "1" makes the address the one the order screen shows first, which the first
        // test checks with 张三 ahead of 李四.
        post("/api/modifyAddress.html", "userId", String.valueOf(MyApp.user.getId()),
                "sessionId", MyApp.user.getSessionId(), "method", "add", "username", name, "phone", "13800138000",
                "province", "江苏省", "city", "南京市", "area", "玄武区", "addressInfo", info, "isDefault", isDefault);
    }

    /** Taps "buy now" on the product page of a logged-in user; the confirm-order screen once its address is in. */
    static CommitOrderActivity buyNow(CommodityActivity product) {
        product.findViewById(R.id.tv_act_commodity_buy_immediately).performClick();
        // For a logged-in user the buy button starts the order screen for a result with request
        // code 317. A logged-out user gets the login screen instead, so the assert below fails in
        // that case.
        ShadowActivity.IntentForResult next = shadowOf(product).getNextStartedActivityForResult();
        assertEquals(317, next.requestCode);
        return confirmOrder(next.intent);
    }

    static CommitOrderActivity confirmOrder(Intent intent) {
        assertEquals(CommitOrderActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, which starts the screen's own load. The wait then
        // polls until the header that holds the address becomes visible.
        final CommitOrderActivity order = Robolectric.buildActivity(CommitOrderActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return order.findViewById(R.id.fl_act_commitorder_header_parent).getVisibility() == View.VISIBLE;
            }
        });
        return order;
    }

    /** Places an order for one piece of the product through the screens; the intent that opens PayActivity. */
    static Intent orderThroughTheScreens(long productId) {
        signUpAndLogIn();
        addAddress("张三", "中山路1号", "1");
        // The product page starts at quantity one and nothing changes it here, so the order is for
        // a single piece.
        CommitOrderActivity order = buyNow(CommodityActivityTest.open(productId));
        return commit(order);
    }

    static Intent commit(final CommitOrderActivity order) {
        order.findViewById(R.id.tv_act_commitorder_buy_immediately).performClick();
        // A single-element array, because the anonymous Callable can only capture final locals; it
        // hands the found intent back through this slot.
        final ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // Placing the order goes through the server, so the started activity is polled rather than
        // read once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(order).getNextStartedActivityForResult();
                return next[0] != null;
            }
        });
        assertEquals(PayActivity.class.getName(), next[0].intent.getComponent().getClassName());
        return next[0].intent;
    }

    @Test
    public void buyNowLogsInFirstThenConfirmsPicksAnAddressAndOrders() {
        String phone = signUpAndLogIn();
        addAddress("张三", "中山路1号", "1");
        addAddress("李四", "北京东路2号", "0");
        // The account and both addresses are created while logged in. The user is then dropped in
        // memory and in preferences, so the product page sees a guest while the server keeps the
        // addresses.
        MyApp.user = null;
        new UserSPUtil().setUserId(-1L);

        CommodityActivity product = CommodityActivityTest.open(2);   // 59.90, free shipping from 99, fare 8
        // Raises the quantity from 1 to 2 before buying; the order screen receives that count, as
        // checked below.
        product.findViewById(R.id.fl_commodity_add).performClick();
        idle();
        product.findViewById(R.id.tv_act_commodity_buy_immediately).performClick();
        // While logged out, the buy button starts the login screen for a result with request code
        // 307 instead of the order screen.
        ShadowActivity.IntentForResult toLogin = shadowOf(product).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        assertEquals(307, toLogin.requestCode);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        type(login, R.id.et_act_longin_phone, phone);
        type(login, R.id.et_act_longin_password, PASSWORD);
        login.findViewById(R.id.email_sign_in_button).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Feeding the login result back to the product page makes it carry on with the purchase
        // and start the order screen itself.
        shadowOf(product).receiveResult(toLogin.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult toOrder = shadowOf(product).getNextStartedActivityForResult();
        assertEquals(317, toOrder.requestCode);

        CommitOrderActivity order = confirmOrder(toOrder.intent);
        // The default address, 张三, is shown even though 李四 also exists.
        assertEquals("张三", text(order, R.id.tv_act_commitorder_name));
        assertEquals("中山路1号", text(order, R.id.tv_act_commitorder_addressdetail));
        assertEquals("2", text(order, R.id.et_act_commitorder_count));
        // Worked example: 2 × 59.9 = 119.80 reaches the 99 threshold, so the freight shows the
        // free-shipping text and the total equals the subtotal. After the minus tap the subtotal
        // is 59.90, below 99, so the fare of 8 is added, giving 67.90.
        assertPrices(order, "￥59.9", "￥119.80", "满99包邮", "￥119.80");
        order.findViewById(R.id.fl_act_commitorder_cut).performClick();
        assertPrices(order, "￥59.9", "￥59.90", "8", "￥67.90");
        // Typing a count recalculates the prices too: 3 gives 179.70 with free shipping, and 1
        // goes back to 59.90 + 8.
        type(order, R.id.et_act_commitorder_count, "3");
        assertPrices(order, "￥59.9", "￥179.70", "满99包邮", "￥179.70");
        type(order, R.id.et_act_commitorder_count, "1");
        assertPrices(order, "￥59.9", "￥59.90", "8", "￥67.90");

        // the address opens the address list to pick another one
        order.findViewById(R.id.ll_act_commitorder_address_container).performClick();
        ShadowActivity.IntentForResult toAddress = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(AddressActivity.class.getName(), toAddress.intent.getComponent().getClassName());
        assertEquals(316, toAddress.requestCode);
        final AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class, toAddress.intent).setup().get();
        final RecyclerView list = (RecyclerView) addresses.findViewById(R.id.rlv_act_address);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // findViewHolderForAdapterPosition returns null until the row is laid out, so the
                // wait needs both the item count and a bound second row.
                return list.getAdapter().getItemCount() >= 2 && list.findViewHolderForAdapterPosition(1) != null;
            }
        });
        // Tapping the second row (李四) makes the address list finish with RESULT_OK and put the
        // chosen address in its result intent.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(addresses).getResultCode());
        // Passing that result intent back lets the order screen replace the address it shows.
        shadowOf(order).receiveResult(toAddress.intent, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals("李四", text(order, R.id.tv_act_commitorder_name));

        Intent toPay = commit(order);
        // PayActivity receives the placed order as a serializable OrderInfoVo under this key. Its
        // total of 67.9 is one piece plus the fare, and its address is the one picked, not the
        // default.
        OrderInfoVo placed = (OrderInfoVo) toPay.getSerializableExtra("pay_act_tag");
        assertEquals("快充移动电源10000mAh", placed.getProductName());
        assertEquals(1, placed.getNum());
        assertEquals(67.9f, placed.getTotal(), 0.001f);
        assertEquals("北京东路2号", placed.getAddrss());
        assertEquals(0, placed.getStatus());
    }

    @Test
    public void noAddressOrNoQuantityIsRefused() {
        signUpAndLogIn();
        CommitOrderActivity order = buyNow(CommodityActivityTest.open(3));
        // With no address on the server, the screen shows the add-address prompt and refuses to
        // submit.
        assertEquals(View.VISIBLE, order.findViewById(R.id.tv_act_commitorder_add).getVisibility());
        order.findViewById(R.id.tv_act_commitorder_buy_immediately).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.tv_act_commitorder_add).performClick();
        assertEquals(AddressActivity.class.getName(),
                shadowOf(order).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // After an address exists, a fresh order screen is opened so that only the emptied
        // quantity can block the submit.
        addAddress("张三", "中山路1号", "1");
        order = buyNow(CommodityActivityTest.open(3));
        type(order, R.id.et_act_commitorder_count, "");
        order.findViewById(R.id.tv_act_commitorder_buy_immediately).performClick();
        assertEquals("请选择购买数量", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openedWithoutAProductItSaysSoAndCloses() {
        // Built without any intent extras, so the screen has no product; it shows an error toast
        // and finishes during setup.
        CommitOrderActivity order = Robolectric.buildActivity(CommitOrderActivity.class).setup().get();
        assertEquals("商品信息错误", ShadowToast.getTextOfLatestToast());
        assertTrue(order.isFinishing());
    }

    private static void assertPrices(Activity order, String price, String subtotal, String freight, String total) {
        // idle() runs the main looper first, so the price views reflect the latest click or typed
        // count.
        idle();
        assertEquals(price, text(order, R.id.tv_act_commitorder_price));
        assertEquals(subtotal, text(order, R.id.tv_act_commitorder_buyprice));
        assertEquals(freight, text(order, R.id.tv_act_commitorder_freight));
        assertEquals(total, text(order, R.id.tv_act_commitorder_realbuy));
    }
}
