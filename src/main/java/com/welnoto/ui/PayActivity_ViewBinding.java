/*
 * Finds the pay screen's six views under a root view and stores them in PayActivity's fields, then
 * clears them in unbind(). No click handlers are attached here, so unbind() only nulls the fields
 * and drops the activity, and a second unbind() throws.
 */
package com.welnoto.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.welnoto.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // Searches from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;

    target.llSucceedContainer = Utils.findRequiredViewAsType(source, R.id.ll_act_pay_succeed_container, "field 'llSucceedContainer'", LinearLayout.class);
    target.countdownView = Utils.findRequiredViewAsType(source, R.id.cdv_act_pay, "field 'countdownView'", CountdownView.class);
    target.tvAllMoney = Utils.findRequiredViewAsType(source, R.id.tv_act_pay_money, "field 'tvAllMoney'", TextView.class);
    target.tvPayBalance = Utils.findRequiredViewAsType(source, R.id.tv_act_pay_balance, "field 'tvPayBalance'", TextView.class);
    target.tvPayNeedMoney = Utils.findRequiredViewAsType(source, R.id.tv_act_pay_paymoney, "field 'tvPayNeedMoney'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_act_pay, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    // A repeated call throws because the target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSucceedContainer = null;
    target.countdownView = null;
    target.tvAllMoney = null;
    target.tvPayBalance = null;
    target.tvPayNeedMoney = null;
    target.recyclerView = null;
  }
}
