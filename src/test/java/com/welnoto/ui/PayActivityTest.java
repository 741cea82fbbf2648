/*
 * Tests the payment screen with Alipay's PayTask.payV2 replaced by a Robolectric shadow that
 * records the order string and the calling thread. By default the shadow forwards to the real
 * payV2, and the first test checks that the screen then stays open; setting paid makes it answer
 * resultStatus 9000, after which the screen opens the result screen. Orders come from
 * CommitOrderActivityTest.orderThroughTheScreens, payScreen waits for the pay-type list, and
 * payAndWait waits for the payV2 thread to end and then idles the main looper so the answer is
 * handled.
 */
package com.welnoto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.welnoto.R;
import com.welnoto.ServerTestBase;
import com.welnoto.bean.OrderInfoVo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Registering the shadow on the class routes every PayTask.payV2 call in these tests through
 * ShadowPayTask.
 */
@Config(shadows = PayActivityTest.ShadowPayTask.class)
public class PayActivityTest extends ServerTestBase {

    /** Watches the Alipay stand-in; only when a test sets {@code paid} does it answer paid instead. */
    @Implements(PayTask.class)
    public static class ShadowPayTask {
        /**
         * These fields are static because Robolectric makes one shadow per PayTask object, and
         * volatile because they are written by whichever thread calls payV2 and read by the test
         * thread.
         */
        static volatile boolean paid;
        static volatile String orderInfo;
        static volatile Thread thread;

