/*
 * Binds AddressActivity's annotated view fields and its three click handlers to views found under
 * a root view, and releases them in unbind. The one-argument constructor uses the window's decor
 * view as that root. Each clickable view is also kept in its own field so unbind can remove its
 * listener later.
 */
package com.welnoto.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnoto.R;

public class AddressActivity_ViewBinding implements Unbinder {
  private AddressActivity target;

  private View addNewAddressView;
  private View repeatConnectNetView;
  private View repeatLoadView;

  @UiThread
  public AddressActivity_ViewBinding(AddressActivity target) {
    // Lookups start from the decor view, so every bound id must exist in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressActivity_ViewBinding(final AddressActivity target, View source) {
    this.target = target;

    target.llHasNet = Utils.findRequiredView(source, R.id.ll_act_address_hasnet, "field 'llHasNet'");
    target.llNoNet = Utils.findRequiredView(source, R.id.ll_act_address_nonet, "field 'llNoNet'");
    target.tvNoNetDir = Utils.findRequiredViewAsType(source, R.id.tv_no_net_dir, "field 'tvNoNetDir'", TextView.class);
    target.llServerError = Utils.findRequiredView(source, R.id.ll_act_address_error, "field 'llServerError'");
    target.flBottomContainer = Utils.findRequiredViewAsType(source, R.id.fl_act_address_bottom, "field 'flBottomContainer'", FrameLayout.class);
    // One lookup serves both the tvAdd field and the addNewAddress click; castView then checks it
    // is a TextView.
    View view = Utils.findRequiredView(source, R.id.tv_act_address_add, "field 'tvAdd' and method 'addNewAddress'");
    target.tvAdd = Utils.castView(view, R.id.tv_act_address_add, "field 'tvAdd'", TextView.class);
    addNewAddressView = view;
    // A debouncing listener drops a rapid repeated tap, so one quick double tap does not open two
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNewAddress(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nonet_connect, "method 'repeatConnectNet'");
    repeatConnectNetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repeatConnectNet(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_server_error_repeat, "method 'repeatLoad'");
    repeatLoadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repeatLoad(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressActivity target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled and listeners removed, so neither the activity nor the views keep
    // references to each other through this binding.
    target.llHasNet = null;
    target.llNoNet = null;
    target.tvNoNetDir = null;
    target.llServerError = null;
    target.flBottomContainer = null;
    target.tvAdd = null;

    addNewAddressView.setOnClickListener(null);
    addNewAddressView = null;
    repeatConnectNetView.setOnClickListener(null);
    repeatConnectNetView = null;
    repeatLoadView.setOnClickListener(null);
    repeatLoadView = null;
  }
}
