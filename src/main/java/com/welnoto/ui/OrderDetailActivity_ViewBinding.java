/*
 * Wires the order-detail screen's views and click handlers into an OrderDetailActivity and undoes
 * that wiring later. The two-argument constructor looks up every view under a root view, stores
 * each in a field on the activity, and attaches debounced click listeners that forward to five
 * activity methods. unbind() reverses this: it nulls the activity's view fields, detaches the
 * listeners from the views kept here, and drops the activity. The constructor must run before
 * unbind(), and unbind() can run only once.
 */
package com.welnoto.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnoto.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind() sets this to null, and that null is how a second
   * unbind() is detected.
   */
  private OrderDetailActivity target;

  /**
   * This and the next four View fields hold the views that got click listeners, so unbind() can
   * detach them even when the activity keeps no field for the view.
   */
  private View view2131231128;

  private View view2131231129;

  private View view2131231198;

  private View view2131231208;

  private View view2131230924;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    // Kept before any lookup, so unbind() can later reach the same activity.
    this.target = target;

    View view;
    // Each lookup fails with an exception that includes the quoted description if the ID is
    // missing under source, and the AsType form also casts to the given class.
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrfl_act_orderdetail, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    target.llContentParent = Utils.findRequiredViewAsType(source, R.id.ll_act_orderdetail_content_parent, "field 'llContentParent'", LinearLayout.class);
    // The no-network and server-error containers are stored as plain View, so the activity can
    // only toggle them as views, not use layout-specific methods.
    target.llNoNet = Utils.findRequiredView(source, R.id.ll_act_orderdetail_nonet, "field 'llNoNet'");
    target.tvNoNetDir = Utils.findRequiredViewAsType(source, R.id.tv_no_net_dir, "field 'tvNoNetDir'", TextView.class);
    target.llServerError = Utils.findRequiredView(source, R.id.ll_act_orderdetail_server_error, "field 'llServerError'");
    target.tvOrderStatusDir = Utils.findRequiredViewAsType(source, R.id.tv_act_orderdetail_status, "field 'tvOrderStatusDir'", TextView.class);
    target.llDispatchContainer = Utils.findRequiredViewAsType(source, R.id.ll_act_orderdetail_dispatch_container, "field 'llDispatchContainer'", LinearLayout.class);
    target.tvExpress = Utils.findRequiredViewAsType(source, R.id.tv_act_orderdetail_express, "field 'tvExpress'", TextView.class);
    target.tvExpressNum = Utils.findRequiredViewAsType(source, R.id.tv_act_orderdetail_express_id, "field 'tvExpressNum'", TextView.class);
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_act_orderdetail_pay_time, "field 'tvPayTime'", TextView.class);
    target.llRecieverInfoContainer = Utils.findRequiredViewAsType(source, R.id.ll_act_orderdetail_recieverinfo_container, "field 'llRecieverInfoContainer'", LinearLayout.class);
    target.tvRecieverName = Utils.findRequiredViewAsType(source, R.id.tv_act_orderdetail_reciever_name, "field 'tvRecieverName'", TextView.class);
    target.tvRecieverPhone = Utils.findRequiredViewAsType(source, R.id.tv_act_orderdetail_reciever_phone, "field 'tvRecieverPhone'", TextView.class);
    target.tvRecieverArea = Utils.findRequiredViewAsType(source, R.id.tv_act_orderdetail_reciever_area, "field 'tvRecieverArea'", TextView.class);
    target.ivProductImage = Utils.findRequiredViewAsType(source, R.id.iv_act_orderdetail_product_image, "field 'ivProductImage'", ImageView.class);
    target.tvProductDir = Utils.findRequiredViewAsType(source, R.id.iv_act_orderdetail_product_dir, "field 'tvProductDir'", TextView.class);
    target.tvBuyCount = Utils.findRequiredViewAsType(source, R.id.iv_act_orderdetail_buy_count, "field 'tvBuyCount'", TextView.class);
    target.tvPerPrice = Utils.findRequiredViewAsType(source, R.id.iv_act_orderdetail_per_price, "field 'tvPerPrice'", TextView.class);
    target.tvPayDir = Utils.findRequiredViewAsType(source, R.id.tv_act_orderdetail_pay_dir, "field 'tvPayDir'", TextView.class);
    target.tvPayedMoney = Utils.findRequiredViewAsType(source, R.id.tv_act_orderdetail_paymoney, "field 'tvPayedMoney'", TextView.class);
    target.rlFreightContainer = Utils.findRequiredViewAsType(source, R.id.rl_act_orderdetail_freight_container, "field 'rlFreightContainer'", RelativeLayout.class);
    target.tvFreight = Utils.findRequiredViewAsType(source, R.id.tv_act_orderdetail_freight, "field 'tvFreight'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_act_orderdetail_orderid, "field 'tvOrderId'", TextView.class);
    // Fetched once as a plain View because the same view is needed both for the typed field and
    // for the click listener; the description names both uses.
    view = Utils.findRequiredView(source, R.id.tv_act_orderdetail_btn_left, "field 'tvBtnLeft' and method 'doImmdetaitelyPayOrSign'");
    // castView checks that the found view really is a TextView before it is assigned to the field.
    target.tvBtnLeft = Utils.castView(view, R.id.tv_act_orderdetail_btn_left, "field 'tvBtnLeft'", TextView.class);
    // Kept so unbind() can clear this listener.
    view2131231128 = view;
    // The debounced listener lets only one of several very quick taps through to
    // doImmdetaitelyPayOrSign, so a double tap does not start the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doImmdetaitelyPayOrSign(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_act_orderdetail_btn_right, "field 'tvBtnRight' and method 'doBtnRight'");
    target.tvBtnRight = Utils.castView(view, R.id.tv_act_orderdetail_btn_right, "field 'tvBtnRight'", TextView.class);
    view2131231129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doBtnRight(p0);
      }
    });
    // Retry buttons are only clicked, never read, so no activity field is set and only this class
    // keeps the reference.
    view = Utils.findRequiredView(source, R.id.tv_nonet_connect, "method 'repeatConnectNet'");
    view2131231198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repeatConnectNet(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_server_error_repeat, "method 'repeatLoadInServerError'");
    view2131231208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repeatLoadInServerError(p0);
      }
    });
    // The product container is only clickable; taps go to doProdcutDetail with the tapped view.
    view = Utils.findRequiredView(source, R.id.ll_act_orderdetail_prodcut_container, "method 'doProdcutDetail'");
    view2131230924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doProdcutDetail(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second call, or a call on an already cleared binding, throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that the state check above fails on any later call.
    this.target = null;

    target.ptrFrameLayout = null;
    target.llContentParent = null;
    target.llNoNet = null;
    target.tvNoNetDir = null;
    target.llServerError = null;
    target.tvOrderStatusDir = null;
    target.llDispatchContainer = null;
    target.tvExpress = null;
    target.tvExpressNum = null;
    target.tvPayTime = null;
    target.llRecieverInfoContainer = null;
    target.tvRecieverName = null;
    target.tvRecieverPhone = null;
    target.tvRecieverArea = null;
    target.ivProductImage = null;
    target.tvProductDir = null;
    target.tvBuyCount = null;
    target.tvPerPrice = null;
    target.tvPayDir = null;
    target.tvPayedMoney = null;
    target.rlFreightContainer = null;
    target.tvFreight = null;
    target.tvOrderId = null;
    target.tvBtnLeft = null;
    target.tvBtnRight = null;

    // Detaching the listeners stops the anonymous classes, which hold the activity, from keeping
    // it reachable through its views.
    view2131231128.setOnClickListener(null);
    view2131231128 = null;
    view2131231129.setOnClickListener(null);
    view2131231129 = null;
    view2131231198.setOnClickListener(null);
    view2131231198 = null;
    view2131231208.setOnClickListener(null);
    view2131231208 = null;
    view2131230924.setOnClickListener(null);
    view2131230924 = null;
  }
}
