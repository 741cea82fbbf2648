/*
 * Opens PayResultActivity the way a paid order reaches it and checks where its two buttons lead.
 * The order is taken from the intent that CommitOrderActivityTest.orderThroughTheScreens returns,
 * under "pay_act_tag". It is packed again under the result screen's own extras. The right button
 * is clicked first and the left button last.
 */
package com.welnoto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welnoto.R;
import com.welnoto.ServerTestBase;
import com.welnoto.bean.OrderInfoVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class PayResultActivityTest extends ServerTestBase {

    @Test
    public void resultButtonsGoHomeAndToTheOrdersDetail() {
        OrderInfoVo order = (OrderInfoVo) CommitOrderActivityTest.orderThroughTheScreens(3)
                .getSerializableExtra("pay_act_tag");
        // as PayActivity opens it once Alipay answers paid
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class);
        intent.putExtra("payresult_act_tag", order);
        intent.putExtra("payresult_act_paytag", 1);
        // Robolectric's setup() takes the activity through create, start and resume, so the screen
        // has begun showing the order before the wait below.
        final PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(result, R.id.tv_act_payresult_name).length() > 0;
            }
        });

        result.findViewById(R.id.tv_act_payresult_right).performClick();
        // The detail intent is read from the started-for-result queue. Its OrderDetailActivity.TAG
        // extra must equal the order id, and the default of -1 would show that the extra is
        // missing.
        Intent detail = shadowOf(result).getNextStartedActivityForResult().intent;
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order.getOrderId().longValue(), detail.getLongExtra(OrderDetailActivity.TAG, -1));
        idle();

        result.findViewById(R.id.tv_act_payresult_left).performClick();
        Intent home = shadowOf(result).getNextStartedActivityForResult().intent;
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(result.isFinishing());
    }
}
