/*
 * Shows the outcome of a payment for one order that arrives as a serializable OrderInfoVo, either
 * from the launching intent or from saved state after recreation. It asks the server for that
 * order's details, picks the success or failure icon and text from the reply, and then fills in
 * the product name, price, count, total and image. Every path except a valid reply with a status
 * of zero or less shows success, and paths without server data fall back to the incoming
 * OrderInfoVo. Two buttons lead to MainActivity or to OrderDetailActivity with the order id.
 */
package com.welnoto.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welnoto.R;
import com.welnoto.bean.OrderInfoVo;
import com.welnoto.customview.MyActionProvider;
import com.welnoto.listener.OnOrderDetailListener;
import com.welnoto.util.OKHttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：支付结果界面
 */
public class PayResultActivity extends BaseSupportActivity implements MyActionProvider.OnClickListener {
    public static final String TAG = "payresult_act_tag";//从上个界面到此界面通过intent传递的key
    public static final String PAYTAG = "payresult_act_paytag";
    @BindView(R.id.iv_act_payresult_icon)
    ImageView ivResultIcon;
    @BindView(R.id.tv_act_payresult_dir)
    TextView tvResultDir;
    @BindView(R.id.ll_act_payresult_succeed_container)
    LinearLayout llSucceedContainer;
    @BindView(R.id.tv_act_payresult_money)
    TextView tvTotalMoney;
    @BindView(R.id.tv_act_payresult_failed_dir)
    TextView tvFailedDir;

    @BindView(R.id.tv_act_payresult_left)
    TextView tvBtnLeft;
    @BindView(R.id.tv_act_payresult_right)
    TextView tvBtnRight;

    @BindView(R.id.iv_act_payresult_headerimage)
    ImageView ivHeaderImage;
    @BindView(R.id.tv_act_payresult_name)
    TextView tvProductName;
    @BindView(R.id.tv_act_payresult_buyprice)
    TextView tvBuyMoney;
    @BindView(R.id.tv_act_payresult_count)
    TextView tvBuyCount;

