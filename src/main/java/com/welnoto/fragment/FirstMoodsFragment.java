/*
 * Shows a product list in a two-column grid inside the parent HomePageFragment. onAttach reads the
 * list from the "products" argument and onCreateView builds the grid and its placeholder views,
 * then registers with the parent. onLazyInitView shows the list for the first time, and the parent
 * can later replace it through onUpdateFirstMoodsFragment. Load-more is wired to the adapter, but
 * each request ends at once because all items arrive together. The grid stays invisible until data
 * is first shown.
 */
package com.welnoto.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.welnoto.R;
import com.welnoto.adapter.MoodsAdapter;
import com.welnoto.bean.ProductBean;
import com.welnoto.customview.MySimpleLoadMoreView;
import com.welnoto.customview.SpacesItemDecoration;
import com.welnoto.ui.CommodityActivity;
import com.welnoto.ui.MainActivity;
import com.welnoto.util.DialogLoadingUtil;

import java.util.List;

/**
 * 首页中以双列网格展示商品列表的子fragment,数据由HomePageFragment通过参数和回调传入
 */
public class FirstMoodsFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, HomePageFragment.OnUpdateFirstMoodsFragmentListener {

    private View contentView;
    private RecyclerView moodsRecylerView;
    private MainActivity host;
    private MoodsAdapter adapter;
    private HomePageFragment parentFragment;

