/*
 * Connects AccountInfoActivity's annotated fields and click handlers to views under a given root.
 * The constructor assigns each field and attaches a click listener to the three clickable views,
 * keeping those views so unbind can detach the listeners. unbind clears both and may run only once
 * per binding.
 */
package com.welnoto.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnoto.R;

public class AccountInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private AccountInfoActivity target;

  private View view2131230908;

  private View view2131231208;

  private View view2131231198;

  @UiThread
  public AccountInfoActivity_ViewBinding(AccountInfoActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountInfoActivity_ViewBinding(final AccountInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the root, naming the field in the
    // message.
    target.llHasNet = Utils.findRequiredViewAsType(source, R.id.ll_act_accountinfo_hasnet, "field 'llHasNet'", LinearLayout.class);
    target.llServerError = Utils.findRequiredView(source, R.id.ll_act_accountinfo_servererror, "field 'llServerError'");
    target.llNoNetView = Utils.findRequiredView(source, R.id.ll_act_accountinfo_nonet, "field 'llNoNetView'");
    target.tvNoNetDir = Utils.findRequiredViewAsType(source, R.id.tv_no_net_dir, "field 'tvNoNetDir'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_act_accountinfo_id, "field 'tvId'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_act_accountinfo_phone, "field 'tvPhone'", TextView.class);
    // One view is both the llModifyPswContainer field and the modifyPsw click target, so it is
    // found once and then cast for the field.
    view = Utils.findRequiredView(source, R.id.ll_act_accountinfo_modifypsw, "field 'llModifyPswContainer' and method 'modifyPsw'");
    target.llModifyPswContainer = Utils.castView(view, R.id.ll_act_accountinfo_modifypsw, "field 'llModifyPswContainer'", LinearLayout.class);
    view2131230908 = view;
    // The debouncing listener drops a click that arrives right after another one, so rapid taps do
    // not call modifyPsw twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPsw(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nonet_connect, "method 'repeatConnect'");
    view2131231198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repeatConnect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_server_error_repeat, "method 'repeatLoad'");
    view2131231208 = view;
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
    AccountInfoActivity target = this.target;
    // A second call fails here instead of clearing an already released binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llHasNet = null;
    target.llServerError = null;
    target.llNoNetView = null;
    target.tvNoNetDir = null;
    target.tvId = null;
    target.tvPhone = null;
    target.llModifyPswContainer = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // handlers that call into the activity.
    view2131230908.setOnClickListener(null);
    view2131230908 = null;
    view2131231198.setOnClickListener(null);
    view2131231198 = null;
    view2131231208.setOnClickListener(null);
    view2131231208 = null;
  }
}
