/*
 * AddressAdapter, MoodsAdapter and the other quick adapters extend this class, so each one starts
 * with MySimpleLoadMoreView as its load-more footer. setLoadMoreView is overridden to remember
 * whichever view is installed, and getLoadMoreView returns that same object so callers can read
 * its state.
 */
package com.welnoto.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.welnoto.customview.MySimpleLoadMoreView;

import java.util.List;

/**
 * 本应用列表适配器的基类：默认使用 MySimpleLoadMoreView 作为加载更多视图，并可取回当前的加载更多视图
 * (用来读取它的状态)。
 */
public abstract class MyBaseQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private LoadMoreView loadMoreView;

    public MyBaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        setLoadMoreView(new MySimpleLoadMoreView());
    }

    @Override
    public void setLoadMoreView(LoadMoreView loadingView) {
        // Calling super installs the view in the base adapter, and the field copy is what
        // getLoadMoreView returns.
        super.setLoadMoreView(loadingView);
        this.loadMoreView = loadingView;
    }

    public LoadMoreView getLoadMoreView() {
        return loadMoreView;
    }
}
