/*
 * Shows one order fetched from the server by its id, and lets the user pay or cancel while the
 * order is unpaid. onCreate binds the views, reads the order id from the intent or the saved
 * state, then checks the network before calling getDataFromNet. That request answers through
 * showOrderDetailInUI or failedShowOrderDetail. Both close the loading dialog, end any
 * pull-to-refresh and choose between a toast and a full-screen panel. The fields mOrderInfoVo and
 * prodcutId stay empty until a load with data succeeds, and the click handlers check them first;
 * isDataRefreshed marks a reload that follows a cancel.
 */
package com.welnoto.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welnoto.R;
import com.welnoto.bean.OrderInfoVo;
import com.welnoto.listener.OnLogoutListener;
import com.welnoto.listener.OnOrderDetailListener;
import com.welnoto.util.DialogLoadingUtil;
import com.welnoto.util.NetUtil;
import com.welnoto.util.OKHttpUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class OrderDetailActivity extends BaseSupportActivity {

    /**
     * Also the intent extra key the order id is read from; if the extra is missing, orderId
     * becomes -1.
     */
    public static final String TAG = "order_detail_act_tag";

    /**
     * The no-network view, the server-error view and ptrFrameLayout are always passed together, in
     * that order, to showNoNet, showServerErroer and showHasNet to switch which one shows.
     */
    @BindView(R.id.ll_act_orderdetail_nonet)
    View llNoNet;
    @BindView(R.id.tv_no_net_dir)
    TextView tvNoNetDir;
    @BindView(R.id.ll_act_orderdetail_server_error)
    View llServerError;
    @BindView(R.id.ptrfl_act_orderdetail)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.ll_act_orderdetail_content_parent)
    LinearLayout llContentParent;
    @BindView(R.id.iv_act_orderdetail_product_image)
    ImageView ivProductImage;
    @BindView(R.id.iv_act_orderdetail_product_dir)
    TextView tvProductDir;
    @BindView(R.id.iv_act_orderdetail_per_price)
    TextView tvPerPrice;
    @BindView(R.id.iv_act_orderdetail_buy_count)
    TextView tvBuyCount;
    @BindView(R.id.tv_act_orderdetail_orderid)
    TextView tvOrderId;
    @BindView(R.id.tv_act_orderdetail_pay_time)
    TextView tvPayTime;
    @BindView(R.id.rl_act_orderdetail_freight_container)
    RelativeLayout rlFreightContainer;
    @BindView(R.id.tv_act_orderdetail_freight)
    TextView tvFreight;
    @BindView(R.id.ll_act_orderdetail_dispatch_container)
    LinearLayout llDispatchContainer;
    @BindView(R.id.tv_act_orderdetail_express)
    TextView tvExpress;
    @BindView(R.id.tv_act_orderdetail_express_id)
    TextView tvExpressNum;
    @BindView(R.id.ll_act_orderdetail_recieverinfo_container)
    LinearLayout llRecieverInfoContainer;
    @BindView(R.id.tv_act_orderdetail_reciever_name)
    TextView tvRecieverName;
    @BindView(R.id.tv_act_orderdetail_reciever_phone)
    TextView tvRecieverPhone;
    @BindView(R.id.tv_act_orderdetail_reciever_area)
    TextView tvRecieverArea;
    @BindView(R.id.tv_act_orderdetail_pay_dir)
    TextView tvPayDir;
    @BindView(R.id.tv_act_orderdetail_paymoney)
    TextView tvPayedMoney;
    @BindView(R.id.tv_act_orderdetail_status)
    TextView tvOrderStatusDir;
    @BindView(R.id.tv_act_orderdetail_btn_left)
    TextView tvBtnLeft;
    @BindView(R.id.tv_act_orderdetail_btn_right)
    TextView tvBtnRight;

    /**
     * Set from the intent or saved state, and replaced by the server's id after a load that
     * returns one; sent as the "orderId" string parameter of both requests.
     */
    private Long orderId;
    /**
     * Stays -1 until a successful load with data; doProdcutDetail treats -1 as "not loaded yet".
     */
    private Long prodcutId = -1L;
    /**
     * True only between a successful cancel and the answer to the reload it starts. It makes that
     * answer show as a toast instead of a full-screen panel, and it is reset once used.
     */
    private boolean isDataRefreshed = false;
    /**
     * Null until the first load with data; both bottom-button handlers do nothing useful while it
     * is null.
     */
    private OrderInfoVo mOrderInfoVo;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        initHeaderView();
        // Views must be bound before the toolbar is set up, and orderId must be read before
        // checkNetAvalible, because the request sends it.
        initDataFromIntent(savedInstanceState);
        checkNetAvalible();
    }

    private void checkNetAvalible() {
        if (NetUtil.isNetworkAvailable(this)) {
            //有网络
            llContentParent.setVisibility(View.INVISIBLE);
            getDataFromNet();
        } else {
            //无网络
            showNoNet(llServerError, ptrFrameLayout, llNoNet);
        }
    }

    private void initDataFromIntent(Bundle savedInstanceState) {
        intent = getIntent();
        // A null bundle means a fresh launch; on re-creation the id comes back from the "orderId"
        // entry written in onSaveInstanceState.
        if (savedInstanceState == null) {
            orderId = intent.getLongExtra(TAG, -1);
        } else {
            orderId = savedInstanceState.getLong("orderId");
        }
    }

    private void initHeaderView() {
        // The toolbar's navigation click closes this screen and plays the back animation.
        initToolbar(R.id.toolbar, R.string.order_detail, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                backActivityAnim(OrderDetailActivity.this);
            }
        });
    }

    @OnClick(R.id.btn_use_network)
    public void repeatConnectNet(View view) {
        // Retry button on the no-network panel; it does nothing while the device is still offline.
        if (NetUtil.isNetworkAvailable(this)) getDataFromNet();
    }

    @OnClick(R.id.ll_act_orderdetail_server_error)
    public void repeatLoadInServerError(View view) {
        // Tapping the server-error panel retries when online, otherwise switches to the no-network
        // panel.
        if (NetUtil.isNetworkAvailable(this)) getDataFromNet();
        else showNoNet(llServerError, ptrFrameLayout, llNoNet);
    }

    @OnClick(R.id.iv_act_orderdetail_product_image)
    public void doProdcutDetail(View view) {
        // The Long is unboxed and compared with -1, the value it holds until data has loaded.
        if (prodcutId == -1) {
            toast("请检查数据是否加载完成");
        } else {
            Intent intent = new Intent(this, CommodityActivity.class);
            intent.putExtra(CommodityActivity.TAG_PRODUOCTID, prodcutId);
            startActivity(intent);
            startActivityAnim(this);
        }
    }

    @OnClick(R.id.tv_act_orderdetail_btn_left)
    public void doImmdetaitelyPayOrSign(View view) {
        if (mOrderInfoVo == null) {
            toast("请检查数据是否加载完成");
        } else {
            int status = mOrderInfoVo.getStatus();
            // Only status 0 (awaiting payment) acts; for any other status the left button does
            // nothing here.
            if (status == 0) {
                //立即付款
                Intent intent = new Intent(this, PayActivity.class);
                // Passes the whole loaded order as an extra, so OrderInfoVo must be Serializable
                // or Parcelable for this putExtra overload to accept it.
                intent.putExtra(PayActivity.TAG, mOrderInfoVo);
                startActivity(intent);
                startActivityAnim(this);
            }
        }
    }

    @OnClick(R.id.tv_act_orderdetail_btn_right)
    public void doBtnRight(View view) {
        // Cancelling needs both the id and loaded data, and only applies at status 0.
        if (orderId != null && mOrderInfoVo != null) {
            int status = mOrderInfoVo.getStatus();
            if (status == 0) {
                //取消订单
                DialogLoadingUtil.showLoadingDialog(this);
                Map<String, String> params = new HashMap<>();
                params.put("orderId", String.valueOf(orderId));
                OKHttpUtil.cancelOrderFromServer(this, params, "https://shop.example/api/cancleOrder.html", new OnLogoutListener() {
                    @Override
                    public void onSucceedLogout(int resultCode, String resultDesc) {
                        // Code 100 is success. The loading dialog stays open here and is closed
                        // when the reload answers in showOrderDetailInUI; isDataRefreshed makes
                        // that answer appear as a toast.
                        if (resultCode == 100) {
                            isDataRefreshed = true;
                            getDataFromNet();
                        } else {
                            DialogLoadingUtil.closeLoadingDialog(OrderDetailActivity.this);
                            toast(resultDesc);
                        }
                    }

                    @Override
                    public void onErrorLogout(String expMg) {
                        DialogLoadingUtil.closeLoadingDialog(OrderDetailActivity.this);
                        toast(expMg);
                    }
                });
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that initDataFromIntent reads back.
        outState.putLong("orderId", orderId);
    }

    /**
     * 从网络获取数据
     */
    private void getDataFromNet() {
        // During a pull-to-refresh the header already shows progress, so a dialog appears only for
        // first loads, retries and reloads after a cancel.
        if (!ptrFrameLayout.isRefreshing()) {
            //只有不是PTR手势刷新的时候才加载Dialog
            DialogLoadingUtil.showLoadingDialog(this);
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        OKHttpUtil.getOrderDetailFromServer(this, params, "https://shop.example/api/orderDetail.html", new OnOrderDetailListener() {
            @Override
            public void onSucceedLoadOrderDetail(int resultCode, String resultDesc, OrderInfoVo orderInfoVo) {
                // Content is made visible in both callbacks, whatever the outcome, so the panels
                // chosen next decide what the user sees.
                llContentParent.setVisibility(View.VISIBLE);
                showOrderDetailInUI(resultCode, resultDesc, orderInfoVo);
            }

            @Override
            public void onErrorLoadOrderDetail(String expMsg) {
                llContentParent.setVisibility(View.VISIBLE);
                failedShowOrderDetail(expMsg);
            }
        });
    }

    /**
     * The result code drives the branch: 100 means a normal answer, 109 forces a logout, and
     * anything else is an error. In each non-logout case an active pull-to-refresh wins (finish it
     * and toast), then a reload after a cancel (clear the flag and toast). Otherwise the
     * full-screen server-error panel replaces the page. Example: after a cancel the server returns
     * 100 with the order, the flag is cleared and the page is redrawn with status 3.
     */
    private void showOrderDetailInUI(int resultCode, String resultDesc, OrderInfoVo orderInfoVo) {
        DialogLoadingUtil.closeLoadingDialog(this);
        if (resultCode == 100) {
            //正常
            if (orderInfoVo == null) {
                //用户无数据
                if (ptrFrameLayout.isRefreshing()) {
                    ptrFrameLayout.refreshComplete();
                    toast(resultDesc);
                } else if (isDataRefreshed) {
                    isDataRefreshed = false;
                    toast(resultDesc);
                } else {
                    showServerErroer(llServerError, ptrFrameLayout, llNoNet);
                }
            } else {
                //有数据
                if (ptrFrameLayout.isRefreshing()) {
                    ptrFrameLayout.refreshComplete();
                } else if (isDataRefreshed) {
                    isDataRefreshed = false;
                }
                showHasNet(llServerError, ptrFrameLayout, llNoNet);
                // Stored before rendering so the product, pay and cancel handlers see the loaded
                // order.
                prodcutId = orderInfoVo.getProductId();
                mOrderInfoVo = orderInfoVo;
                // Keeps the current id when the server omits one.
                if (orderInfoVo.getOrderId() != null) {
                    orderId = orderInfoVo.getOrderId();
                }
                setOrderInfoVoToView(orderInfoVo);
            }
        } else if (resultCode == 109) {
            //账号异常
            if (ptrFrameLayout.isRefreshing()) {
                ptrFrameLayout.refreshComplete();
            } else if (isDataRefreshed) {
                isDataRefreshed = false;
            }
            logoutForced(this);
        } else {
            if (ptrFrameLayout.isRefreshing()) {
                ptrFrameLayout.refreshComplete();
                toast(resultDesc);
            } else if (isDataRefreshed) {
                isDataRefreshed = false;
                toast(resultDesc);
            } else {
                showServerErroer(llServerError, ptrFrameLayout, llNoNet);
            }
        }
    }

    /**
     * Follows the same order as showOrderDetailInUI. Only a first load or retry that fails puts
     * the message into the no-network panel's text and shows that panel.
     */
    private void failedShowOrderDetail(String expMag) {
        DialogLoadingUtil.closeLoadingDialog(this);
        if (ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
            toast(expMag);
        } else if (isDataRefreshed) {
            isDataRefreshed = false;
            toast(expMag);
        } else {
            tvNoNetDir.setText(expMag);
            showNoNet(llServerError, ptrFrameLayout, llNoNet);
        }
    }

    private void setOrderInfoVoToView(OrderInfoVo orderInfoVo) {
        String productImg = orderInfoVo.getProductImg();
        // The image name is appended to a fixed base address; the same drawable is used as
        // placeholder and on error.
        Glide.with(this).load("https://images.example/pic/" + productImg).crossFade().placeholder(R.mipmap.picture_loading_failed)
                .error(R.mipmap.picture_loading_failed).fitCenter().into(ivProductImage);

        tvOrderId.setText(String.valueOf(orderInfoVo.getOrderId()));
        tvPayTime.setText("下单时间：" + orderInfoVo.getCreateTime());
        tvProductDir.setText(orderInfoVo.getProductName());
        tvBuyCount.setText("x" + orderInfoVo.getNum());
        tvPerPrice.setText("￥" + orderInfoVo.getPrice());
        int status = orderInfoVo.getStatus();
        // Runs before the status branch, so statuses 4 and 5 then force both containers visible
        // even when their fields are empty. Other statuses keep what showHasExpressStatus decided.
        showHasExpressStatus(orderInfoVo);
        // Handles statuses 0 to 5; any other value leaves the status text, price and buttons as
        // they were. Only 0 and 4 show the two bottom buttons.
        if (status == 0) {
            //待付款
            tvOrderStatusDir.setText("待付款");
            tvPayDir.setText(R.string.need_pay_dir);
            rlFreightContainer.setVisibility(View.VISIBLE);
            setFreight(orderInfoVo);
            tvPayedMoney.setText("￥" + orderInfoVo.getTotal());
            tvBtnLeft.setVisibility(View.VISIBLE);
            tvBtnRight.setVisibility(View.VISIBLE);
            tvBtnLeft.setText("立即支付");
            tvBtnRight.setText("取消订单");
        } else if (status == 1) {
            //待发货
            tvOrderStatusDir.setText("待发货");
            tvPayDir.setText(R.string.had_payed);
            rlFreightContainer.setVisibility(View.VISIBLE);
            setFreight(orderInfoVo);
            tvPayedMoney.setText("￥" + orderInfoVo.getTotal());
            tvBtnLeft.setVisibility(View.INVISIBLE);
            tvBtnRight.setVisibility(View.INVISIBLE);
        } else if (status == 2) {
            //已退款
            tvOrderStatusDir.setText("已退款");
            rlFreightContainer.setVisibility(View.VISIBLE);
            tvPayDir.setText(R.string.had_payed);
            setFreight(orderInfoVo);
            tvPayedMoney.setText("￥" + orderInfoVo.getTotal());
            tvBtnLeft.setVisibility(View.INVISIBLE);
            tvBtnRight.setVisibility(View.INVISIBLE);
        } else if (status == 3) {
            //订单已取消
            tvOrderStatusDir.setText("订单已取消");
            // A cancelled order keeps the amount-due label, since it was never paid.
            tvPayDir.setText(R.string.need_pay_dir);
            rlFreightContainer.setVisibility(View.VISIBLE);
            setFreight(orderInfoVo);
            tvPayedMoney.setText("￥" + orderInfoVo.getTotal());
            tvBtnLeft.setVisibility(View.INVISIBLE);
            tvBtnRight.setVisibility(View.INVISIBLE);
        } else if (status == 4) {
            //待签收
            llRecieverInfoContainer.setVisibility(View.VISIBLE);
            llDispatchContainer.setVisibility(View.VISIBLE);
            tvOrderStatusDir.setText("待签收");
            tvPayDir.setText(R.string.had_payed);
            rlFreightContainer.setVisibility(View.VISIBLE);
            setFreight(orderInfoVo);
            tvPayedMoney.setText("￥" + orderInfoVo.getTotal());
            tvBtnLeft.setVisibility(View.VISIBLE);
            tvBtnRight.setVisibility(View.VISIBLE);
            tvBtnLeft.setText("确认签收");
            tvBtnRight.setText("物流信息");
        } else if (status == 5) {
            //已签收
            llRecieverInfoContainer.setVisibility(View.VISIBLE);
            llDispatchContainer.setVisibility(View.VISIBLE);
            tvOrderStatusDir.setText("已签收");
            tvPayDir.setText(R.string.had_payed);
            rlFreightContainer.setVisibility(View.VISIBLE);
            setFreight(orderInfoVo);
            tvPayedMoney.setText("￥" + orderInfoVo.getTotal());
            tvBtnLeft.setVisibility(View.INVISIBLE);
            tvBtnRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null or zero fare shows "包邮" (free shipping). BigDecimal.compareTo ignores scale, so a
     * fare of 0.0f counts as zero, while 8.5f shows "￥8.5".
     */
    private void setFreight(OrderInfoVo orderInfoVo) {
        Float fare = orderInfoVo.getFare();
        if (fare == null) {
            tvFreight.setText("包邮");
        } else {
            BigDecimal decimal = BigDecimal.valueOf(fare);
            if (decimal.compareTo(BigDecimal.ZERO) == 0) {
                tvFreight.setText("包邮");
            } else {
                tvFreight.setText("￥" + fare);
            }
        }
    }

    private void showHasExpressStatus(OrderInfoVo orderInfoVo) {

        String expressName = orderInfoVo.getExpressName();
        String expressNum = orderInfoVo.getExpressNumber();
        String recieverName = orderInfoVo.getName();
        String recieverPhone = orderInfoVo.getPhone();
        String recieverAddress = orderInfoVo.getAddrss();

        // Dispatch details need both the carrier name and the tracking number, or the block is
        // hidden.
        if (TextUtils.isEmpty(expressName) || TextUtils.isEmpty(expressNum)) {
            llDispatchContainer.setVisibility(View.GONE);
        } else {
            llDispatchContainer.setVisibility(View.VISIBLE);
            tvExpress.setText(expressName);
            tvExpressNum.setText(expressNum);
        }

        // The receiver block hides only when all three fields are empty; otherwise each is shown
        // as given, even if some are empty.
        if (TextUtils.isEmpty(recieverName) && TextUtils.isEmpty(recieverPhone) && TextUtils.isEmpty(recieverAddress)) {
            llRecieverInfoContainer.setVisibility(View.GONE);
        } else {
            llRecieverInfoContainer.setVisibility(View.VISIBLE);
            tvRecieverName.setText(recieverName);
            tvRecieverPhone.setText(recieverPhone);
            tvRecieverArea.setText(recieverAddress);
        }
    }
}
