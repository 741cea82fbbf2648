/*
 * Connects the back-home text on RegistSucceedActivity's layout to backHomePage and removes that
 * link again. The constructor keeps the clicked view in view2131231207 because unbind needs it to
 * clear the listener.
 */
package com.welnoto.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnoto.R;

public class RegistSucceedActivity_ViewBinding implements Unbinder {
  private RegistSucceedActivity target;

  private View view2131231207;

  @UiThread
  public RegistSucceedActivity_ViewBinding(RegistSucceedActivity target) {
    // The decor view is the search root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistSucceedActivity_ViewBinding(final RegistSucceedActivity target, View source) {
    this.target = target;

    View view;
    // A missing view throws IllegalStateException naming backHomePage, so a layout without this id
    // fails here.
    view = Utils.findRequiredView(source, R.id.tv_registsucceed_act_backhome, "method 'backHomePage'");
    view2131231207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backHomePage(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistSucceedActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131231207.setOnClickListener(null);
    view2131231207 = null;
  }
}