    private MyActionProvider myActionProvider;
    private OrderInfoVo orderInfoVo;
    /**
     * Status taken from the server reply; it is only set on the resultCode 100 path with a
     * non-null order and otherwise stays 0.
     */
    private int payStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        // Binding has to happen after setContentView and before any view field is used in the
        // callbacks below.
        ButterKnife.bind(this);
        initHeaderView();
        initIntentData(savedInstanceState);
    }
    
    private void initIntentData(Bundle savedInstanceState) {
        // On first launch the order comes from the intent extra; after recreation it comes from
        // the bundle that onSaveInstanceState wrote under the same TAG key.
        if (savedInstanceState==null) {
            orderInfoVo = (OrderInfoVo) getIntent().getSerializableExtra(TAG);
        }else {
            orderInfoVo = (OrderInfoVo) savedInstanceState.getSerializable(TAG);
        }
        // With no order no request is made, and the views keep their layout defaults.
        if (orderInfoVo!=null) {
            Map<String,String> map = new HashMap<String,String>();
            // The request carries only the order id, as a string.
            map.put("orderId",String.valueOf(orderInfoVo.getOrderId()));
            OKHttpUtil.getOrderDetailFromServer(this,map, "http://api.example/api/orderDetail.html", new OnOrderDetailListener() {
                @Override
                public void onSucceedLoadOrderDetail(int resultCode, String resultDesc, OrderInfoVo orderInfo) {
                    showCommitOrderResultInUI(resultCode,resultDesc,orderInfo);
                }

                @Override
                public void onErrorLoadOrderDetail(String expMsg) {
                    // On a network error the screen still reports success and shows the order data
                    // that came in with the intent.
                    ivResultIcon.setImageResource(R.mipmap.letdb_pay_success);
                    tvResultDir.setText("支付成功");
                    setInfoInUI(orderInfoVo);
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the incoming order, not the server copy, so recreation repeats the detail request
        // for the same order id.
        outState.putSerializable(TAG, orderInfoVo);
    }
    

    private void showCommitOrderResultInUI(int resultCode, String resultDesc, OrderInfoVo orderInfo) {
        // 100 is the only code whose order payload is read; every other code shows the incoming
        // order instead.
        if (resultCode == 100) {
            if (orderInfo == null) {
                toast("服务器错误");
                ivResultIcon.setImageResource(R.mipmap.letdb_pay_success);
                tvResultDir.setText("支付成功");
                setInfoInUI(orderInfoVo);
            } else {//去服务器取到某一订单的状态值
                payStatus = orderInfo.getStatus();
                // Any status above zero counts as paid, and zero or below shows the failure icon
                // and text, e.g. status 1 gives 支付成功 and status 0 gives 支付失败.
                if (payStatus > 0) {//提交订单后成功
                    ivResultIcon.setImageResource(R.mipmap.letdb_pay_success);
                    tvResultDir.setText("支付成功");
                } else {//提交订单后未被服务器标记成已付款
                    ivResultIcon.setImageResource(R.mipmap.letdb_pay_failed);
                    tvResultDir.setText("支付失败");
                }
                // On this path the server copy is displayed, so total, price and count come from
                // the reply rather than the intent.
                setInfoInUI(orderInfo);
            }
        } else if (resultCode == 109) {//断开连接，需要重新登录才可以提交订单到服务器
            // The user is logged out, and the page is still filled from the incoming order.
            logoutForced(this);
            ivResultIcon.setImageResource(R.mipmap.letdb_pay_success);
            tvResultDir.setText("支付成功");
            setInfoInUI(orderInfoVo);
        } else {
            toast(resultDesc);
            ivResultIcon.setImageResource(R.mipmap.letdb_pay_success);
            tvResultDir.setText("支付成功");
            setInfoInUI(orderInfoVo);
        }
    }

    /**
     * The parameter shadows the field, and callers pass either the field or the server copy, so
     * the argument must not be null. The ￥ prefix and 件 suffix are added here, e.g. price 12.5 and
     * num 2 show as ￥12.5 and 2件.
     */
    private void setInfoInUI(OrderInfoVo orderInfoVo) {
        tvTotalMoney.setText(String.valueOf(orderInfoVo.getTotal()));
        tvProductName.setText(orderInfoVo.getProductName());
        tvBuyMoney.setText("￥"+orderInfoVo.getPrice());
        tvBuyCount.setText(orderInfoVo.getNum()+"件");
        // The product image path is appended to a fixed image host, and the same drawable serves
        // as both placeholder and error image.
        String headerImageUrl = "http://images.example/pic/" + orderInfoVo.getProductImg();
        Glide.with(this)
                .load(headerImageUrl)
                .fitCenter()
                .centerCrop()
                .placeholder(R.mipmap.picture_loading_failed)
                .error(R.mipmap.picture_loading_failed)
                .into(ivHeaderImage);
    }

    private void initHeaderView() {
        initToolbar(R.id.toolbar, R.string.pay_order, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                backActivityAnim(PayResultActivity.this);
            }
        });
    }

    @OnClick(R.id.tv_act_payresult_left)
    public void continueBuy(View view){
        jumpTo(MainActivity.class, true);
        startActivityAnim(this);
    }

    @OnClick(R.id.tv_act_payresult_right)
    public void checkOrderInfo(View view){
        Intent intent = new Intent(this,OrderDetailActivity.class);
        // Passes only the order id, read from the incoming order, so orderInfoVo must be non-null
        // when the button is tapped.
        intent.putExtra(OrderDetailActivity.TAG,orderInfoVo.getOrderId());
        startActivity(intent);
        startActivityAnim(this);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_commodity, menu);
        final MenuItem menuItem = menu.findItem(R.id.menu_commodity);
        myActionProvider = (MyActionProvider) MenuItemCompat.getActionProvider(menuItem);
        myActionProvider.setOnClickListener(0, this);
        // Returns true directly rather than the super result, so the menu is shown.
        return true;
    }

    // 当MenuItem显示出来的时候，更新图标：
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Needs onCreateOptionsMenu to have run first, since that is where myActionProvider is
        // assigned.
        myActionProvider.setIcon(R.mipmap.letdb_ic_home_normal);
    }

    @Override
    public void onClick(int what) {
        if (what == 0) {
            jumpTo(MainActivity.class, true);
            startActivityAnim(this);
        }
    }
}
