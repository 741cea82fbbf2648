/*
 * Binds RegistActivity's registration views and three click handlers to a root view, and clears
 * those bindings again. The constructor looks up each required view by id, casts it to the field's
 * type and stores it on the activity. The three clickable views are also kept in this object's own
 * fields, because unbind needs them to remove their listeners. unbind may run only once after
 * construction; a second call throws IllegalStateException.
 */
package com.welnoto.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnoto.R;

public class RegistActivity_ViewBinding implements Unbinder {
  private RegistActivity target;

  /**
   * Holds the take-code view only so that unbind can detach the listener that forwards to getCode.
   */
  private View view2131231206;

  /**
   * Holds the service-text view, which is bound only for its click handler checkService, so that
   * unbind can detach it.
   */
  private View view2131231205;

  /**
   * Holds the security-text view, which is bound only for its click handler checkSecurity, so that
   * unbind can detach it.
   */
  private View view2131231204;

  @UiThread
  public RegistActivity_ViewBinding(RegistActivity target) {
    // Uses the window's decor view as the search root, so this constructor only finds views after
    // the activity has called setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistActivity_ViewBinding(final RegistActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException if the id is missing or the view has
    // another type, and the quoted text names the field. A layout change therefore fails at bind
    // time rather than later.
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_act_regist_parent, "field 'llContainer'", LinearLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_act_regist_phone, "field 'etPhone'", AutoCompleteTextView.class);
    target.etPsw = Utils.findRequiredViewAsType(source, R.id.et_act_regist_password, "field 'etPsw'", EditText.class);
    target.etEnsurePsw = Utils.findRequiredViewAsType(source, R.id.et_act_regist_psw_again, "field 'etEnsurePsw'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_act_longin_code, "field 'etCode'", EditText.class);
    // This view is both a field and a click target, so it is looked up once untyped, cast for the
    // field, and the untyped reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_regist_act_takecode, "field 'tvTakeCode' and method 'getCode'");
    target.tvTakeCode = Utils.castView(view, R.id.tv_regist_act_takecode, "field 'tvTakeCode'", TextView.class);
    view2131231206 = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first one
    // has finished dispatching.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode(p0);
      }
    });
    target.btnRegist = Utils.findRequiredViewAsType(source, R.id.btn_act_regsit_regsit, "field 'btnRegist'", Button.class);
    target.cBox = Utils.findRequiredViewAsType(source, R.id.cbox_regist_act_default, "field 'cBox'", CheckBox.class);
    target.ivPhoneDelete = Utils.findRequiredViewAsType(source, R.id.iv_act_regist_phone_delete, "field 'ivPhoneDelete'", ImageView.class);
    target.ivPswDelete = Utils.findRequiredViewAsType(source, R.id.iv_act_regist_psw_delete, "field 'ivPswDelete'", ImageView.class);
    target.ivPswEnsureDelete = Utils.findRequiredViewAsType(source, R.id.iv_act_regist_psw_again_delete, "field 'ivPswEnsureDelete'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_regist_act_service, "method 'checkService'");
    view2131231205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkService(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_regist_act_security, "method 'checkSecurity'");
    view2131231204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkSecurity(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistActivity target = this.target;
    // A null target means unbind already ran; clearing it on the next line is what makes a repeat
    // call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;
    target.etPhone = null;
    target.etPsw = null;
    target.etEnsurePsw = null;
    target.etCode = null;
    target.tvTakeCode = null;
    target.btnRegist = null;
    target.cBox = null;
    target.ivPhoneDelete = null;
    target.ivPswDelete = null;
    target.ivPswEnsureDelete = null;

    // Removing the listeners stops the views from calling back into an activity whose fields have
    // been released.
    view2131231206.setOnClickListener(null);
    view2131231206 = null;
    view2131231205.setOnClickListener(null);
    view2131231205 = null;
    view2131231204.setOnClickListener(null);
    view2131231204 = null;
  }
}