        @RealObject
        private PayTask real;

        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
            ShadowPayTask.orderInfo = orderInfo;
            thread = Thread.currentThread();
            // Unless a test has set paid, the call goes on to the real PayTask.payV2 through the
            // reflector, whose @Direct method bypasses this shadow and so does not recurse.
            if (!paid) {
                return reflector(PayTaskReflector.class, real).payV2(orderInfo, isShowPayLoading);
            }
            Map<String, String> result = new HashMap<String, String>();
            // Only resultStatus is filled; with 9000 the paid test expects the screen to finish
            // and open the result screen.
            result.put("resultStatus", "9000");
            return result;
        }
    }

    @ForType(PayTask.class)
    interface PayTaskReflector {
        @Direct
        Map<String, String> payV2(String orderInfo, boolean isShowPayLoading);
    }

    @Before
    public void unpaid() {
        // Static shadow state outlives a test, so each test starts unpaid with nothing recorded;
        // otherwise payAndWait could see a finished thread from an earlier test and return at
        // once.
        ShadowPayTask.paid = false;
        ShadowPayTask.orderInfo = null;
        ShadowPayTask.thread = null;
    }

    private static PayActivity payScreen(Intent intent) {
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        final RecyclerView types = (RecyclerView) pay.findViewById(R.id.rlv_act_pay);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both conditions must hold: rows exist in the adapter and row 0 has been laid
                // out, so tests can read its views right away.
                return types.getAdapter().getItemCount() > 0 && types.findViewHolderForAdapterPosition(0) != null;
            }
        });
        return pay;
    }

    /** Taps "pay" and waits until the Alipay stand-in has answered and its answer has been handled. */
    private static void payAndWait(PayActivity pay) {
        pay.findViewById(R.id.tv_act_pay_ensure).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // thread is set only once payV2 has been entered; waiting for it to end means the
                // answer exists, and the idle() after the wait runs whatever the screen posted to
                // the main looper for it.
                return ShadowPayTask.thread != null && !ShadowPayTask.thread.isAlive();
            }
        });
        idle();
    }

    @Test
    public void payShowsTheOrderCountsDownAndAlipayLeavesItUnpaid() {
        // The trailing note gives the expected amount: 59.90 plus fare 8 is 67.90, shown as ￥67.9.
        Intent intent = CommitOrderActivityTest.orderThroughTheScreens(2);   // 59.90 + fare 8
        OrderInfoVo order = (OrderInfoVo) intent.getSerializableExtra("pay_act_tag");
        PayActivity pay = payScreen(intent);
        assertEquals("￥67.9", text(pay, R.id.tv_act_pay_money));
        assertEquals("￥67.9", text(pay, R.id.tv_act_pay_paymoney));
        assertEquals("余额支付(可用余额0元)", text(pay, R.id.tv_act_pay_balance));
        RecyclerView types = (RecyclerView) pay.findViewById(R.id.rlv_act_pay);
        assertEquals(2, types.getAdapter().getItemCount());
        assertEquals("支付宝", ((TextView) types.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_item_pay_type_name)).getText().toString());

        // The countdown reads HH:MM:SS and starts near thirty minutes, so a just-opened screen
        // shows from 1741 to 1800 seconds.
        int left = seconds(text(pay, R.id.cdv_act_pay));
        assertTrue(left > 29 * 60 && left <= 30 * 60);
        // Advancing the main looper's clock by ten minutes must take exactly 600 seconds off, e.g.
        // 1795 becomes 1195.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(left - 600, seconds(text(pay, R.id.cdv_act_pay)));

        payAndWait(pay);
        // The order string handed to payV2 must carry the order id as out_trade_no and the amount
        // with two decimals, 67.90.
        assertTrue(ShadowPayTask.orderInfo.contains("out_trade_no=\"" + order.getOrderId() + "\""));
        assertTrue(ShadowPayTask.orderInfo.contains("total_fee=\"67.90\""));
        // With the real payV2 answer the screen stays open and starts nothing for a result.
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivityForResult());
    }

    @Test
    public void aPaidAnswerOpensTheResultWithTheServersOrder() {
        Intent intent = CommitOrderActivityTest.orderThroughTheScreens(8);   // 45.50 + fare 8
        OrderInfoVo order = (OrderInfoVo) intent.getSerializableExtra("pay_act_tag");
        PayActivity pay = payScreen(intent);
        // Set after the screen is built and before the tap, since payV2 reads it when called.
        ShadowPayTask.paid = true;
        payAndWait(pay);
        assertTrue(pay.isFinishing());
        // A paid answer finishes the pay screen and starts PayResultActivity for a result, passing
        // an order with the same id under payresult_act_tag.
        Intent next = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(PayResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.getOrderId(), ((OrderInfoVo) next.getSerializableExtra("payresult_act_tag")).getOrderId());

        final PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, next).setup().get();
        // The result screen fills its fields after it is built, so the test waits for the product
        // name to appear.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(result, R.id.tv_act_payresult_name).length() > 0;
            }
        });
        assertEquals("不锈钢保温杯500ml", text(result, R.id.tv_act_payresult_name));
        assertEquals("￥45.5", text(result, R.id.tv_act_payresult_buyprice));
        assertEquals("1件", text(result, R.id.tv_act_payresult_count));
        // 53.5 is 45.50 plus fare 8; unlike the price it carries no ￥ sign.
        assertEquals("53.5", text(result, R.id.tv_act_payresult_money));
        // no Alipay notice reaches the stub server, so its copy of the order is still unpaid
        assertEquals("支付失败", text(result, R.id.tv_act_payresult_dir));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void alipayCanBeChosenAgainAfterAnotherType() {
        // Row 1 is tapped first, then row 0; row 0's radio button must end up checked and paying
        // must still reach payV2.
        PayActivity pay = payScreen(CommitOrderActivityTest.orderThroughTheScreens(2));
        RecyclerView types = (RecyclerView) pay.findViewById(R.id.rlv_act_pay);
        row(types, 1).performClick();
        row(types, 0).performClick();
        assertTrue(((RadioButton) row(types, 0).findViewById(R.id.rbtn_item_pay_type_select)).isChecked());
        payAndWait(pay);
        assertNotNull(ShadowPayTask.orderInfo);
    }

    /** The row at pos once the list is laid out. */
    private static View row(final RecyclerView types, final int pos) {
        // findViewHolderForAdapterPosition returns null until the row is laid out, hence the wait
        // before reading it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return types.findViewHolderForAdapterPosition(pos) != null;
            }
        });
        return types.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void aRecreatedScreenKeepsTheOrder() {
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class,
                CommitOrderActivityTest.orderThroughTheScreens(2)).setup();
        // recreate() destroys and rebuilds the activity as on a configuration change; the rebuilt
        // screen must still show ￥67.9 with no wait.
        controller.recreate();
        assertEquals("￥67.9", text(controller.get(), R.id.tv_act_pay_money));
    }

    /**
     * Parses HH:MM:SS into seconds, e.g. 00:29:58 gives 29 × 60 + 58 = 1798; fewer than three
     * parts or a non-number throws.
     */
    private static int seconds(String hhmmss) {
        String[] p = hhmmss.split(":");
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
    }
}
