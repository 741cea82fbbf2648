/*
 * Binds NewPswActivity's two password fields from a root view and sets them back to null on
 * unbind. No click listeners are wired here.
 */
package com.welnoto.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnoto.R;

public class NewPswActivity_ViewBinding implements Unbinder {
  private NewPswActivity target;

  @UiThread
  public NewPswActivity_ViewBinding(NewPswActivity target) {
    // Uses the decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewPswActivity_ViewBinding(NewPswActivity target, View source) {
    this.target = target;

    target.etNewPsw = Utils.findRequiredViewAsType(source, R.id.et_act_new_psw, "field 'etNewPsw'", EditText.class);
    target.etNewPswEnsure = Utils.findRequiredViewAsType(source, R.id.et_act_new_psw_ensure, "field 'etNewPswEnsure'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPswActivity target = this.target;
    // A second call throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNewPsw = null;
    target.etNewPswEnsure = null;
  }
}
