/*
 * Shows the payment screen for an order. It reads the order total and deadline, fetches the list
 * of payment methods from the server, and starts an Alipay payment when the user confirms. The
 * order comes from the launching intent or from saved state. Amounts and the countdown are shown
 * first, then the pay-type list is loaded into the RecyclerView adapter. doPay needs a chosen pay
 * type: it requests signed parameters from the server and passes them to AliPay together with
 * payHandler. payHandler opens the result screen when it gets message 1.
 */
package com.welnoto.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.welnoto.R;
import com.welnoto.adapter.PayTypeListAdapter;
import com.welnoto.bean.OrderInfoVo;
import com.welnoto.customview.MyActionProvider;
import com.welnoto.customview.SpacesItemDecoration;
import com.welnoto.listener.OnAliPayParamsInfoListener;
import com.welnoto.listener.OnPayTypeListListener;
import com.welnoto.payutils.AliPay;
import com.welnoto.payutils.PayFactory;
import com.welnoto.payutils.PayParams;
import com.welnoto.util.OKHttpUtil;
import com.welnoto.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayActivity extends BaseSupportActivity implements MyActionProvider.OnClickListener {
    /**
     * The same key is used for the incoming intent extra and for the saved-instance bundle, so
     * callers launching this screen must put the order under it.
     */
    public static final String TAG = "pay_act_tag";

    @BindView(R.id.rlv_act_pay)
    RecyclerView recyclerView;
    @BindView(R.id.tv_act_pay_money)
    TextView tvAllMoney;
    @BindView(R.id.tv_act_pay_balance)
    TextView tvPayBalance;
    @BindView(R.id.tv_act_pay_paymoney)
    TextView tvPayNeedMoney;
    @BindView(R.id.cdv_act_pay)
    CountdownView countdownView;
    @BindView(R.id.ll_act_pay_succeed_container)
    LinearLayout llSucceedContainer;
    private MyActionProvider myActionProvider;

    private OrderInfoVo orderInfoVo;
    /**
     * needcounts is the amount still to pay, computed as paycounts minus remains, and is the value
     * sent as payNum.
     */
    private Float needcounts;
    private Float remains;
    private Float paycounts;
    /**
     * Starts with no data; showPayTypeListInfo fills it with display labels whose order matches
     * payTypeList.
     */
    PayTypeListAdapter payTypeAdapter;
    /**
     * Raw pay-type codes from the server, index-aligned with the adapter rows, so a row position
     * picks its code.
     */
    private List<String> payTypeList = new ArrayList<>();
    private String payType;

    /**
     * Created on the thread that builds the activity, normally the main thread, so startActivity
     * and finish in handleMessage run on the UI thread.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // What 1 opens PayResultActivity with the order and a pay tag of 1, then closes
                // this screen; any other what value is ignored.
                case 1:
                    Intent intent = new Intent(PayActivity.this, PayResultActivity.class);
                    intent.putExtra("payresult_act_tag", orderInfoVo);
                    intent.putExtra("payresult_act_paytag", 1);
                    startActivity(intent);
                    startActivityAnim(PayActivity.this);
                    PayActivity.this.finish();
                    break;
                
            }
        };
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        initHeaderView();
        // Must run before initView, which reads orderInfoVo, paycounts, remains and needcounts.
        initIntentData(savedInstanceState);
        initView();
        // Runs after initView because its response writes into payTypeAdapter, which initView
        // creates.
        initPayTypes();
    }

    private void initIntentData(Bundle savedInstanceState) {
        // A fresh start reads the intent extra; after recreation the copy saved by
        // onSaveInstanceState under the same key is used instead.
        if (savedInstanceState == null) {
            orderInfoVo = (OrderInfoVo) getIntent().getSerializableExtra(TAG);
        } else {
            orderInfoVo = (OrderInfoVo) savedInstanceState.getSerializable(TAG);
        }
        if (orderInfoVo != null) {
            // Balance starts at zero, so needcounts equals the order total; for a total of 58.5
            // both show ￥58.5.
            remains = Float.parseFloat("0");
            paycounts =orderInfoVo.getTotal();
            needcounts = paycounts - remains;
            Log.i("time======>",orderInfoVo.getLastPayTime()+","+
                    TimeUtil.getSecond(orderInfoVo.getLastPayTime()));

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(TAG, orderInfoVo);
    }

    private void initView() {
        // The countdown gets the absolute deadline value times 1000 as milliseconds: a value of
        // -900 or 900 both start a 900000 ms countdown.
        if(orderInfoVo.getLastPayTime()<=0){
            countdownView.start(-orderInfoVo.getLastPayTime() * 1000);
        }else{
            countdownView.start(orderInfoVo.getLastPayTime() * 1000);
        }
        tvAllMoney.setText("￥" + paycounts);
        // The balance is shown as a whole number because intValue drops the fraction, for example
        // 12.7 shows as 12.
        tvPayBalance.setText(getResources().getString(R.string.balance_dir_01) + remains.intValue() + "元)");
        tvPayNeedMoney.setText("￥" + needcounts);
        payTypeAdapter = new PayTypeListAdapter(this, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, 0, 1, 0));
        recyclerView.setAdapter(payTypeAdapter);
        payTypeAdapter.setOnDataItemClickListener(new PayTypeListAdapter.
                OnDataItemClickListener() {
            @Override
            public void onDataItemClick(View itemView, int pos) {
                // Negative positions are ignored; otherwise the row is highlighted and its raw
                // code becomes the pay type used by doPay.
                if (pos >= 0) {
                    payTypeAdapter.setDefSelect(pos);
                    payType = payTypeList.get(pos);
                }
            }
        });

    }

    private void initPayTypes() {
        Map<String, String> params = new HashMap<String, String>();
        OKHttpUtil.getPayTypeListFromServer(this, params, "http://shop.example/api/getPayList.html",
                new OnPayTypeListListener() {
                    @Override
                    public void onSuccessPayTypeList(int resultCode, String resultDesc, List<String> typeList) {
                        showPayTypeListInfo(resultCode, resultDesc, typeList);
                    }

                    @Override
                    public void onErroPayTypeList(String expMsg) {
                        failShowPayTypeListInfo(expMsg);
                    }
                });
    }

    private void showPayTypeListInfo(int resultCode, String resultDesc, List<String> typeList) {
        // Code 100 with a non-empty list replaces the choices; 100 with an empty or null list
        // changes nothing, 500 shows the generic server-error text, and any other code shows the
        // server's description.
        if (resultCode == 100) {
            if (typeList != null && typeList.size() > 0) {
                List<String> payKindList = new ArrayList<>();
                for (int i = 0; i < typeList.size(); i++) {
                    // Each raw code is turned into a display label in the same order, keeping
                    // adapter positions and payTypeList indexes aligned.
                    payKindList.add(chosePayTypeList(typeList.get(i)));
                }
                payTypeAdapter.setNewData(payKindList);
                payTypeList = typeList;
                // Preselects the first code, so doPay can work even if the user never taps a row.
                payType = typeList.get(0);
            }
        } else if (resultCode == 500) {
            toast(getString(R.string.server_error_dir));
        } else {
            toast(resultDesc);
        }
    }

    private void failShowPayTypeListInfo(String expMsg) {
        // An empty or null exception message falls back to the network-check string.
        if (TextUtils.isEmpty(expMsg)) {
            toast(getString(R.string.net_error_check_dir));
        } else {
            toast(expMsg);
        }

    }

    private void initHeaderView() {
        initToolbar(R.id.toolbar, R.string.pay_order, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back action closes the screen and then plays the back transition.
                finish();
                backActivityAnim(PayActivity.this);
            }
        });

    }

    private String chosePayTypeList(String payType) {
        // Throws NumberFormatException for a non-numeric code; codes 1 to 5 map to fixed labels
        // and any other number gives an empty label.
        int type = Integer.parseInt(payType);
        String payKind = "";
        switch (type) {
            case 1:
                payKind = "支付宝";
                break;
            case 2:
                payKind = "微信";
                break;
            case 3:
                payKind = "连连";
                break;
            case 4:
                payKind = "快钱";
                break;
            case 5:
                payKind = "京东";
                break;
        }
        return payKind;
    }


    public void doPay(View view) {
        // Nothing happens until a pay type is set; among the codes, only 1 starts a payment, and
        // every other code is ignored.
        if (!TextUtils.isEmpty(payType)) {
            switch (Integer.parseInt(payType)) {
                case 1:
                    doAliPayParams();
                    break;
            }
        }

    }

    private void doAliPayParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pay", payType);
        params.put("orderId", String.valueOf(orderInfoVo.getOrderId()));
        // Amounts go to the server in hundredths: Math.round turns a float product such as
        // 1999.9999 into 2000, while the int cast used for remainNum would drop the fraction and
        // give 1999.
        params.put("payNum", String.valueOf(Math.round(needcounts.floatValue() * 100f)));
        params.put("remainNum", String.valueOf((int) (remains.floatValue() * 100f)));
        OKHttpUtil.getAliPayParamsInfoFromServer(this, params, "https://shop.example/api/doBuyAlipaySdk.html",
                new OnAliPayParamsInfoListener() {
                    @Override
                    public void onSuccessAliPayParams(int resultCode, String resultDesc, String sendstr) {
                        showAliPayParamsInfo(resultCode, resultDesc, sendstr);
                    }

                    @Override
                    public void onErroAliPayParams(String expMsg) {
                        failshowAliPayParamsInfo(expMsg);
                    }
                });
    }

    private void showAliPayParamsInfo(int resultCode, String resultDesc, String sendstr) {
        Log.i("payResultCode=========>",resultDesc+resultCode+","+sendstr);
        // Only 100 goes on to payment; every other result code, including 101 and 501, shows the
        // server description.
        if (resultCode == 100) {
            aliPay(sendstr);
        } else if (resultCode == 101
                || resultCode == 501) {
            toast(resultDesc);
        } else {
            toast(resultDesc);
        }
    }

    private void failshowAliPayParamsInfo(String expMsg) {
        if (TextUtils.isEmpty(expMsg)) {
            toast("服务器错误");
        } else {
            toast(expMsg);
        }

    }


    /**
     * 支付宝支付
     *
     * @param json 支付宝签名参数
     */
    public void aliPay(String json) {
        // A null signed string means no payment is started.
        if (json != null) {
            PayParams payParams = new PayParams();
            payParams.setAliSign(json);
            PayFactory payFactory = new AliPay();
            // payHandler is passed so the payment code can report back through handleMessage.
            payFactory.pay(payParams, this, payHandler);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_commodity, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_commodity);
        myActionProvider = (MyActionProvider) MenuItemCompat.
                getActionProvider(menuItem);
        // Registers this activity for the provider's action 0, which onClick handles.
        myActionProvider.setOnClickListener(0, this);
        return super.onCreateOptionsMenu(menu);
    }

    // 在当前Activity所在的window焦点变化的时候调用
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Depends on onCreateOptionsMenu having already set myActionProvider; focus changes before
        // the menu exists would find it null.
        myActionProvider.setIcon(R.mipmap.letdb_ic_home_normal);
    }

    @Override
    public void onClick(int what) {
        // Action 0 from the menu provider goes to MainActivity; other values are ignored.
        if (what == 0) {
            jumpTo(MainActivity.class, true);
            startActivityAnim(PayActivity.this);
        }
    }

}
