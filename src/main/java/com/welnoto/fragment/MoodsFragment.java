/*
 * Shows a two-column product grid for one kind id, as one page inside a parent HomePageFragment.
 * The static kindIdByPage map is shared by every instance: each instance adds its page-to-kind
 * entry in onCreate and removes it in onDestroy. Reads look up the page the parent currently
 * shows, defaulting to "1". Requests start in onLazyInitView, onLoadMoreRequested and
 * onUpdateMoodsFragment, all through getDataFromNet, whose callbacks end in showMoreMoodsCdtyInUI
 * or failedShowMoreMoodsCdtyInUI. onAttach must run before onCreateView, and initRecylerView
 * before initView, because each later step reads fields the earlier one sets.
 */
package com.welnoto.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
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
import com.welnoto.listener.OnCdtyLoadMoreListener;
import com.welnoto.ui.CommodityActivity;
import com.welnoto.ui.MainActivity;
import com.welnoto.util.DialogLoadingUtil;
import com.welnoto.util.OKHttpUtil;

import java.util.List;

/**
 * 功能：心情fragment
 */

public class MoodsFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, HomePageFragment.OnUpdateMoodsFragmentListener {

    private RecyclerView moodsRecylerView;
    private View contentView;
    private MainActivity host;
    private HomePageFragment parentFragment;
    public static final String TAG_MOODS = "TAG_MOODS";
    public static final String TAG_PAGE = "TAG_PAGE";
    /**
     * Static, so every MoodsFragment sees the same map keyed by page index; for example,
     * newInstance(2, "7") leads to the entry 2 -> "7".
     */
    private static SparseArray kindIdByPage = new SparseArray();
    /**
     * Set when a load-more request met no network and the host did not show that state; the scroll
     * listener then marks load-more as failed once scrolling stops.
     */
    private boolean isNoNetAtLoadMore = false;
    /**
     * When true, the result handlers take the refresh branch and reset it to false after one use.
     */
    private boolean isScrollRefresh = false;
    private MySimpleLoadMoreView loadMoreView;

    private View emptyView;
    private View exceptionView;
    private View errorView;
    private ImageView ivEmptyImage;
    private TextView emptyDir;
    private TextView tvExceptionDir;
    private MoodsAdapter adapter;

    /**
     * The page and kind id go into the arguments so that onCreate, onDestroy and
     * onUpdateMoodsFragment can read them back from any instance.
     */
    public static MoodsFragment newInstance(int page, String kindId) {
        Bundle bundle = new Bundle();
        bundle.putInt(MoodsFragment.TAG_PAGE, page);
        bundle.putString(MoodsFragment.TAG_MOODS, kindId);
        MoodsFragment f = new MoodsFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        int page = bundle.getInt(MoodsFragment.TAG_PAGE);
        String kindId = bundle.getString(MoodsFragment.TAG_MOODS);
        // Records this page's kind id in the shared map, overwriting any earlier entry for the
        // same page.
        kindIdByPage.put(page, kindId);
        Log.i("onUpdateMoodsFragment", "sparseArray==" + page + "///" + kindId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the activity is a MainActivity and the parent fragment
        // is a HomePageFragment.
        host = (MainActivity) activity;
        parentFragment = (HomePageFragment) getParentFragment();
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_moods_layout,container,false);
        initRecylerView();
        initView();
        // Registered again on every view creation, so the parent calls back into the most recent
        // view, which hands the update on to the page shown.
        parentFragment.setOnUpdateMoodsFragmentListener(this);
        return contentView;
    }

