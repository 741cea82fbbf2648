/*
 * Connects UserInfoFragment to its inflated layout. The constructor stores the header view, text
 * views and row containers in the fragment's fields. It also attaches debounced click listeners
 * that pass taps to goLogin, goMyorder, goReceiveAddress, goAccount and doLogout. Four of the
 * clickable views are also assigned to fragment fields, while the logout text is only a click
 * target. The clickable views are kept here so unbind can detach their listeners; unbind works
 * once and throws if called again.
 */
package com.welnoto.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnoto.R;

public class UserInfoFragment_ViewBinding implements Unbinder {
  private UserInfoFragment target;

  private View loginView;

  private View myOrderView;

  private View receiveAddressView;

  private View accountView;

  private View logoutView;

  @UiThread
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    // headerView is looked up as a plain View with no type check, unlike the typed lookups that
    // follow.
    target.headerView = Utils.findRequiredView(source, R.id.headerview_fg_userinfo, "field 'headerView'");
    target.tvHeaderViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerview_title, "field 'tvHeaderViewTitle'", TextView.class);
    target.llLogionStateContainer = Utils.findRequiredViewAsType(source, R.id.ll_fg_userinfo_login, "field 'llLogionStateContainer'", LinearLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_fg_userinfo_username, "field 'tvUserName'", TextView.class);
    target.tvRestPay = Utils.findRequiredViewAsType(source, R.id.tv_fg_userinfo_restpay, "field 'tvRestPay'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, and castView then checks the type.
    // The description names both uses, so a failure points at either one.
    view = Utils.findRequiredView(source, R.id.tv_fg_userinfo_login, "field 'btnLogin' and method 'goLogin'");
    target.btnLogin = Utils.castView(view, R.id.tv_fg_userinfo_login, "field 'btnLogin'", TextView.class);
    loginView = view;
    // Each listener captures the final target, which is why unbind must detach it to release the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fg_userinfo_myorder, "field 'rlMyOrderUserInfo' and method 'goMyorder'");
    target.rlMyOrderUserInfo = Utils.castView(view, R.id.rl_fg_userinfo_myorder, "field 'rlMyOrderUserInfo'", RelativeLayout.class);
    myOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMyorder(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fg_userinfo_receiveaddress, "field 'rlReceiveAddressUserInfo' and method 'goReceiveAddress'");
    target.rlReceiveAddressUserInfo = Utils.castView(view, R.id.rl_fg_userinfo_receiveaddress, "field 'rlReceiveAddressUserInfo'", RelativeLayout.class);
    receiveAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goReceiveAddress(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fg_userinfo_account, "field 'rlAccountUserInfo' and method 'goAccount'");
    target.rlAccountUserInfo = Utils.castView(view, R.id.rl_fg_userinfo_account, "field 'rlAccountUserInfo'", RelativeLayout.class);
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goAccount(p0);
      }
    });
    // The logout container is bound as a field, while the logout click is taken from a different
    // id, tv_fg_userinfo_logout.
    target.rlLogoutContainer = Utils.findRequiredViewAsType(source, R.id.rl_fg_userinfo_logout_container, "field 'rlLogoutContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_fg_userinfo_logout, "method 'doLogout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLogout(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoFragment target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment's bound view fields are null, so fragment code that touches
    // these views must not run after unbind.
    target.headerView = null;
    target.tvHeaderViewTitle = null;
    target.llLogionStateContainer = null;
    target.tvUserName = null;
    target.tvRestPay = null;
    target.btnLogin = null;
    target.rlMyOrderUserInfo = null;
    target.rlReceiveAddressUserInfo = null;
    target.rlAccountUserInfo = null;
    target.rlLogoutContainer = null;

    // Clearing each listener removes the reference from that view back to the fragment.
    loginView.setOnClickListener(null);
    loginView = null;
    myOrderView.setOnClickListener(null);
    myOrderView = null;
    receiveAddressView.setOnClickListener(null);
    receiveAddressView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