    private MySimpleLoadMoreView loadMoreView;
    public static final String TAG_MOODS = "TAG_MOODS";
    /**
     * Read when scrolling stops; while true, the load-more footer is switched to the failed state.
     */
    private boolean isNoNetAtLoadMore = false; //用户没网做上拉加载时
    /**
     * While true, showMoreMoodsCdtyInUI replaces the whole list instead of appending, then clears
     * the flag.
     */
    private boolean isScrollRefresh = false;  //用户下拉刷新时

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be MainActivity; any other activity throws
        // ClassCastException.
        host = (MainActivity) activity;
        parentFragment = (HomePageFragment) getParentFragment();
        // Arguments must hold a serializable product list under "products"; with no arguments at
        // all, getArguments() returns null and this line throws.
        productList = (List<ProductBean>) getArguments().getSerializable("products");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_moods_layout, container, false);
        initRecylerView();
        initView();
        // The parent can push updates only after this registration, which needs the view;
        // onUpdateFirstMoodsFragment also checks adapter for null.
        parentFragment.setOnUpdateFirstMoodsFragmentListener(this);
        return contentView;
    }

    private void initRecylerView() {
        moodsRecylerView = (RecyclerView) contentView.findViewById(R.id.rlv_fg_mainpage_innerscrollview);
        moodsRecylerView.setLayoutManager(new GridLayoutManager(host, 2, GridLayoutManager.VERTICAL, false));
        // The adapter starts empty; items come from showMoreMoodsCdtyInUI or
        // onUpdateFirstMoodsFragment.
        adapter = new MoodsAdapter(host, null);
        loadMoreView = new MySimpleLoadMoreView();
        adapter.setLoadMoreView(loadMoreView);
        moodsRecylerView.addItemDecoration(new SpacesItemDecoration(0, 1, 0, 1));
        moodsRecylerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, moodsRecylerView);
        adapter.setOnDataItemClickListener(new MoodsAdapter.OnDataItemClickListener() {
            @Override
            public void onDataItemClick(View itemView, int pos) {
                // Negative positions are skipped, so only a real item opens CommodityActivity with
                // its product id.
                if (pos >= 0) {
                    Intent intent = new Intent(host, CommodityActivity.class);
                    intent.putExtra(CommodityActivity.TAG_PRODUOCTID, adapter.getData().get(pos).getProductId());
                    host.jumpTo(intent, false);
                    host.startActivityAnim(host);
                }
            }
        });
        // Stays hidden until showMoreMoodsCdtyInUI or onUpdateFirstMoodsFragment sets it visible.
        moodsRecylerView.setVisibility(View.INVISIBLE);
        moodsRecylerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 3 = 加载失败状态
                    if (isNoNetAtLoadMore && adapter.getLoadMoreView().getLoadMoreStatus() != LoadMoreView.STATUS_FAIL) {
                        // The status check avoids calling loadMoreFail again each time scrolling
                        // stops.
                        adapter.loadMoreFail();
                    }
                }
            }
        });
    }

    private View exceptionView, emptyView, errorView; // 数据的情况提示View
    private TextView tvExceptionDir, emptyDir;
    private ImageView ivEmptyImage;

    private void initView() {
        // Inflated against the RecyclerView's parent for layout params but not attached; the
        // adapter shows emptyView when needed.
        exceptionView = host.getLayoutInflater().inflate(R.layout.exception_layout, (ViewGroup) moodsRecylerView.getParent(), false);
        tvExceptionDir = (TextView) exceptionView.findViewById(R.id.tv_exception_dir);
        emptyView = host.getLayoutInflater().inflate(R.layout.empty_layout, (ViewGroup) moodsRecylerView.getParent(), false);
        errorView = host.getLayoutInflater().inflate(R.layout.error_layout, (ViewGroup) moodsRecylerView.getParent(), false);
        ivEmptyImage = (ImageView) emptyView.findViewById(R.id.iv_empty_image);
        ivEmptyImage.setImageResource(R.mipmap.letdb_ic_commodity_none);
        emptyDir = (TextView) emptyView.findViewById(R.id.tv_empty_dir);
        emptyDir.setText(R.string.no_product_dir);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private List<ProductBean> productList;

    /**
     * 加载更多之后的更新数据 显示到UI
     */
    private void showMoreMoodsCdtyInUI(List<ProductBean> productBeens) {

        // Any loading dialog is closed and the footer reset before the new data is applied.
        DialogLoadingUtil.closeLoadingDialog(host);
        adapter.loadMoreComplete();
        if (moodsRecylerView.getVisibility() != View.VISIBLE) {
            moodsRecylerView.setVisibility(View.VISIBLE);
        }
        if (isScrollRefresh) {
            isScrollRefresh = false;
            // Example: a refresh returning an empty list shows the empty view when the adapter
            // holds 0 items, but with 10 items it keeps them and only toasts.
            if (productBeens == null || productBeens.isEmpty()) {
                if (adapter.getData().size() == 0) {
                    adapter.setEmptyView(emptyView);
                } else {
                    host.toast("刷新失败，请稍后重试！");
                }
            } else {
                // Non-empty refresh data replaces the old list, and loadMoreEnd marks that nothing
                // more will load.
                adapter.setNewData(productBeens);
                adapter.loadMoreEnd();
                moodsRecylerView.setVisibility(View.VISIBLE);
            }
        } else {
            // The first call from onLazyInitView takes this branch, so a null or empty argument
            // list shows the load-more footer as failed instead of the empty view.
            if (productBeens == null || productBeens.isEmpty()) {
                adapter.loadMoreFail();
            } else {
                // Appended after any items already in the adapter; on the first call the adapter
                // is empty, so this sets the initial list.
                adapter.addData(productBeens);
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // 数据一次性给出,上拉时直接显示已到底部
        adapter.loadMoreEnd();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The initial product list from the arguments is shown the first time the fragment is
        // lazily initialised.
        showMoreMoodsCdtyInUI(productList);
    }

    // 父页面数据更新后刷新当前列表
    @Override
    public void onUpdateFirstMoodsFragment(List<ProductBean> productList) {
        if (adapter != null) {
            // A null list would throw here; callers must pass an empty list to signal no products.
            if (productList.size() == 0) {
                adapter.setNewData(null);//清掉旧的商品，空视图才会显示
                adapter.setEmptyView(emptyView);
            } else {
                adapter.setNewData(productList);
            }
            // Made visible here as well, since an update may arrive before showMoreMoodsCdtyInUI
            // has shown the grid.
            moodsRecylerView.setVisibility(View.VISIBLE);
        }
    }

}