    private void initRecylerView() {
        moodsRecylerView = (RecyclerView) contentView.findViewById(R.id.rlv_fg_mainpage_innerscrollview);
        // Two columns, vertical; the adapter starts with null data and is filled by setNewData
        // when results arrive.
        moodsRecylerView.setLayoutManager(new GridLayoutManager(host,2, GridLayoutManager.VERTICAL,false));
        adapter = new MoodsAdapter(host, null);
        loadMoreView = new MySimpleLoadMoreView();
        adapter.setLoadMoreView(loadMoreView);//设置加载更多视图
        moodsRecylerView.addItemDecoration(new SpacesItemDecoration(0,1,0,1));
        moodsRecylerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, moodsRecylerView);
        adapter.setOnDataItemClickListener(new MoodsAdapter.OnDataItemClickListener() {
            @Override
            public void onDataItemClick(View itemView, int pos) {
                // A negative position has no data item behind it, so the click is ignored.
                if (pos>=0){
                    Intent intent = new Intent(host, CommodityActivity.class);
                    intent.putExtra(CommodityActivity.TAG_PRODUOCTID, adapter.getData().get(pos).getProductId());
                    host.jumpTo(intent,false);
                    host.startActivityAnim(host);
                }
            }
        });
        // Stays hidden until the first result handler makes it visible.
        moodsRecylerView.setVisibility(View.INVISIBLE);
        moodsRecylerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { //滑动停止
                    // The status check keeps loadMoreFail from being called again when the footer
                    // already shows failure.
                    if (isNoNetAtLoadMore && adapter.getLoadMoreView().getLoadMoreStatus() != LoadMoreView.STATUS_FAIL){ //无网络时，滑动停止后显示加载失败状态
                        adapter.loadMoreFail();
                    }
                }
            }
        });
    }

    /**
     * Must run after initRecylerView: each state view is inflated against the RecyclerView's
     * parent for its layout params, without being attached (false).
     */
    private void initView() {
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
    public void onLoadMoreRequested() {
        // If the host reports no network, it is asked to show the no-network state. When that
        // returns false, the flag is set so the failure is shown once scrolling stops.
        if (host.toastNetDisAble(host)) {
            if (!host.setLoadMoreNoNetState(moodsRecylerView,adapter)){
                isNoNetAtLoadMore = true;
            }
        } else {
            isNoNetAtLoadMore = false;
            // No load-more request is sent while the parent's pull-to-refresh is running.
            boolean isRefreshing = ((HomePageFragment) getPreFragment()).getPtrFrameRefresh().isRefreshing();
            if (!isRefreshing) {
                Log.i("TAG", "moods.onLoadMore");
                int currentViewPage = parentFragment.getCurrentViewPage();
                // Uses the kind of the page the parent shows now, not necessarily this fragment's
                // own page; an unknown page falls back to "1".
                String kindId = (String) kindIdByPage.get(currentViewPage, "1");
                getDataFromNet(kindId);
            }
        }
    }

    public void getDataFromNet(String type) {
        // Builds only the kind part of the query; for example, type "7" gives "kindId=7".
        StringBuilder sb = new StringBuilder();
        sb.append("kindId=").append(type);
        String params = new String(sb);
        OKHttpUtil.getMoreCdtyFromNet(this, //上下文
                params,  //具体请求参数，不包括page
                "http://shop.example/api/kind.html",
                new OnCdtyLoadMoreListener() {
                    @Override
                    public void onSucceedLoadMoreCdty(int resultCode, String resultDesc, List<ProductBean> productBeens) {
                        showMoreMoodsCdtyInUI(resultCode, resultDesc, productBeens);
                    }

                    @Override
                    public void onErrorLoadMoreCdty(String expMsg) {
                        failedShowMoreMoodsCdtyInUI (expMsg);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Each branch first closes the loading dialog and ends the load-more spinner. setNewData
     * replaces the list rather than appending, so a successful load shows only the newly returned
     * items. loadMoreEnd then switches the footer to its end state.
     */
    private void showMoreMoodsCdtyInUI(int resultCode, String resultDesc, List<ProductBean> productBeens) {
        DialogLoadingUtil.closeLoadingDialog(host);
        adapter.loadMoreComplete();
        if (moodsRecylerView.getVisibility() != View.VISIBLE){
            moodsRecylerView.setVisibility(View.VISIBLE);
        }

        if (isScrollRefresh){
            isScrollRefresh = false;
            if (resultCode == 100) {
                // On refresh, an empty result shows the empty view only when nothing is listed
                // yet; otherwise the old items stay and a toast tells the user the refresh failed.
                if (productBeens == null || productBeens.isEmpty()) {
                    if (adapter.getData().size() == 0) {
                        adapter.setEmptyView(emptyView);
                        return;
                    } else {
                        host.toast("刷新失败，请稍后重试！");
                        return;
                    }
                } else {
                    adapter.setNewData(productBeens);
                    adapter.loadMoreEnd();
                }
            } else {  // others
                host.toast("服务器异常，请稍后重试！");
            }
            moodsRecylerView.setVisibility(View.VISIBLE);
        } else {
            if (resultCode == 100) {
                // Outside refresh, an empty list or any code other than 100 marks the footer as
                // failed so the user can retry.
                if (productBeens == null || productBeens.isEmpty()) {
                    adapter.loadMoreFail();
                } else {
                    adapter.setNewData(productBeens);
                    adapter.loadMoreEnd();
                }
            } else {  // others
                adapter.loadMoreFail();
            }
        }
    }

    /**
     * On refresh with items already listed, the error message is toasted, falling back to a fixed
     * network text when expMsg is empty.
     */
    private void failedShowMoreMoodsCdtyInUI(String expMsg) {
        DialogLoadingUtil.closeLoadingDialog(host);
        adapter.loadMoreComplete();

        if (isScrollRefresh){
            isScrollRefresh = false;
            if (adapter.getData().size() > 0) {
                if (TextUtils.isEmpty(expMsg)) {
                    host.toast("网络连接异常，请检查网络设置！");
                } else {
                    host.toast(expMsg);
                }
            } else {
                // With no items, a toast is shown if any of the three state views is already set;
                // otherwise the exception view is installed once.
                if (adapter.getEmptyView() == emptyView) {
                    if (TextUtils.isEmpty(expMsg)) {
                        host.toast("网络连接异常，请检查网络设置！");
                    } else {
                        host.toast(expMsg);
                    }
                } else if (adapter.getEmptyView() == errorView) {
                    if (TextUtils.isEmpty(expMsg)) {
                        host.toast("网络连接异常，请检查网络设置！");
                    } else {
                        host.toast(expMsg);
                    }
                } else if (adapter.getEmptyView() == exceptionView){
                    if (TextUtils.isEmpty(expMsg)) {
                        host.toast("网络连接异常，请检查网络设置！");
                    } else {
                        host.toast(expMsg);
                    }
                }else if (adapter.getData().size() == 0) {
                    adapter.setEmptyView(exceptionView);
                }
            }
        } else {
            // Outside refresh, every failure only marks the footer as failed.
            adapter.loadMoreFail();
        }

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load for this fragment uses the kind of the page the parent currently shows,
        // defaulting to "1".
        int currentViewPage = parentFragment.getCurrentViewPage();
        String kindId = (String) kindIdByPage.get(currentViewPage, "1");
        getDataFromNet(kindId);
    }


    @Override
    public void onUpdateMoodsFragment(int currentPage, String kindId) {
        String shownKindId = (String) kindIdByPage.get(parentFragment.getCurrentViewPage());
        // Reloads only when the update names the kind of the page currently shown. The parent
        // holds one listener, the page whose view was created last, so the reload goes to the
        // page at currentPage, which may be another one.
        if (shownKindId.equals(kindId)) {
            //更新操作
            for (Fragment fg : parentFragment.getChildFragmentManager().getFragments()) {
                // Only the child whose TAG_PAGE argument equals currentPage reloads, and it
                // reloads with the given kindId.
                if (fg instanceof MoodsFragment && fg.getArguments().getInt(TAG_PAGE) == currentPage) {
                    ((MoodsFragment) fg).getDataFromNet(kindId);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bundle bundle = getArguments();
        // Removes this page's entry from the shared map; a later instance for the same page adds
        // it back in onCreate.
        kindIdByPage.delete(bundle.getInt(MoodsFragment.TAG_PAGE));
    }
}
