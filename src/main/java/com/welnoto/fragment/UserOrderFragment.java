/*
 * Shows a paged list of orders for one order status inside a tabbed PayRecordActivity host. It
 * supports pull-to-refresh and load-more, swaps between empty, no-network and server-error views,
 * and handles per-order buttons for paying, cancelling or viewing. Every instance records its
 * status in two static maps that all instances share: tab index to status, and status to the next
 * page to request. Each load goes through getDataFromNet, which picks the status from the host's
 * current tab. Its callback hands that status to showOrderInfoVoListInUI or failedInUI, which act
 * on whether a refresh, a load-more or a plain load is running. Most paths use host without a null
 * check, so being attached to a PayRecordActivity is a precondition.
 */
package com.welnoto.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnoto.R;
import com.welnoto.adapter.OrderAdapter;
import com.welnoto.bean.OrderInfoVo;
import com.welnoto.bean.OrderInfoVoList;
import com.welnoto.customview.CoinTreeHeader;
import com.welnoto.customview.SpacesItemDecoration02;
import com.welnoto.listener.OnLogoutListener;
import com.welnoto.listener.OnOrderInfoVoListener;
import com.welnoto.ui.OrderDetailActivity;
import com.welnoto.ui.PayActivity;
import com.welnoto.ui.PayRecordActivity;
import com.welnoto.util.DialogLoadingUtil;
import com.welnoto.util.NetUtil;
import com.welnoto.util.OKHttpUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the adapter's load-more listener and as the listener for the two buttons on each order
 * item.
 */
public class UserOrderFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        OrderAdapter.OnClickCallBackListener {

