/*
 * Connects PayResultActivity's annotated fields and click methods to the views in its layout. The
 * constructor looks up each view by id, casts it to the declared field type, and hooks the two
 * buttons to continueBuy and checkOrderInfo through debouncing listeners. unbind reverses this by
 * clearing the fields and the listeners. When binding from the activity alone, the window's decor
 * view is used as the root.
 */
package com.welnoto.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnoto.R;

public class PayResultActivity_ViewBinding implements Unbinder {
  private PayResultActivity target;

  /**
   * Kept so unbind can detach the click listener from the left button.
   */
  private View view2131231148;

  /**
   * Kept so unbind can detach the click listener from the right button.
   */
  private View view2131231151;

  @UiThread
  public PayResultActivity_ViewBinding(PayResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.ivResultIcon = Utils.findRequiredViewAsType(source, R.id.iv_act_payresult_icon, "field 'ivResultIcon'", ImageView.class);
    target.tvResultDir = Utils.findRequiredViewAsType(source, R.id.tv_act_payresult_dir, "field 'tvResultDir'", TextView.class);
    target.llSucceedContainer = Utils.findRequiredViewAsType(source, R.id.ll_act_payresult_succeed_container, "field 'llSucceedContainer'", LinearLayout.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_act_payresult_money, "field 'tvTotalMoney'", TextView.class);
    target.tvFailedDir = Utils.findRequiredViewAsType(source, R.id.tv_act_payresult_failed_dir, "field 'tvFailedDir'", TextView.class);
    // Looked up as a plain View first, because the same view is both stored in tvBtnLeft and given
    // a click listener.
    view = Utils.findRequiredView(source, R.id.tv_act_payresult_left, "field 'tvBtnLeft' and method 'continueBuy'");
    target.tvBtnLeft = Utils.castView(view, R.id.tv_act_payresult_left, "field 'tvBtnLeft'", TextView.class);
    view2131231148 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has been
    // handled, so fast double taps run continueBuy once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueBuy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_act_payresult_right, "field 'tvBtnRight' and method 'checkOrderInfo'");
    target.tvBtnRight = Utils.castView(view, R.id.tv_act_payresult_right, "field 'tvBtnRight'", TextView.class);
    view2131231151 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkOrderInfo(p0);
      }
    });
    target.ivHeaderImage = Utils.findRequiredViewAsType(source, R.id.iv_act_payresult_headerimage, "field 'ivHeaderImage'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_act_payresult_name, "field 'tvProductName'", TextView.class);
    target.tvBuyMoney = Utils.findRequiredViewAsType(source, R.id.tv_act_payresult_buyprice, "field 'tvBuyMoney'", TextView.class);
    target.tvBuyCount = Utils.findRequiredViewAsType(source, R.id.tv_act_payresult_count, "field 'tvBuyCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayResultActivity target = this.target;
    // A second unbind call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivResultIcon = null;
    target.tvResultDir = null;
    target.llSucceedContainer = null;
    target.tvTotalMoney = null;
    target.tvFailedDir = null;
    target.tvBtnLeft = null;
    target.tvBtnRight = null;
    target.ivHeaderImage = null;
    target.tvProductName = null;
    target.tvBuyMoney = null;
    target.tvBuyCount = null;

    // Clearing the listeners stops the views from holding anonymous listeners that reference the
    // activity.
    view2131231148.setOnClickListener(null);
    view2131231148 = null;
    view2131231151.setOnClickListener(null);
    view2131231151 = null;
  }
}
