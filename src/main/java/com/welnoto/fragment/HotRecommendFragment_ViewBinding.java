/*
 * Connects the fragment's annotated view fields and click methods to the views of the inflated
 * layout, and clears them again in unbind. The constructor looks up each view by id, failing if
 * one is missing. Two click listeners forward taps to repeatConnect and repeatLoad. unbind nulls
 * the fields, detaches the listeners and can run only once.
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

public class HotRecommendFragment_ViewBinding implements Unbinder {
  private HotRecommendFragment target;

  private View repeatConnectView;
  private View repeatLoadView;

  @UiThread
  public HotRecommendFragment_ViewBinding(final HotRecommendFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is not in the layout; the string names the field in that
    // error message.
    target.headerView = Utils.findRequiredView(source, R.id.headerview_fg_hotcommend, "field 'headerView'");
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_act_hot_parent, "field 'rlParent'", RelativeLayout.class);
    target.llHasNet = Utils.findRequiredViewAsType(source, R.id.ll_act_hot_hasnet, "field 'llHasNet'", LinearLayout.class);
    target.noNet = Utils.findRequiredView(source, R.id.rl_no_net, "field 'noNet'");
    target.tvNoNetDir = Utils.findRequiredViewAsType(source, R.id.tv_no_net_dir, "field 'tvNoNetDir'", TextView.class);
    target.llServerError = Utils.findRequiredView(source, R.id.ll_act_hot_error, "field 'llServerError'");

    View view = Utils.findRequiredView(source, R.id.tv_nonet_connect, "method 'repeatConnect'");
    repeatConnectView = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repeatConnect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_server_error_repeat, "method 'repeatLoad'");
    repeatLoadView = view;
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
    HotRecommendFragment target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.rlParent = null;
    target.llHasNet = null;
    target.noNet = null;
    target.tvNoNetDir = null;
    target.llServerError = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbinding.
    repeatConnectView.setOnClickListener(null);
    repeatConnectView = null;
    repeatLoadView.setOnClickListener(null);
    repeatLoadView = null;
  }
}
