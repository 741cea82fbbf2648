/*
 * Connects CommitOrderActivity's annotated fields to the views in its layout and routes clicks on
 * the address card, the minus and plus buttons and the submit button to editAddress, cutBuyCount,
 * addBuyCount and commitOrder. The constructor looks up each view by id and fails when a required
 * view is absent or of the wrong type. It keeps the four clickable views so unbind can later
 * detach their listeners. unbind clears every bound field on the activity, removes those listeners
 * and may be called only once.
 */
package com.welnoto.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnoto.R;

public class CommitOrderActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private CommitOrderActivity target;

  /**
   * These clickable views are kept only so unbind can remove their listeners.
   */
  private View llAddressContainerView;
  private View tvCommitOrderView;
  private View flCutContainerView;
  private View flAddContainerView;

  @UiThread
  public CommitOrderActivity_ViewBinding(CommitOrderActivity target) {
    // Uses the window's decor view as the search root, so every view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommitOrderActivity_ViewBinding(final CommitOrderActivity target, View source) {
    this.target = target;

    View view;
    target.flAddressParent = Utils.findRequiredViewAsType(source, R.id.fl_act_commitorder_header_parent, "field 'flAddressParent'", FrameLayout.class);
    target.tvAddAddress = Utils.findRequiredViewAsType(source, R.id.tv_act_commitorder_add, "field 'tvAddAddress'", TextView.class);
    // Views that also carry a click handler are found untyped first and then cast, so a failure
    // message can name both the field and the method.
    view = Utils.findRequiredView(source, R.id.ll_act_commitorder_address_container, "field 'llAddressContainer' and method 'editAddress'");
    target.llAddressContainer = Utils.castView(view, R.id.ll_act_commitorder_address_container, "field 'llAddressContainer'", LinearLayout.class);
    llAddressContainerView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has processed
    // the first one, so a double tap does not call editAddress twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editAddress(p0);
      }
    });
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_act_commitorder_name, "field 'tvAddressName'", TextView.class);
    target.tvAddressPhone = Utils.findRequiredViewAsType(source, R.id.tv_act_commitorder_phone, "field 'tvAddressPhone'", TextView.class);
    target.tvAddressDetail = Utils.findRequiredViewAsType(source, R.id.tv_act_commitorder_addressdetail, "field 'tvAddressDetail'", TextView.class);
    target.ivHeaderImage = Utils.findRequiredViewAsType(source, R.id.iv_act_commitorder_image, "field 'ivHeaderImage'", ImageView.class);
    target.tvProductDir = Utils.findRequiredViewAsType(source, R.id.tv_act_commitorder_dir, "field 'tvProductDir'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_act_commitorder_cut, "field 'flCutContainer' and method 'cutBuyCount'");
    target.flCutContainer = Utils.castView(view, R.id.fl_act_commitorder_cut, "field 'flCutContainer'", FrameLayout.class);
    flCutContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cutBuyCount(p0);
      }
    });
    target.etBuyCount = Utils.findRequiredViewAsType(source, R.id.et_act_commitorder_count, "field 'etBuyCount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fl_act_commitorder_add, "field 'flAddContanier' and method 'addBuyCount'");
    target.flAddContanier = Utils.castView(view, R.id.fl_act_commitorder_add, "field 'flAddContanier'", FrameLayout.class);
    flAddContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBuyCount(p0);
      }
    });
    target.tvPerPrice = Utils.findRequiredViewAsType(source, R.id.tv_act_commitorder_price, "field 'tvPerPrice'", TextView.class);
    target.tvBuyPrice = Utils.findRequiredViewAsType(source, R.id.tv_act_commitorder_buyprice, "field 'tvBuyPrice'", TextView.class);
    target.tvFreight = Utils.findRequiredViewAsType(source, R.id.tv_act_commitorder_freight, "field 'tvFreight'", TextView.class);
    target.tvRealBuyPirice = Utils.findRequiredViewAsType(source, R.id.tv_act_commitorder_realbuy, "field 'tvRealBuyPirice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_act_commitorder_buy_immediately, "field 'tvCommoitOrder' and method 'commitOrder'");
    target.tvCommoitOrder = Utils.castView(view, R.id.tv_act_commitorder_buy_immediately, "field 'tvCommoitOrder'", TextView.class);
    tvCommitOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitOrder(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommitOrderActivity target = this.target;
    // A second call throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the binding already counts as released while the fields
    // below are nulled.
    this.target = null;

    target.flAddressParent = null;
    target.tvAddAddress = null;
    target.llAddressContainer = null;
    target.tvAddressName = null;
    target.tvAddressPhone = null;
    target.tvAddressDetail = null;
    target.ivHeaderImage = null;
    target.tvProductDir = null;
    target.flCutContainer = null;
    target.etBuyCount = null;
    target.flAddContanier = null;
    target.tvPerPrice = null;
    target.tvBuyPrice = null;
    target.tvFreight = null;
    target.tvRealBuyPirice = null;
    target.tvCommoitOrder = null;

    // Detaching the listeners stops these views from calling into the activity after it is
    // released.
    llAddressContainerView.setOnClickListener(null);
    llAddressContainerView = null;
    flCutContainerView.setOnClickListener(null);
    flCutContainerView = null;
    flAddContainerView.setOnClickListener(null);
    flAddContainerView = null;
    tvCommitOrderView.setOnClickListener(null);
    tvCommitOrderView = null;
  }
}