    /**
     * These five views are filled in by UserOrderFragment_ViewBinding on bind and set back to null
     * on unbind. The last three are always passed together to the host's show methods, which
     * choose which one is visible.
     */
    @BindView(R.id.ptrfl_fg_userorder)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.rlv_fg_userorder)
    RecyclerView recyclerView;
    @BindView(R.id.ll_fg_userorder_nonet)
    View llNoNet;
    @BindView(R.id.tv_no_net_dir)
    TextView tvNoNetDir;
    @BindView(R.id.ll_fg_userorder_server_error)
    View llServerError;

    private View contentView;
    private CoinTreeHeader coinTreeHeader;
    private OrderAdapter adapter;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyDir;
    /**
     * Set only in onAttach, and only when the context is a PayRecordActivity; otherwise it stays
     * null.
     */
    private PayRecordActivity host;
    /**
     * Becomes true when load-more finds no network and the host's setLoadMoreNoNetState returns
     * false. It is reset to false whenever load-more runs with a network.
     */
    private boolean isNoNetAtLoadMore = false;

    /**
     * Used as the argument-bundle key for this instance's order status.
     */
    private static final String TAG = "userorder_fragment_tag";

    //每个订单状态对应的下一次请求页码，-1表示全部订单
    private static SparseIntArray nextPageByStatus = new SparseIntArray();

    //每个页面下标对应的订单状态，状态为-1,0,1,4,5
    private static SparseIntArray statusByTab = new SparseIntArray();

    /**
     * The status passed here is read back in onCreate and again in onDestroy.
     */
    public static UserOrderFragment newInstance(int orderStatus) {
        UserOrderFragment instance = new UserOrderFragment();
        Bundle args = new Bundle();
        args.putInt(TAG, orderStatus);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundleArguments = getArguments();
        if (bundleArguments != null) {
            // A missing key yields -1, the all-orders status.
            int orderStatus = bundleArguments.getInt(TAG, -1);
            // The maps are static and keyed by status, so instances with the same status share one
            // page counter, and creating one resets it to 1.
            nextPageByStatus.put(orderStatus, 1);
            // Fixes the tab order -1, 0, 1, 4, 5 at indices 0 to 4. Any other status gets no tab
            // entry, so lookups by tab fall back to the default value.
            if (orderStatus == -1) {
                statusByTab.put(0, orderStatus);
            } else if (orderStatus == 0) {
                statusByTab.put(1, orderStatus);
            } else if (orderStatus == 1) {
                statusByTab.put(2, orderStatus);
            } else if (orderStatus == 4) {
                statusByTab.put(3, orderStatus);
            } else if (orderStatus == 5) {
                statusByTab.put(4, orderStatus);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the context is another activity, host stays null and later calls on it will fail.
        if (context instanceof PayRecordActivity) {
            host = (PayRecordActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_user_order_layout, container, false);
        ButterKnife.bind(this, contentView);
        // Both init methods use the bound views, so they must run after ButterKnife.bind.
        initPtrFramelayout();
        initRecyclerView();

        return contentView;
    }

    /**
     * 初始化下拉刷新控件
     */
    private void initPtrFramelayout() {
        coinTreeHeader = new CoinTreeHeader(getActivity());
        //水平滑动时不触发下拉刷新
        ptrFrameLayout.disableWhenHorizontalMove(true);

        ptrFrameLayout.setHeaderView(coinTreeHeader);//此View将显示出下拉刷新效果
        // The header is added both as the header view and as a UI handler, so it receives the pull
        // and refresh progress it draws.
        ptrFrameLayout.addPtrUIHandler(coinTreeHeader);

        ptrFrameLayout.setEnabledNextPtrAtOnce(true);//允许立即进行下一次下拉刷新

        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With no network, the refresh is ended at once so the header does not stay
                // spinning.
                if (host != null) {
                    boolean isDisable = host.toastNetDisAble(host);
                    if (isDisable) {
                        ptrFrameLayout.refreshComplete();
                        return;
                    }
                }

                int currentPage = host.getCurrentPage();
                // SparseIntArray.get without a default returns 0 for an unmapped tab, which is the
                // status 0 key.
                int orderStatus = statusByTab.get(currentPage);
                //不同状态的页码,每次下拉页面都将第一页的全部数据刷新显示
                if (!adapter.isLoading()) {
                    nextPageByStatus.put(orderStatus, 1);
                    getDataFromNet(1);
                    //禁止刷新时上拉加载更多
                    adapter.setEnableLoadMore(false);
                } else {
                    //禁止在上拉加载时刷新
                    ptrFrameLayout.refreshComplete();
                    adapter.setEnableLoadMore(true);
                }
            }
        });
    }

    /**
     * 初始化RecyclerView相关控件
     */
    private void initRecyclerView() {
        // Inflated with the recycler's parent only to get layout params. It is not attached here;
        // the adapter shows it later through setEmptyView.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout,
                (ViewGroup) recyclerView.getParent(), false);
        emptyImage = emptyView.findViewById(R.id.iv_empty_image);
        emptyDir = emptyView.findViewById(R.id.tv_empty_dir);
        emptyImage.setImageResource(R.mipmap.letdb_ic_empty_order);
        emptyDir.setText(R.string.empty_order_dir);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter starts with no data, and each response fills or replaces its list.
        adapter = new OrderAdapter(host, null);
        adapter.setFragment(this);//将fragment传给adapter
        adapter.setClickCallBackListener(this);//监听item中按钮

        // Passing recyclerView lets the adapter trigger onLoadMoreRequested when the list is
        // scrolled to its end.
        adapter.setOnLoadMoreListener(this, recyclerView);//添加上拉加载更多
        recyclerView.setAdapter(adapter);
        int rightSpace = getResources().getDimensionPixelSize(R.dimen.padding_horizontal);
        recyclerView.addItemDecoration(new SpacesItemDecoration02(0, 0, 0, rightSpace));

        adapter.setDataItemClickListener(new OrderAdapter.OnDataItemClickListener() {
            @Override
            public void onDataItemClick(View view, int pos, OrderInfoVo orderInfoVo) {
                // Skips a negative position so no detail screen opens without a valid item.
                if (pos >= 0) {
                    Intent intent = new Intent(host, OrderDetailActivity.class);
                    intent.putExtra(OrderDetailActivity.TAG, orderInfoVo.getOrderId());
                    startActivity(intent);
                    host.startActivityAnim(host);
                }
            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Only chooses which state view is visible on first show; the data itself is loaded in
        // onSupportVisible.
        if (NetUtil.isNetworkAvailable(host)) {
            host.showHasNet(llServerError, ptrFrameLayout, llNoNet);
        } else {
            host.showNoNet(llServerError, ptrFrameLayout, llNoNet);
        }

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (NetUtil.isNetworkAvailable(host)) {
            // Runs every time the fragment becomes visible, so switching back to a tab reloads its
            // first page. With no network, nothing is requested.
            getDataFromNet(1);//从第一页开始获取数据
        }
    }

    /**
     * 网络访问获取订单列表信息逻辑
     */
    private void getDataFromNet(int page) {
        // The status comes from the host's current tab, not from this instance's own argument. An
        // unmapped tab falls back to -1.
        int currentPage = host.getCurrentPage();
        int orderStatus = statusByTab.get(currentPage, -1);

        //只有非刷新和加载时才显示加载提示框
        if (!ptrFrameLayout.isRefreshing() && !adapter.isLoading()) {
            // Refresh and load-more show their own indicators, so the dialog is only for plain
            // loads and retries.
            DialogLoadingUtil.showLoadingDialog(host);
        }
        // A load of page 1 restarts the counter for this status, whatever path called it.
        if (page == 1) {
            nextPageByStatus.put(orderStatus, 1);
        }

        // page is always sent. status is left out for -1, the all-orders case.
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        if (orderStatus != -1) {
            params.put("status", String.valueOf(orderStatus));
        }

        // orderStatus is captured here at request time, so the reply is filed under the status it
        // was asked for. Both callbacks close the loading dialog before updating the UI.
        OKHttpUtil.getOrderListFromServer(this, params, "https://shop.example/api/orderList.html", new
                OnOrderInfoVoListener() {
                    @Override
                    public void onSucceedLoadOrderInfoList(int resultCode, String resultDesc, OrderInfoVoList
                            orderInfoVoList) {
                        DialogLoadingUtil.closeLoadingDialog(host);
                        showOrderInfoVoListInUI(orderStatus, resultCode, resultDesc, orderInfoVoList);
                    }

                    @Override
                    public void onErrorLoadOrderInfoList(String expMsg) {
                        DialogLoadingUtil.closeLoadingDialog(host);

                        failedInUI(expMsg);
                    }
                });
    }

    /**
     * Retry button on the server-error view; it reloads page 1 without checking the network first.
     */
    @OnClick(R.id.tv_server_error_repeat)
    public void repeatLoad(View view) {
        getDataFromNet(1);
    }

    @OnClick(R.id.tv_nonet_connect)
    public void repeatConnectNet(View view) {
        // Retry button on the no-network view; it does nothing while there is still no network.
        if (NetUtil.isNetworkAvailable(host)) {
            getDataFromNet(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLoadMoreRequested() {
        // toastNetDisAble returns true when there is no network. In that case the host updates the
        // load-more footer and no request is sent.
        if (host.toastNetDisAble(host)) {
            boolean netDisableIn = host.setLoadMoreNoNetState(recyclerView, adapter);
            if (!netDisableIn) {
                isNoNetAtLoadMore = true;
            }
        } else {
            isNoNetAtLoadMore = false;
            // Load-more is ignored while a refresh is running, so the two never update the list at
            // the same time.
            if (!ptrFrameLayout.isRefreshing()) {
                int currentPage = host.getCurrentPage();
                int orderStatus = statusByTab.get(currentPage);
                //不同状态的页码
                int nextPage = nextPageByStatus.get(orderStatus);

                getDataFromNet(nextPage);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Removes this instance's status from both static maps. Another instance with the same status
     * loses its entries too, because they share the keys.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Bundle bundle = getArguments();
        if (bundle != null) {
            nextPageByStatus.delete(bundle.getInt(TAG));
            // indexOfValue finds the first tab mapped to this status, and removeAt deletes that
            // entry by its index.
            int index = statusByTab.indexOfValue(bundle.getInt(TAG));
            if (index >= 0) {
                statusByTab.removeAt(index);
            }
        }
    }

    /**
     * 获取服务器订单信息成功处理的业务，用于显示在UI上
     *
     * @param orderStatus   请求时的订单状态，下一页页码记在它名下
     * @param resultCode    返回码
     * @param resultDesc    返回码描述
     * @param orderInfoVoList 返回的数据类
     */
    private void showOrderInfoVoListInUI(int orderStatus, int resultCode, String resultDesc, OrderInfoVoList orderInfoVoList) {
        // Code 100 is the success path, and 109 forces a logout. Any other code is treated as a
        // server error.
        if (resultCode == 100) {
            host.showHasNet(llServerError, ptrFrameLayout, llNoNet);

            // A missing body during a refresh only raises a toast if orders are already shown;
            // with an empty list, the server-error view appears. During load-more, the footer
            // shows a failure.
            if (orderInfoVoList == null) {
                if (ptrFrameLayout.isRefreshing()) {
                    ptrFrameLayout.refreshComplete();

                    int size = adapter.getData().size();
                    if (size > 0) {//只有当适配器数据集大于0的时候才弹出toast，提醒服务器出错
                        host.toast("服务器错误");
                    } else {
                        host.showServerErroer(llServerError, ptrFrameLayout, llNoNet);
                    }
                } else if (adapter.isLoading()) {
                    adapter.loadMoreFail();
                } else {
                    host.showServerErroer(llServerError, ptrFrameLayout, llNoNet);
                }

            } else if (orderInfoVoList.getOrderInfoList() != null && orderInfoVoList
                    .getOrderInfoList().size() != 0) {
                int page = orderInfoVoList.getPage();
                int totalPage = orderInfoVoList.getTotalPage();
                List<OrderInfoVo> orderInfoVos = orderInfoVoList.getOrderInfoList();

                // The status key is the one the request was sent with, so an answer that arrives
                // after a switch to another tab keeps to its own status's counter.
                // Refresh and the first load replace the list, and load-more appends to it. In
                // every case the stored next page becomes page + 1 unless this was the last page.
                // For example, page 2 of 5 stores 3, while page 5 of 5 ends load-more and leaves
                // the counter unchanged.
                if (ptrFrameLayout.isRefreshing()) {
                    ptrFrameLayout.refreshComplete();

                    adapter.setNewData(orderInfoVos);
                    if (page >= totalPage) {
                        adapter.loadMoreEnd();
                    } else {
                        ++page;
                        nextPageByStatus.put(orderStatus, page);
                    }

                } else if (adapter.isLoading()) {
                    // loadMoreComplete ends the current load-more, and loadMoreEnd then switches
                    // the footer to no more data on the last page.
                    adapter.addData(orderInfoVos);
                    adapter.loadMoreComplete();

                    if (page >= totalPage) {
                        adapter.loadMoreEnd();
                    } else {
                        ++page;
                        nextPageByStatus.put(orderStatus, page);
                    }

                } else {
                    adapter.setNewData(orderInfoVos);
                    if (page >= totalPage) {
                        adapter.loadMoreEnd();//禁止上拉加载更多
                    } else {
                        ++page;
                        nextPageByStatus.put(orderStatus, page);
                    }
                }

            } else {//后台返回数据集为空
                // An empty result on a refresh or a plain load shows the empty view with the text
                // for the current tab. An empty page during load-more simply ends load-more.
                if (ptrFrameLayout.isRefreshing()) {
                    ptrFrameLayout.refreshComplete();

                    setEmptyDir();
                    adapter.setNewData(null);//清掉上次的订单(如刚取消的)，空视图才会显示
                    adapter.setEmptyView(emptyView);
                } else if (adapter.isLoading()) {
                    adapter.loadMoreEnd();
                } else {
                    setEmptyDir();
                    adapter.setNewData(null);//清掉上次的订单(如刚取消的)，空视图才会显示
                    adapter.setEmptyView(emptyView);
                }
            }
        } else if (resultCode == 109) {//异地登录
            // The running refresh or load-more indicator is ended before the host forces the
            // logout.
            if (ptrFrameLayout.isRefreshing()) {
                ptrFrameLayout.refreshComplete();
            } else if (adapter.isLoading()) {
                adapter.loadMoreFail();
            }

            host.logoutForced(host);
        } else {
            // For other codes, a refresh keeps the current list and shows the server's description
            // as a toast. A plain load shows the server-error view instead.
            if (ptrFrameLayout.isRefreshing()) {
                ptrFrameLayout.refreshComplete();

                host.toast(resultDesc);
            } else if (adapter.isLoading()) {
                adapter.loadMoreFail();
            } else {
                host.showServerErroer(llServerError, ptrFrameLayout, llNoNet);
            }
        }
    }

    /**
     * 为空时设置空字符描述
     */
    private void setEmptyDir() {
        // Index order matches the tab order set in onCreate: tab 3 is status 4, so it gets the
        // status-4 text. Indices outside 0 to 4 keep the previous text.
        int currentPage = host.getCurrentPage();
        if (currentPage == 0) {
            emptyDir.setText(R.string.empty_order_dir);
        } else if (currentPage == 1) {
            emptyDir.setText(R.string.empty_order_0_dir);
        } else if (currentPage == 2) {
            emptyDir.setText(R.string.empty_order_1_dir);
        } else if (currentPage == 3) {
            emptyDir.setText(R.string.empty_order_4_dir);
        } else if (currentPage == 4) {
            emptyDir.setText(R.string.empty_order_5_dir);
        }
    }

    /**
     * onError回调的业务，用于UI显示
     *
     * @param expMsg 异常描述消息
     */
    private void failedInUI(String expMsg) {
        // Follows the same rules as a missing body, but uses the no-network view, whose text is
        // set to the error message.
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();

            int size = adapter.getData().size();
            if (size > 0) {
                host.toast(expMsg);
            } else {
                tvNoNetDir.setText(expMsg);
                host.showNoNet(llServerError, ptrFrameLayout, llNoNet);
            }
        } else if (adapter.isLoading()) {
            adapter.loadMoreFail();
        } else {
            tvNoNetDir.setText(expMsg);
            host.showNoNet(llServerError, ptrFrameLayout, llNoNet);
        }
    }

    @Override
    public void onClickLeftBtn(int pos, OrderInfoVo orderInfoVo) {
        // Only an unpaid order (status 0) reacts; it opens the payment screen with the whole order
        // object.
        boolean isDisable = host.toastNetDisAble(host);
        if (!isDisable) {
            int orderStatus = orderInfoVo.getStatus();
            if (orderStatus == 0) {//为未支付时，跳转到支付界面
                Intent intent = new Intent(host, PayActivity.class);
                intent.putExtra(PayActivity.TAG, orderInfoVo);
                host.jumpTo(intent, false);
                host.startActivityAnim(host);
            }
        }
    }

    @Override
    public void onClickRightBtn(int pos, OrderInfoVo orderInfoVo) {
        // Status 0 cancels the order. Statuses 1, 2, 3 and 5 open the detail screen, while 4 and
        // any other status do nothing.
        boolean isDisable = host.toastNetDisAble(host);
        if (!isDisable) {
            int orderStatus = orderInfoVo.getStatus();
            if (orderStatus == 0) {//为未付款时，点击按钮为“取消订单”
                // On success this dialog stays up, because the page-1 reload below closes it in
                // its own callback.
                DialogLoadingUtil.showLoadingDialog(host);

                Map<String, String> orderMap = new HashMap<>();
                orderMap.put("orderId", String.valueOf(orderInfoVo.getOrderId()));

                OKHttpUtil.cancelOrderFromServer(UserOrderFragment.this, orderMap,
                        "https://shop.example/api/cancleOrder.html",
                        new OnLogoutListener() {
                            @Override
                            public void onSucceedLogout(int resultCode, String resultDesc) {
                                // Success reloads page 1 so the list shows the order's new state.
                                // Failure closes the dialog and shows the server's description.
                                if (resultCode == 100) {
                                    getDataFromNet(1);
                                } else {
                                    DialogLoadingUtil.closeLoadingDialog(host);

                                    host.toast(resultDesc);
                                }
                            }

                            @Override
                            public void onErrorLogout(String expMg) {
                                DialogLoadingUtil.closeLoadingDialog(host);

                                host.toast(expMg);
                            }
                        });
            } else if (orderStatus == 1) {//为已付款时，点击按钮为“去查看”
                jumptoOrderDetailAct(orderInfoVo);
            } else if (orderStatus == 2) {//为已接单时，点击按钮为“去查看”
                jumptoOrderDetailAct(orderInfoVo);
            } else if (orderStatus == 3) {//为已派单时，点击按钮为“去查看”
                jumptoOrderDetailAct(orderInfoVo);
            } else if (orderStatus == 5) {//为已评价时，点击按钮为“去查看”
                jumptoOrderDetailAct(orderInfoVo);
            }
        }
    }

    /**
     * 跳转到订单详情页
     *
     * @param orderInfoVo 订单信息
     */
    private void jumptoOrderDetailAct(OrderInfoVo orderInfoVo) {
        // Opens the same detail screen as tapping the item, passing only the order id.
        Intent intent = new Intent(host, OrderDetailActivity.class);
        intent.putExtra(OrderDetailActivity.TAG, orderInfoVo.getOrderId());
        startActivity(intent);
        host.startActivityAnim(host);
    }
}
