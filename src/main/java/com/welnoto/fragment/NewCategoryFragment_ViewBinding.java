/*
 * Connects the layout's views to NewCategoryFragment's annotated fields and the header icon's
 * click to doBackHomePage, then clears them all in unbind.
 */
package com.welnoto.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnoto.R;

/**
 * 功能：newcategoryFragment布局，使用ButterKnife注解
 */
public class NewCategoryFragment_ViewBinding implements Unbinder {
  private NewCategoryFragment target;
  /**
   * The icon view is kept so that unbind can remove its click listener.
   */
  private View ivHeaderLeftIconView;

  @UiThread
  public NewCategoryFragment_ViewBinding(final NewCategoryFragment target, View source) {
    this.target = target;

    target.tvHeadeerTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerview_title, "field 'tvHeadeerTitle'", TextView.class);
    // findRequiredView throws if the id is missing, naming the field and method in the message.
    View view = Utils.findRequiredView(source, R.id.iv_fg_newcategory_header_icon, "field 'ivHeaderLeftIcon' and method 'doBackHomePage'");
    target.ivHeaderLeftIcon = Utils.castView(view, R.id.iv_fg_newcategory_header_icon, "field 'ivHeaderLeftIcon'", ImageView.class);
    ivHeaderLeftIconView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doBackHomePage(clickedView);
      }
    });
    target.tabRecyclerView = Utils.findRequiredViewAsType(source, R.id.tab_fg_newcategory, "field 'tabRecyclerView'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_fg_newcategroy_content, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCategoryFragment target = this.target;
    // A second call to unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadeerTitle = null;
    target.ivHeaderLeftIcon = null;
    target.tabRecyclerView = null;
    target.recyclerView = null;

    ivHeaderLeftIconView.setOnClickListener(null);
    ivHeaderLeftIconView = null;
  }
}
