/*
 * Connects CommodityActivity's annotated fields and click methods to the views under a root view.
 * Each field is looked up by id and checked against its type, and each click method is wired
 * through a DebouncingOnClickListener that calls the matching activity method. The views that
 * carry listeners are kept here so unbind can detach them; unbind then clears the target's fields,
 * and a second call throws IllegalStateException.
 */
package com.welnoto.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnoto.R;

public class CommodityActivity_ViewBinding implements Unbinder {
  private CommodityActivity target;

  private View cutBuyCountView;
  private View addBuyCountView;
  private View checkNetAviableView;
  private View repeatLoadView;
  private View checkFaqView;
  private View immediatelyBuyView;

  @UiThread
  public CommodityActivity_ViewBinding(CommodityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommodityActivity_ViewBinding(final CommodityActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not an EditText; the message names the field.
    target.etCount = Utils.findRequiredViewAsType(source, R.id.et_commodity_count, "field 'etCount'", EditText.class);
    View view;
    // This view is both a field and a click source, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.fl_commodity_cut, "field 'flCut' and method 'cutBuyCount'");
    target.flCut = Utils.castView(view, R.id.fl_commodity_cut, "field 'flCut'", FrameLayout.class);
    cutBuyCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cutBuyCount(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_commodity_add, "field 'flAdd' and method 'addBuyCount'");
    target.flAdd = Utils.castView(view, R.id.fl_commodity_add, "field 'flAdd'", FrameLayout.class);
    addBuyCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addBuyCount(clickedView);
      }
    });
    target.tvCommendCounts = Utils.findRequiredViewAsType(source, R.id.tv_commodity_count, "field 'tvCommendCounts'", TextView.class);
    target.llCommnetContainer = Utils.findRequiredViewAsType(source, R.id.ll_commodity_container, "field 'llCommnetContainer'", LinearLayout.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_commodity_name, "field 'tvNickName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_commodity_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_commodity_content, "field 'tvContent'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_commodity_desc, "field 'tvDesc'", TextView.class);
    // Method-only bindings give the target no field; the view is kept here only so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_nonet_connect, "method 'checkNetAviable'");
    checkNetAviableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.checkNetAviable(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_server_error_repeat, "method 'repeatLoad'");
    repeatLoadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.repeatLoad(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_act_commodity_faq, "method 'checkFAQ'");
    checkFaqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.checkFAQ(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_act_commodity_buy_immediately, "method 'immediatelyBuy'");
    immediatelyBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.immediatelyBuy(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityActivity target = this.target;
    // Guards against a second unbind, since the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCount = null;
    target.flCut = null;
    target.flAdd = null;
    target.tvCommendCounts = null;
    target.llCommnetContainer = null;
    target.tvNickName = null;
    target.tvTime = null;
    target.tvContent = null;
    target.tvDesc = null;

    // Clearing the listeners stops the views from holding references back to the activity.
    cutBuyCountView.setOnClickListener(null);
    cutBuyCountView = null;
    addBuyCountView.setOnClickListener(null);
    addBuyCountView = null;
    checkNetAviableView.setOnClickListener(null);
    checkNetAviableView = null;
    repeatLoadView.setOnClickListener(null);
    repeatLoadView = null;
    checkFaqView.setOnClickListener(null);
    checkFaqView = null;
    immediatelyBuyView.setOnClickListener(null);
    immediatelyBuyView = null;
  }
}
