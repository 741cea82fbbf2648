/*
 * Connects the @BindView fields of EditPswActivity to their views by id and clears them again. The
 * one-argument constructor searches the activity window's decor view. Each lookup uses
 * ButterKnife's required-view helpers, which fail with an exception naming the field if the id is
 * missing. unbind clears its own reference to the activity first, so a second call throws, and
 * then nulls every bound field.
 */
package com.welnoto.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnoto.R;

public class EditPswActivity_ViewBinding implements Unbinder {
  private EditPswActivity target;

  @UiThread
  public EditPswActivity_ViewBinding(EditPswActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPswActivity_ViewBinding(EditPswActivity target, View source) {
    this.target = target;

    target.llEditBefore = Utils.findRequiredViewAsType(source, R.id.ll_act_editpsw_before, "field 'llEditBefore'", LinearLayout.class);
    // rlEditAfter is typed as View, so it is looked up without a type cast.
    target.rlEditAfter = Utils.findRequiredView(source, R.id.rl_act_editpsw_after, "field 'rlEditAfter'");
    target.etOldPsw = Utils.findRequiredViewAsType(source, R.id.et_act_editpsw_oldpsw, "field 'etOldPsw'", EditText.class);
    target.etNewPsw = Utils.findRequiredViewAsType(source, R.id.et_act_editpsw_newpsw, "field 'etNewPsw'", EditText.class);
    target.etEnsurePsw = Utils.findRequiredViewAsType(source, R.id.et_act_editpsw_newpswsure, "field 'etEnsurePsw'", EditText.class);
    target.ivOldDelete = Utils.findRequiredViewAsType(source, R.id.iv_act_edit_psw_old_delete, "field 'ivOldDelete'", ImageView.class);
    target.ivNewDelete = Utils.findRequiredViewAsType(source, R.id.iv_act_edit_psw_new_delete, "field 'ivNewDelete'", ImageView.class);
    target.ivNewEnsureDelete = Utils.findRequiredViewAsType(source, R.id.iv_act_edit_psw_new_ensure_delete, "field 'ivNewEnsureDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPswActivity target = this.target;
    // Guards against unbinding twice; the check works because target is nulled on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEditBefore = null;
    target.rlEditAfter = null;
    target.etOldPsw = null;
    target.etNewPsw = null;
    target.etEnsurePsw = null;
    target.ivOldDelete = null;
    target.ivNewDelete = null;
    target.ivNewEnsureDelete = null;
  }
}
