/*
 * Binds ValidatePhoneActivity's form container, phone and code fields and take-code text to a root
 * view, and clears them again. The take-code text is both a field and the click target for
 * takeCodeFromServer. It is kept in view2131231170 so that unbind can remove its listener.
 */
package com.welnoto.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnoto.R;

public class ValidatePhoneActivity_ViewBinding implements Unbinder {
  private ValidatePhoneActivity target;

  private View view2131231170;

  @UiThread
  public ValidatePhoneActivity_ViewBinding(ValidatePhoneActivity target) {
    // The decor view is the search root, so binding only works after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ValidatePhoneActivity_ViewBinding(final ValidatePhoneActivity target, View source) {
    this.target = target;

    View view;
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_fg_findpsw_container, "field 'llContainer'", LinearLayout.class);
    // Looked up untyped once, because the same view fills tvFindPsw and receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_fg_findpsw_takecode, "field 'tvFindPsw' and method 'takeCodeFromServer'");
    target.tvFindPsw = Utils.castView(view, R.id.tv_fg_findpsw_takecode, "field 'tvFindPsw'", TextView.class);
    view2131231170 = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has
    // finished dispatching.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeCodeFromServer(p0);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_fg_findpsw_phone, "field 'etPhone'", AutoCompleteTextView.class);
    // Both fields are bound as AutoCompleteTextView; a layout view of another type makes this
    // lookup throw.
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_fg_findpsw_code, "field 'etCode'", AutoCompleteTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ValidatePhoneActivity target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;
    target.tvFindPsw = null;
    target.etPhone = null;
    target.etCode = null;

    view2131231170.setOnClickListener(null);
    view2131231170 = null;
  }
}
