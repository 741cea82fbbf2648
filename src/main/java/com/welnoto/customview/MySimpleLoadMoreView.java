/*
 * Points the list adapter's load-more footer at one layout and at the three child view IDs it
 * shows for the loading, failed and no-more-data states.
 */
package com.welnoto.customview;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.welnoto.R;

/**
 * 列表底部的加载更多视图：加载中 / 加载失败(点击重试) / 没有更多数据。
 */
public class MySimpleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.item_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.ll_item_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.fl_item_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.fl_item_load_more_end;
    }
}
