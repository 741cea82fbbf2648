package com.welnoto.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnoto.R;

public class NewHomePageFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value is how a repeated unbind is detected.
   */
  private NewHomePageFragment target;

  private View noNetConnectView;

  private View serverErrorRepeatView;

  private View aboutUsHomeView;

  private View lookMoreHomeView;

  @UiThread
  public NewHomePageFragment_ViewBinding(final NewHomePageFragment target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field from the description string, when the layout
    // lacks the id or the view has another type, so layout ids and fields must stay in step.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scl_fg_home, "field 'scrollView'", ScrollView.class);
    target.moodsRlv = Utils.findRequiredViewAsType(source, R.id.rlv_list_moods, "field 'moodsRlv'", RecyclerView.class);
    target.hotRlv = Utils.findRequiredViewAsType(source, R.id.rlv_list_hot, "field 'hotRlv'", RecyclerView.class);
    target.newRlv = Utils.findRequiredViewAsType(source, R.id.rlv_list_new, "field 'newRlv'", RecyclerView.class);
    target.sjpbRlv = Utils.findRequiredViewAsType(source, R.id.rlv_list_sjpb, "field 'sjpbRlv'", RecyclerView.class);
    target.liftRlv = Utils.findRequiredViewAsType(source, R.id.rlv_list_lift, "field 'liftRlv'", RecyclerView.class);
    target.smyyRlv = Utils.findRequiredViewAsType(source, R.id.rlv_list_smyy, "field 'smyyRlv'", RecyclerView.class);
    target.tvCopyRightDesc = Utils.findRequiredViewAsType(source, R.id.tv_copyright_desc, "field 'tvCopyRightDesc'", TextView.class);
    // Reused for each of the four click targets in turn; the per-target fields keep the
    // references.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_nonet_connect, "method 'connectIntenet'");
    noNetConnectView = view;
    // The debouncing listener drops taps that follow the first one before it re-enables itself, so
    // a fast double tap reaches connectIntenet once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connectIntenet(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_server_error_repeat, "method 'repeatLoad'");
    serverErrorRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repeatLoad(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_us_home, "method 'jumoToWeb'");
    aboutUsHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumoToWeb(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_look_more_home, "method 'checkMoreKindsProducts'");
    lookMoreHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkMoreKindsProducts(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewHomePageFragment target = this.target;
    // The target was already nulled by an earlier unbind, so a second call throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.moodsRlv = null;
    target.hotRlv = null;
    target.newRlv = null;
    target.sjpbRlv = null;
    target.liftRlv = null;
    target.smyyRlv = null;
    target.tvCopyRightDesc = null;

    // Each anonymous listener captures the final target, so clearing the listeners removes these
    // views' references back to the fragment.
    noNetConnectView.setOnClickListener(null);
    noNetConnectView = null;
    serverErrorRepeatView.setOnClickListener(null);
    serverErrorRepeatView = null;
    aboutUsHomeView.setOnClickListener(null);
    aboutUsHomeView = null;
    lookMoreHomeView.setOnClickListener(null);
    lookMoreHomeView = null;
  }
}
