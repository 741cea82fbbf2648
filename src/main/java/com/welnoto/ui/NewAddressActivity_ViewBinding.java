/*
 * Binds the address form's views to NewAddressActivity's fields and wires the region row and the
 * add button to their handlers. The constructor looks up each required view under the given root
 * and assigns it to the activity. It keeps the two clickable views in its own fields so that
 * unbind can detach their listeners later. unbind works only once, because it clears target before
 * anything else.
 */
package com.welnoto.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnoto.R;

public class NewAddressActivity_ViewBinding implements Unbinder {
  private NewAddressActivity target;

  /**
   * Keeps the region row so that unbind can remove its click listener; view2131231194 does the
   * same for the add button.
   */
  private View view2131230944;

  private View view2131231194;

  @UiThread
  public NewAddressActivity_ViewBinding(NewAddressActivity target) {
    // Searches from the window's decor view, so the activity must already have called
    // setContentView or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewAddressActivity_ViewBinding(final NewAddressActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_newaddress_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_newaddress_phone, "field 'etPhone'", EditText.class);
    // One lookup serves both the field and the click handler, so the region row is fetched once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.ll_newaddress_region, "field 'llRegionContainer' and method 'startCountyAct'");
    target.llRegionContainer = Utils.castView(view, R.id.ll_newaddress_region, "field 'llRegionContainer'", LinearLayout.class);
    view2131230944 = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so a double
    // tap does not start the county screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCountyAct(p0);
      }
    });
    target.tvRegion = Utils.findRequiredViewAsType(source, R.id.tv_newaddress_region, "field 'tvRegion'", TextView.class);
    target.etDetail = Utils.findRequiredViewAsType(source, R.id.et_newaddress_detail, "field 'etDetail'", EditText.class);
    target.cBoxDefault = Utils.findRequiredViewAsType(source, R.id.cbox_newaddress_default, "field 'cBoxDefault'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_newaddress_add, "field 'tvAdd' and method 'addOrEditAddress'");
    target.tvAdd = Utils.castView(view, R.id.tv_newaddress_add, "field 'tvAdd'", TextView.class);
    view2131231194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addOrEditAddress(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAddressActivity target = this.target;
    // Clearing target before anything else makes a second unbind call throw here rather than run
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etPhone = null;
    target.llRegionContainer = null;
    target.tvRegion = null;
    target.etDetail = null;
    target.cBoxDefault = null;
    target.tvAdd = null;

    // Detaching both listeners drops the anonymous classes that still hold the activity, so the
    // views no longer reference it.
    view2131230944.setOnClickListener(null);
    view2131230944 = null;
    view2131231194.setOnClickListener(null);
    view2131231194 = null;
  }
}
