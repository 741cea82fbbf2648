/*
 * Connects CategoryFragment's annotated fields and click handlers to the views of its inflated
 * layout; ButterKnife.bind in onCreateView creates it. The constructor looks up each view by id
 * and assigns it to the fragment, and it wires the cancel icon, the clear-history text and the
 * search button to cancelSearch, clearHistorySearch and searchKey. unbind reverses all of this and
 * may be called only once.
 */
package com.welnoto.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnoto.R;
import com.welnoto.customview.TagFlowLayout;

public class CategoryFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; while it is null the binding counts as already released.
   */
  private CategoryFragment target;

  /**
   * These three view fields keep the click targets so unbind can detach their listeners.
   */
  private View cancelSearchView;

  private View clearHistorySearchView;

  private View searchKeyView;

  @UiThread
  public CategoryFragment_ViewBinding(final CategoryFragment target, View source) {
    this.target = target;

    // findRequired lookups throw IllegalStateException when the id is missing, and the AsType
    // lookups also throw when the view has the wrong type. The quoted text names the field in that
    // error.
    target.etSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_header_content, "field 'etSearchContent'", EditText.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlv_hot_act_content, "field 'rlContent'", RecyclerView.class);
    target.headerView = Utils.findRequiredView(source, R.id.headerview_fg_category, "field 'headerView'");
    // A single lookup serves both the ivSearchCancel field and the cancelSearch click handler.
    View view = Utils.findRequiredView(source, R.id.iv_search_header_cancel, "field 'ivSearchCancel' and method 'cancelSearch'");
    target.ivSearchCancel = Utils.castView(view, R.id.iv_search_header_cancel, "field 'ivSearchCancel'", ImageView.class);
    cancelSearchView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap triggers the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSearch(p0);
      }
    });
    target.flowHistorySearch = Utils.findRequiredViewAsType(source, R.id.tfl_act_search_latest, "field 'flowHistorySearch'", TagFlowLayout.class);
    target.noneSearchTxt = Utils.findRequiredViewAsType(source, R.id.tv_act_search_none, "field 'noneSearchTxt'", TextView.class);
    target.llSearchContainer = Utils.findRequiredViewAsType(source, R.id.ll_act_search_container, "field 'llSearchContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_delete_latest_search, "method 'clearHistorySearch'");
    clearHistorySearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearHistorySearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.category_search_btn, "method 'searchKey'");
    searchKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchKey(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFragment target = this.target;
    // A second call to unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearchContent = null;
    target.rlContent = null;
    target.headerView = null;
    target.ivSearchCancel = null;
    target.flowHistorySearch = null;
    target.noneSearchTxt = null;
    target.llSearchContainer = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which refer to
    // the fragment.
    cancelSearchView.setOnClickListener(null);
    cancelSearchView = null;
    clearHistorySearchView.setOnClickListener(null);
    clearHistorySearchView = null;
    searchKeyView.setOnClickListener(null);
    searchKeyView = null;
  }
}
