/*
 * Connects the no-network "connect" button and the server-error "repeat" button in
 * HomePageFragment's view to connectIntenet and repeatLoad. Each uses a debouncing listener that
 * filters rapid repeat clicks. unbind removes both listeners and drops the references.
 */
package com.welnoto.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnoto.R;

public class HomePageFragment_ViewBinding implements Unbinder {
  private HomePageFragment target;

  private View tvNonetConnectView;
  private View tvServerErrorRepeatView;

  @UiThread
  public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the button is missing from source, and the text names the method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.tv_nonet_connect, "method 'connectIntenet'");
    tvNonetConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.connectIntenet(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_server_error_repeat, "method 'repeatLoad'");
    tvServerErrorRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.repeatLoad(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops the views from reaching the fragment after unbinding.
    tvNonetConnectView.setOnClickListener(null);
    tvNonetConnectView = null;
    tvServerErrorRepeatView.setOnClickListener(null);
    tvServerErrorRepeatView = null;
  }
}
