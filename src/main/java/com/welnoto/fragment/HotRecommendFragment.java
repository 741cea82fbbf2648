/*
 * Shows a two-column grid of products fetched from the network, with pull-to-refresh, load-more
 * and switching between the content, no-network and server-error views. Every request goes through
 * getDataFromNet. The success and failure callbacks then decide what to do by checking the mode
 * flags isLoadingMore, isDataBackRefreshed, isFirstload, isRefreshing and isRepeatLoad in a fixed
 * order, clearing the matched flag first. The host MainActivity supplies the network checks,
 * toasts and helpers that switch between the three state views.
 */
package com.welnoto.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnoto.R;
import com.welnoto.adapter.MoodsAdapter;
import com.welnoto.bean.ProductBean;
import com.welnoto.customview.CoinTreeHeader;
import com.welnoto.customview.SpacesItemDecoration;
import com.welnoto.listener.OnCdtyLoadMoreListener;
import com.welnoto.ui.CommodityActivity;
import com.welnoto.ui.MainActivity;
import com.welnoto.util.DialogLoadingUtil;
import com.welnoto.util.NetUtil;
import com.welnoto.util.OKHttpUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 功能描述：爆款推荐fragment
 */
public class HotRecommendFragment extends BaseLazyMainFragment implements BaseQuickAdapter.RequestLoadMoreListener{
    public static final String TAG = "HotRecommendFragment_tag";
    //当前加载更多所属数据的页数（第page页）
    private int dataPage = 1;
    //记录itemRecyclerView中空数据布局（从布局文件inflate得到）
    private View emptyView;
    //emptyView中空数据的图片
    private ImageView ivEmptyImage;
    //emptyView中空数据提示文字
    private TextView emptyDir;
    //主界面
    public MainActivity host;
    //itemRecyclerView的adapter
    private MoodsAdapter adapter;
    //商品列表
    private RecyclerView rlvContent;
    //主界面的view引用
    private View contentView;
    //刷新控件
    private PtrFrameLayout ptrFrameLayout;
    //刷新头部
    private CoinTreeHeader coinTreeHeader;
    //标题栏
    @BindView(R.id.headerview_fg_hotcommend) View headerView;
    //有网时显示的内容
    @BindView(R.id.ll_act_hot_hasnet) LinearLayout llHasNet;
    //无网络提醒视图
    @BindView(R.id.rl_no_net) View noNet;
    //无网络提醒文字提示
    @BindView(R.id.tv_no_net_dir) TextView tvNoNetDir;
    @BindView(R.id.rl_act_hot_parent) RelativeLayout rlParent;
    //服务器错误时显示的内容
    @BindView(R.id.ll_act_hot_error) View llServerError;
    //是否第一次加载商品数据
    private boolean isFirstload = true;
    //是否为刷新请求
    private boolean isRefreshing = false;
    //是否为重新加载请求
    private boolean isRepeatLoad = false;
    //是否为加载更多请求
    private boolean isLoadingMore = false;
    //加载更多时，网络不可用所需
    private boolean isNoNetAtLoadMore = false;
    //界面重新显示时刷新数据所需
    private boolean isDataBackRefreshed = false;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be attached to MainActivity; any other activity
        // throws ClassCastException here.
        host = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding and every init method below look up views inside contentView, so it must be
        // inflated first.
        contentView = inflater.inflate(R.layout.fragment_hot_recommend, container, false);
        ButterKnife.bind(this, contentView);
        initHeaderView();
        initView();
        // Creates the adapter, so it has to run before initAdapter attaches it and before the
        // refresh handler reads it.
        initPtrFrameLayout();
        initView();
        initAdapter();
        // Only sets which view is visible; the first request waits for initLazyView.
        chechNetAviable();
        return contentView;
    }

    private void initView() {
        rlvContent = (RecyclerView) contentView.findViewById(R.id.rlv_hot_act_content);
        // Two spans per row, scrolling vertically.
        rlvContent.setLayoutManager(new GridLayoutManager(host, 2, GridLayoutManager.VERTICAL,false));
        //条目间距
        rlvContent.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 1));
        // Inflated against the RecyclerView's parent only to get layout params; it is not
        // attached.
        emptyView = host.getLayoutInflater().inflate(R.layout.empty_layout, (ViewGroup) rlvContent.getParent(), false);
        ivEmptyImage = (ImageView) emptyView.findViewById(R.id.iv_empty_image);
        ivEmptyImage.setImageResource(R.mipmap.letdb_ic_commodity_none);
        emptyDir = (TextView) emptyView.findViewById(R.id.tv_empty_dir);
        emptyDir.setText(R.string.no_product_dir);
    }

    private void initHeaderView(){
        TextView tvTitle= (TextView) headerView.findViewById(R.id.tv_headerview_title);
        tvTitle.setText("爆款推荐");
        tvTitle.setTextColor(ContextCompat.getColor(host,R.color.black));
    }

    private void initPtrFrameLayout() {
        adapter = new MoodsAdapter(host,null);
        ptrFrameLayout = (PtrFrameLayout) contentView.findViewById(R.id.ptrfl_act_hot);
        //设置头部视图
        coinTreeHeader = new CoinTreeHeader(host);
        ptrFrameLayout.setHeaderView(coinTreeHeader);
        ptrFrameLayout.addPtrUIHandler(coinTreeHeader);
        ptrFrameLayout.setEnabledNextPtrAtOnce(true);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // When the host reports no network, the header is closed at once instead of
                // waiting for a response.
                if (host.toastNetDisAble(host)) {
                    ptrFrameLayout.refreshComplete();
                    return;
                }
                // A refresh starts only when no load-more is running. Disabling load-more stops
                // both requests from being in flight together, and dataPage goes back to 1.
                if (!adapter.isLoading()) {
                    isRefreshing = true;
                    adapter.setEnableLoadMore(false);
                    dataPage = 1;
                    getDataFromNet(dataPage);
                } else {
                    ptrFrameLayout.refreshComplete();
                    adapter.setEnableLoadMore(true);
                }
            }
        });
    }

    private void initAdapter() {
        rlvContent.addItemDecoration(new SpacesItemDecoration(1, 1, 0, 0));
        rlvContent.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this);
        adapter.setOnDataItemClickListener(new MoodsAdapter.OnDataItemClickListener() {
            @Override
            public void onDataItemClick(View itemView, int pos) {
                // Negative positions are ignored.
                if (pos >= 0) {
                    Intent intent = new Intent(host, CommodityActivity.class);
                    intent.putExtra(CommodityActivity.TAG_PRODUOCTID, adapter.getData().get(pos).getProductId());
                    host.jumpTo(intent, false);
                    host.startActivityAnim(host);
                }
            }
        });

        rlvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //在加载更多中，网络连接中断
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isNoNetAtLoadMore) {
                    adapter.loadMoreFail();
                }
            }
        });
        // Stays hidden until setResultSucceedData receives a non-empty list.
        rlvContent.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        // Delegates to initDatas, which does the first load or, on later calls, a reload of page
        // 1.
        initDatas();
    }

    private void chechNetAviable() {
        //当前网络可用
        if (NetUtil.isNetworkAvailable(host)) {
            showHasNet();
        } else {
            showNoNet();
        }
    }

    @OnClick(R.id.tv_nonet_connect)
    public void repeatConnect(View v) {
        // A request is sent only after the first load has finished. The result arrives with no
        // mode flag set, so it reaches the last branch of showHotCdtyInUI, which shows the content
        // view.
        if (NetUtil.isNetworkAvailable(host)) {
            showHasNet();
            if (!isFirstload) {
                DialogLoadingUtil.showLoadingDialog(host);
                getDataFromNet(dataPage);
            }
        } else {
            showNoNet();
        }
    }

    @OnClick(R.id.tv_server_error_repeat)
    public void repeatLoad(View v){
        // The request goes out only when the host reports the network available.
        if(!host.toastNetDisAble(host)){//网络可用
            isRepeatLoad = false;
            DialogLoadingUtil.showLoadingDialog(host);
            getDataFromNet(dataPage);
        }
    }

    /**
     * The fragment itself is passed as the first argument, matching cancelTag(this) in
     * onDestroyView.
     */
    private void getDataFromNet(int dataPage) {
        OKHttpUtil.getMoreCdtyFromNet(this,"","http://shop.example/api/hot.html", new OnCdtyLoadMoreListener() {
            @Override
            public void onSucceedLoadMoreCdty(int resultCode, String resultDesc, List<ProductBean> productBeens) {
                showHotCdtyInUI(resultCode,resultDesc,productBeens);
            }

            @Override
            public void onErrorLoadMoreCdty(String expMsg) {
                failedShowHotCdtyInUI(expMsg);
            }
        });
    }

    /**
     * The content, no-network and server-error views are exclusive states. Each of these two
     * helpers shows one of them and hides the other two.
     */
    private void showNoNet() {
        llHasNet.setVisibility(View.INVISIBLE);
        noNet.setVisibility(View.VISIBLE);
        llServerError.setVisibility(View.GONE);
    }

    private void showHasNet() {
        llHasNet.setVisibility(View.VISIBLE);
        noNet.setVisibility(View.INVISIBLE);
        llServerError.setVisibility(View.GONE);
    }

    /**
     * The first call loads page 1 behind a loading dialog. Without a network it marks the first
     * load as done and shows the no-network view, so a later retry goes through the non-first-load
     * path. Later calls reload page 1 only while the content is showing, with isDataBackRefreshed
     * set.
     */
    private void initDatas() {
        if (isFirstload) {
            if (NetUtil.isNetworkAvailable(host)) {
                DialogLoadingUtil.showLoadingDialog(host);
                dataPage = 1;
                getDataFromNet(dataPage);
            } else {//没网络，显示无网络界面
                isFirstload = false;
                showNoNet();
            }
        } else if (NetUtil.isNetworkAvailable(host) && llHasNet.getVisibility() == View.VISIBLE) {
            dataPage = 1;
            isDataBackRefreshed = true;
            DialogLoadingUtil.showLoadingDialog(host);
            getDataFromNet(1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //OKHttp取消本界面的所有网络请求
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void onLoadMoreRequested() {
        if (host.toastNetDisAble(host)) {//网络处于不可用状态
            // The flag is set only when the host does not handle the no-network state itself; the
            // scroll listener then marks the footer failed.
            if(!host.setLoadMoreNoNetState(rlvContent,adapter)){
                isNoNetAtLoadMore = true;
            }
        } else {
            isNoNetAtLoadMore = false;
            // A load-more during a refresh is dropped and isLoadingMore stays false, so the
            // refresh result is not treated as an extra page.
            if (!isRefreshing) {
                isLoadingMore = true;
                getDataFromNet(dataPage);
            }
        }
    }

    //显示网络请求得到的商品数据
    private void showHotCdtyInUI(int resultCode, String resultDesc, List<ProductBean> productBeens){
        DialogLoadingUtil.closeLoadingDialog(host);
        // A result code of 100 means success. A page that is empty, or that has any other code,
        // marks the footer failed instead of adding rows.
        if (isLoadingMore) {//非下拉刷新请求，加载更多请求
            isLoadingMore = false;
            adapter.loadMoreComplete();
            if (resultCode == 100) {
                if (productBeens == null || productBeens.isEmpty()) {//产品数据为空(已加载完所有数据)
                    adapter.loadMoreFail();
                } else {//产品数据非空
                    adapter.addData(productBeens);
                }
            } else {//服务器异常
                adapter.loadMoreFail();
            }
        } else if(isDataBackRefreshed){//界面重新显示后的刷新请求，服务器异常时仅提示，不切换页面
            isDataBackRefreshed = false;
            if (resultCode == 100) {
                setResultSucceedData(productBeens);
            } else {//服务器异常
               host.toast("服务器异常");
            }
        } else {//非加载更多请求
            // Example: after a pull-to-refresh, only isRefreshing is set. It is cleared, the
            // header closes and load-more is re-enabled. A code of 100 with 20 products then
            // replaces the list through setResultSucceedData.
            if (isFirstload) {
                isFirstload = false;
                showHasNet();
            } else if (isRefreshing) {
                isRefreshing = false;
                ptrFrameLayout.refreshComplete();
                adapter.setEnableLoadMore(true);
            }else if(isRepeatLoad){
                isRepeatLoad = false;
                host.hideServerErroer(llServerError,llHasNet,noNet);
            }else {
                showHasNet();
                if (ptrFrameLayout.isRefreshing()) {
                    ptrFrameLayout.refreshComplete();
                }
            }

            if (resultCode == 100) {//数据请求成功
                setResultSucceedData(productBeens);
            } else {//服务器异常
                // Any code other than 100 shows the server-error view in place of the list.
                host.showServerErroer(llServerError, llHasNet, noNet);
            }
        }

    }

    //数据请求成功显示的方式
    private void setResultSucceedData(List<ProductBean> productBeens){
        // A successful but empty response is shown the same way as a server error.
        if (productBeens == null || productBeens.isEmpty()) {//产品数据为空(成功请求，但无数据)
            host.showServerErroer(llServerError,llHasNet,noNet);
        } else {//产品数据非空
            host.showHasNet(llServerError,llHasNet,noNet);
            rlvContent.setVisibility(View.VISIBLE);
            adapter.setNewData(productBeens);
            // Marks the list as complete, so the footer reports the end instead of requesting
            // another page.
            adapter.loadMoreEnd();
            rlvContent.setVisibility(View.VISIBLE);
        }
    }

    private void failedShowHotCdtyInUI(String expMsg){
        DialogLoadingUtil.closeLoadingDialog(host);
        // Failures are handled by mode. A first load or retry writes the exception message into
        // the no-network text and shows that view. A refresh only closes the header and shows a
        // toast, keeping the current list. A load-more marks the footer failed.
        if (isFirstload) {
            isFirstload = false;
            if (tvNoNetDir != null && !TextUtils.isEmpty(expMsg)) {
                tvNoNetDir.setText(expMsg);
            }
            showNoNet();
        } else if (isRefreshing) {
            isRefreshing = false;
            ptrFrameLayout.refreshComplete();
            adapter.setEnableLoadMore(true);
            if (TextUtils.isEmpty(expMsg)) {
                host.toast("网络连接错误，请检查网络设置！");
            } else {
                host.toast(expMsg);
            }
        } else if(isLoadingMore){
            isLoadingMore = false;
            adapter.loadMoreFail();
        } else if(isRepeatLoad){
            isRepeatLoad = false;
            if (tvNoNetDir != null && !TextUtils.isEmpty(expMsg)) {
                tvNoNetDir.setText(expMsg);
            }
            showNoNet();
        }else{//客户端异常（比如：网络请求异常）
            if (ptrFrameLayout.isRefreshing()) {
                ptrFrameLayout.refreshComplete();
            }
            if (tvNoNetDir != null && !TextUtils.isEmpty(expMsg)) {
                tvNoNetDir.setText(expMsg);
            }
            showNoNet();
        }
    }

}
