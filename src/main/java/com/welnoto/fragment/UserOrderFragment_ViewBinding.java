/*
 * Connects UserOrderFragment's annotated fields and click methods to the views under a root view,
 * and undoes this in unbind. The constructor looks up each required view and assigns it to the
 * fragment's field. It then attaches debounced click listeners that call repeatLoad and
 * repeatConnectNet. unbind clears the fields and listeners and may run only once.
 */
package com.welnoto.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnoto.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class UserOrderFragment_ViewBinding implements Unbinder {
  private UserOrderFragment target;

  /**
   * These two fields keep the clicked views so unbind can remove their listeners.
   */
  private View view2131231208;

  private View view2131231198;

  @UiThread
  public UserOrderFragment_ViewBinding(final UserOrderFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is absent or of the wrong type, and the field name
    // in the string is used in that error.
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrfl_fg_userorder, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_fg_userorder, "field 'recyclerView'", RecyclerView.class);
    target.llNoNet = Utils.findRequiredView(source, R.id.ll_fg_userorder_nonet, "field 'llNoNet'");
    target.tvNoNetDir = Utils.findRequiredViewAsType(source, R.id.tv_no_net_dir, "field 'tvNoNetDir'", TextView.class);
    target.llServerError = Utils.findRequiredView(source, R.id.ll_fg_userorder_server_error, "field 'llServerError'");
    View view;
    view = Utils.findRequiredView(source, R.id.tv_server_error_repeat, "method 'repeatLoad'");
    view2131231208 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // starts only one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repeatLoad(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nonet_connect, "method 'repeatConnectNet'");
    view2131231198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repeatConnectNet(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserOrderFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrFrameLayout = null;
    target.recyclerView = null;
    target.llNoNet = null;
    target.tvNoNetDir = null;
    target.llServerError = null;

    view2131231208.setOnClickListener(null);
    view2131231208 = null;
    view2131231198.setOnClickListener(null);
    view2131231198 = null;
  }
}
