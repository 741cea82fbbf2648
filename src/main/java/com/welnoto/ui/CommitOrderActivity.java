/*
 * Shows an order confirmation screen for one product passed in by Intent. It loads the user's
 * first delivery address from the server, lets the user change the quantity and submits the order.
 * onCreate binds views, registers with Observer for address changes and reads the product and
 * quantity; a missing product closes the screen at once. Otherwise the address request starts, and
 * both its success and failure callbacks fill in the product image, unit price, subtotal, payable
 * total and freight. Quantity changes from the minus and plus buttons or from typing all pass
 * through the EditText's watcher, which recomputes the price lines, and a successful submit opens
 * PayActivity.
 */
package com.welnoto.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welnoto.R;
import com.welnoto.app.MyApp;
import com.welnoto.bean.AddressBean;
import com.welnoto.bean.OrderInfoVo;
import com.welnoto.bean.ProductDetailBean;
import com.welnoto.customview.MyActionProvider;
import com.welnoto.listener.Observer;
import com.welnoto.listener.OnAddressListener;
import com.welnoto.listener.OnAddressLoadListener;
import com.welnoto.listener.OnOrderListener;
import com.welnoto.util.DialogLoadingUtil;
import com.welnoto.util.OKHttpUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单界面
 */
public class CommitOrderActivity extends BaseSupportActivity implements MyActionProvider.OnClickListener, OnAddressListener {

    @BindView(R.id.fl_act_commitorder_header_parent) FrameLayout flAddressParent;                       //  地址父控件
    @BindView(R.id.tv_act_commitorder_add) TextView tvAddAddress;                                       //  收货地址未添加文本
    @BindView(R.id.ll_act_commitorder_address_container) LinearLayout llAddressContainer;               //  收货地址己添加
    @BindView(R.id.tv_act_commitorder_name) TextView tvAddressName;                                     //  地址收货人姓名
    @BindView(R.id.tv_act_commitorder_phone) TextView tvAddressPhone;                                   //  地址收货人手机号
    @BindView(R.id.tv_act_commitorder_addressdetail) TextView tvAddressDetail;                          //  收货人详细地址
    @BindView(R.id.iv_act_commitorder_image) ImageView ivHeaderImage;                                    //  商品头图
    @BindView(R.id.tv_act_commitorder_dir) TextView tvProductDir;                                        //  商品描述文本
    @BindView(R.id.fl_act_commitorder_cut) FrameLayout flCutContainer;                                     //  减容器
    @BindView(R.id.et_act_commitorder_count) EditText etBuyCount;                                        //  数量显示文本
    @BindView(R.id.fl_act_commitorder_add) FrameLayout flAddContanier;                                     //  加容器
    @BindView(R.id.tv_act_commitorder_price) TextView tvPerPrice;                                        //  每份价格
    @BindView(R.id.tv_act_commitorder_buyprice) TextView tvBuyPrice;                                     //  购买数量的价格
    @BindView(R.id.tv_act_commitorder_freight) TextView tvFreight;                                       //  运费
    @BindView(R.id.tv_act_commitorder_realbuy) TextView tvRealBuyPirice;                                 //  合计实际支付的金额
    @BindView(R.id.tv_act_commitorder_buy_immediately) TextView tvCommoitOrder;                          //  立即支付

    /**
     * Also reused as the Bundle key for the saved quantity and as the extra that finish() writes
     * back to the caller.
     */
    public static final String PRODUCT = "Commit_Order_Activity_product";                                        //  商品到本界面的跳转Intent
    public static final String BUY_TIMES = "Commit_Order_Activity_product_number";                              //  购买数量信息的Intent
    /**
     * Extra that carries the current address id to AddressActivity when the address card is
     * tapped.
     */
    public static final String ADDRESS_ID = "CommitOrderActivity.addres_id";                                      // 收货地址Id

    /**
     * Set in onCreateOptionsMenu and used by onWindowFocusChanged to apply the home icon.
     */
    private MyActionProvider myActionProvider;
    private ProductDetailBean mDetailBeanFrom;                                    //  由商品跳转过来的商品实体类
    /**
     * The buttons keep it between 1 and 9999, but clearing the text field sets it to 0, which
     * commitOrder rejects.
     */
    private long buyTimes = 1;                                                      //  所购买份数
    /**
     * Stays null until the address request returns at least one address; commitOrder refuses to
     * submit while it is null.
     */
    private AddressBean addressBean;                    //  当前使用的地址对象
    /**
     * Key of the AddressBean extra that AddressActivity returns for request 316.
     */
    public static final String EDIT_ADDRESS = "CommitOrderActivity_edit_addres";    //  修改收货地址跳转Intent

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmmit_order);
        ButterKnife.bind(this);
        initHeaderView();
        // Registered before the Intent is read, so even a screen that closes at once for lack of a
        // product is matched by the unregister in onDestroy.
        Observer.registAddressTarget(this);
        initDataFromIntent(savedInstanceState);
        // Without a product the screen has already finished and has no price to show.
        if (mDetailBeanFrom != null)
            initEditText();
    }

    /**
     * 初始化Toolbar数据显示
     */
    private void initHeaderView() {
        initToolbar(R.id.toolbar, R.string.ensure_order, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                backActivityAnim(CommitOrderActivity.this);
            }
        });
    }

    /**
     * 从Intent中获取传送过来的值
     */
    private void initDataFromIntent(Bundle savedInstanceState) {
        // A fresh launch reads the product and quantity from the Intent; a recreated screen reads
        // the values onSaveInstanceState stored, and the quantity defaults to 1 in both cases.
        if (savedInstanceState == null) {
            mDetailBeanFrom = (ProductDetailBean) getIntent().getSerializableExtra(PRODUCT);
            buyTimes = getIntent().getLongExtra(BUY_TIMES, 1);
        } else {
            if (mDetailBeanFrom == null)
                mDetailBeanFrom = (ProductDetailBean) savedInstanceState.getSerializable("mProductBeanFrom");
            buyTimes = savedInstanceState.getLong(BUY_TIMES, 1);
        }
        // Every price method dereferences the product, so without one the screen toasts and closes
        // instead of loading the address.
        if (mDetailBeanFrom == null) {
            toast("商品信息错误");
            finish();
        } else
            getUserAddress();
    }

    /**
     * 获取用户默认的收货地址
     */
    private void getUserAddress() {
        // INVISIBLE keeps the layout space but hides the address area until the request answers,
        // so no empty card shows while loading.
        flAddressParent.setVisibility(View.INVISIBLE);
        DialogLoadingUtil.showLoadingDialog(this);
        String userId = String.valueOf(MyApp.user.getId());
        String sessionId = String.valueOf(MyApp.user.getSessionId());
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("sessionId", sessionId);
        // Both callbacks close the loading dialog and then call setCommitProductInfo, so the
        // product section is filled only once the address request has finished, whether it
        // succeeded or not.
        OKHttpUtil.getUserAddressListFromNet(this, params, "https://shop.example/api/addressList.html", new OnAddressLoadListener() {

            @Override
            public void onSucceedLoadAddress(int resultCode, String resultDesc, List<AddressBean> addressBeans) {
                DialogLoadingUtil.closeLoadingDialog(CommitOrderActivity.this);
                flAddressParent.setVisibility(View.VISIBLE);
                if (addressBeans == null || addressBeans.isEmpty()) {
                    showNoAddressState();
                } else {
                    // The first address in the returned list becomes the delivery address.
                    addressBean = addressBeans.get(0);
                    showHasAddressState();
                }
                setCommitProductInfo();
            }

            @Override
            public void onFailedLoadAddress(String expMsg) {
                DialogLoadingUtil.closeLoadingDialog(CommitOrderActivity.this);
                flAddressParent.setVisibility(View.VISIBLE);
                // A failed request is displayed the same way as an empty address list.
                showNoAddressState();
                setCommitProductInfo();
            }
        });
    }

    /**
     * 当用户有收货地址时的界面显示
     */
    private void showHasAddressState() {
        llAddressContainer.setVisibility(View.VISIBLE);
        tvAddAddress.setVisibility(View.GONE);
        tvAddressName.setText(addressBean.getUsername());
        tvAddressPhone.setText(addressBean.getPhone());
        tvAddressDetail.setText(addressBean.getAddressInfo());
    }

    /**
     * 当用户无收货地址时的界面显示
     */
    private void showNoAddressState() {
        llAddressContainer.setVisibility(View.GONE);
        tvAddAddress.setVisibility(View.VISIBLE);
    }

    /**
     * 判断当前收货信息是否在无地址状态
     *
     * @return true 当前为无地址状态  false——当前已有地址状态
     */
    private boolean isShowNoAddrssState() {
        // Reads view visibility rather than addressBean, so it reports the state currently on
        // screen; newAddress relies on it.
        return tvAddAddress.getVisibility() == View.VISIBLE && llAddressContainer.getVisibility() != View.VISIBLE;
    }

    /**
     * 为购买份数编辑框的文本改变添加监听器
     */
    private void initEditText() {
        // This first setText runs before the watcher is attached, so it triggers no recalculation;
        // the subtotal is drawn here explicitly, and the total and freight come later from
        // setCommitProductInfo.
        etBuyCount.setText(String.valueOf(buyTimes));
        setJoinBuyPrice(buyTimes);
        etBuyCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field counts as quantity 0, so with a price of 12.50 the subtotal and
                // total show ￥0.00 while the user retypes.
                if (s != null && s.length() > 0) {
                    buyTimes = Long.parseLong(s.toString());
                    setJoinAllMoney(buyTimes);
                    setJoinBuyPrice(buyTimes);
                } else {
                    buyTimes = 0;
                    setJoinAllMoney(buyTimes);
                    setJoinBuyPrice(buyTimes);
                }
                // Freight is recomputed only here, so the plus and minus buttons update it through
                // their setText calls, which land in this watcher.
                setFreight(buyTimes);
            }
        });
    }

    /**
     * 添加收货地址
     */
    public void doAddNewAddress(View v) {
        Intent intent = new Intent(this, AddressActivity.class);
        jumpTo(intent, false);
        startActivityAnim(this);
    }


    @OnClick(R.id.ll_act_commitorder_address_container)
    public void editAddress(View v) {
        Intent intent = new Intent(this, AddressActivity.class);
        // AddressActivity answers request 316 with the chosen address under EDIT_ADDRESS, which
        // onActivityResult picks up.
        intent.putExtra(ADDRESS_ID, addressBean.getId());
        startActivityForResult(intent, 316);
        startActivityAnim(this);
    }


    @OnClick(R.id.tv_act_commitorder_buy_immediately)
    public void commitOrder(View view) {
        // Checks run in order: address present, positive quantity, logged-in user, then network;
        // only when all pass is the loading dialog shown and the request sent.
        if (addressBean == null)
            toast("请选择收货地址");
        else if (buyTimes <= 0) {
            toast("请选择购买数量");
        } else {
            if (MyApp.user == null) {
                jumpTo(LoginActivity.class, false);
            } else if (!toastNetDisAble(this)) {
                DialogLoadingUtil.showLoadingDialog(this);
                Map<String, String> params = new HashMap<String, String>();
                params.put("productId", String.valueOf(mDetailBeanFrom.getProductId()));
                params.put("num", String.valueOf(buyTimes));
                params.put("addressId", String.valueOf(addressBean.getId()));
                // Each callback closes the loading dialog opened above before showing anything.
                OKHttpUtil.commitOrderToServer(this, params, "https://shop.example/api/order.html", new OnOrderListener() {
                    @Override
                    public void onSucceedCommitOrder(int resultCode, String resultDesc, OrderInfoVo orderInfo) {
                        DialogLoadingUtil.closeLoadingDialog(CommitOrderActivity.this);
                        showCommitOrderResultInUI(resultCode, resultDesc, orderInfo);
                    }

                    @Override
                    public void onErrorCommitOrder(String expMsg) {
                        DialogLoadingUtil.closeLoadingDialog(CommitOrderActivity.this);
                        toast(expMsg);
                    }
                });
            }
        }
    }

    /**
     * 根据提交订单的结果来进行相应的跳转界面显示
     */
    private void showCommitOrderResultInUI(int resultCode, String resultDesc, OrderInfoVo orderInfo) {
        // Code 100 with an order object opens PayActivity carrying it, 109 forces a logout, and
        // any other code just shows the server's description.
        if (resultCode == 100) {
            if (orderInfo == null)
                toast("服务器错误");
            else {
                //跳转到支付界面
                Intent intent = new Intent(this, PayActivity.class);
                intent.putExtra(PayActivity.TAG, orderInfo);
                startActivity(intent);
                startActivityAnim(this);
            }
        } else if (resultCode == 109) {
            logoutForced(this);
        } else
            toast(resultDesc);
    }

    /***************************************** Toolbar基本测量 开始******************************************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_commodity, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_commodity);
        // The provider reports its click as index 0, which onClick below handles.
        myActionProvider = (MyActionProvider) MenuItemCompat.getActionProvider(menuItem);
        myActionProvider.setOnClickListener(0, this);
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, so the icon is reapplied each time the window gains or loses
        // focus.
        myActionProvider.setIcon(R.mipmap.letdb_ic_home_normal);//图标
    }

    @Override
    public void onClick(int what) {
        switch (what) {
            case 0:
                jumpTo(MainActivity.class, true);
                startActivityAnim(this);
                break;
        }
    }
    /***************************************** Toolbar基本测量 结束******************************************/

    /**
     * 对商品购买份数数量的操作
     */
    @OnClick(R.id.fl_act_commitorder_cut)
    public void cutBuyCount(View view) {
        // The minus button never goes below 1; only editing the text can reach 0.
        if (buyTimes > 1) {
            --buyTimes;
            setJoinAllMoney(buyTimes);
            playScaleAnima();
            // setText also fires the text watcher, which recomputes the prices again and the
            // freight, so both paths leave every price line consistent.
            etBuyCount.setText(String.valueOf(buyTimes));
            // Moves the cursor after the last digit, for example to index 2 for "10".
            etBuyCount.setSelection(String.valueOf(buyTimes).length());
            setJoinBuyPrice(buyTimes);
        }
    }

    @OnClick(R.id.fl_act_commitorder_add)
    public void addBuyCount(View view) {
        // Caps the plus button at 9999.
        if (buyTimes >= 9999) {
            toast("已达到最大数量");
        } else {
            ++buyTimes;
            setJoinAllMoney(buyTimes);
            playScaleAnima();
            etBuyCount.setText(String.valueOf(buyTimes));
            etBuyCount.setSelection(String.valueOf(buyTimes).length());
            setJoinBuyPrice(buyTimes);
        }
    }

    /**
     * 设置购买实际支付价格的显示
     */
    private void setJoinAllMoney(long buyTimes) {
        // The payable total is the subtotal plus the fare when the subtotal is below the
        // free-shipping threshold getNofare, otherwise the subtotal alone; a missing threshold or
        // missing fare adds nothing. Example: price 12.50, quantity 3, threshold 100 and fare 10
        // give 37.50 + 10 = ￥47.50, while quantity 8 gives 100.00, which is not below 100, so
        // ￥100.00.
        BigDecimal bigResult = getBuyBigDecimal(buyTimes);
        if (mDetailBeanFrom.getNofare() == null)
            tvRealBuyPirice.setText("￥" + bigResult.toString());
        else {
            BigDecimal decimalFreight = BigDecimal.valueOf(mDetailBeanFrom.getNofare().intValue());
            // BigDecimal.compareTo returns -1 only for a strictly smaller subtotal, so a subtotal
            // equal to the threshold adds no fare.
            if (bigResult.compareTo(decimalFreight) == -1) {
                if (mDetailBeanFrom.getFare() == null)
                    tvRealBuyPirice.setText("￥" + bigResult.toString());
                else {
                    BigDecimal faceResult = bigResult.add(BigDecimal.valueOf(mDetailBeanFrom.getFare().intValue()));
                    /*
                     *舍入模式的选择
                     *HALF_UP(四舍五入)
                     **/
                    faceResult = faceResult.setScale(2, BigDecimal.ROUND_HALF_UP);
                    tvRealBuyPirice.setText("￥" + faceResult.toString());
                }
            } else
                tvRealBuyPirice.setText("￥" + bigResult.toString());
        }
    }

    /**
     * 设置购买总价格显示
     */
    private void setJoinBuyPrice(long buyTimes) {
        BigDecimal bigResult = getBuyBigDecimal(buyTimes);
        tvBuyPrice.setText("￥" + bigResult.toString());
    }

    @NonNull
    private BigDecimal getBuyBigDecimal(long buyTimes) {
        BigDecimal price = mDetailBeanFrom.getPrice();
        BigDecimal count = BigDecimal.valueOf(buyTimes);
        BigDecimal bigResult = price.multiply(count);// 相乘
        /*
         *舍入模式的选择
         *HALF_UP(四舍五入)
         **/
        bigResult = bigResult.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigResult;
    }

    /**
     * 减-加按钮点击时的缩放动画
     */
    private void playScaleAnima() {
        // When the animation ends, the text is rewritten from buyTimes and the cursor moved to the
        // end, which passes through the text watcher once more.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.text_scale_large);
        etBuyCount.setAnimation(animation);
        animation.start();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                etBuyCount.setText(String.valueOf(buyTimes));
                etBuyCount.setSelection(String.valueOf(buyTimes).length());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //  在Activity被回收时保存数据
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key matches the one initDataFromIntent reads back when the screen is recreated.
        outState.putSerializable("mProductBeanFrom", mDetailBeanFrom);
        outState.putLong(BUY_TIMES, buyTimes);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /*************************************************** 底层数据显示 开始******************************************************/

    /**
     * 为商品的头图和商品的相关文本描述进行赋值
     */
    private void setCommitProductInfo() {
        // The image name is appended to a fixed image host, and the same drawable serves as both
        // the placeholder and the error image.
        String imageHeaderUrl = mDetailBeanFrom.getHeadImg();
        //  头图显示
        Glide.with(this).load("http://img.example/pic/" + imageHeaderUrl).fitCenter().centerCrop().placeholder(R.mipmap.picture_loading_failed).error(R.mipmap.picture_loading_failed).into(ivHeaderImage);
        //  显示商品的价格信息
        tvPerPrice.setText("￥" + mDetailBeanFrom.getPrice());
        //  显示商品总价格
        setJoinBuyPrice(buyTimes);
        //  显示实际支付的金额
        setJoinAllMoney(buyTimes);
        //  是否进行运费显示
        setFreight(buyTimes);
    }

    /**
     * 运费显示 (随购买份数变化)
     */
    private void setFreight(long buyTimes) {
        // Uses the same threshold rule as setJoinAllMoney: no threshold or no fare shows free
        // shipping, a subtotal below the threshold shows the fare, and one at or above it shows
        // the threshold note. Example: with threshold 100 and fare 10, a subtotal of 37.50 shows
        // 10, and 120.00 shows the note with 100.
        BigDecimal bigResult = getBuyBigDecimal(buyTimes);
        if (mDetailBeanFrom.getNofare() == null)
            tvFreight.setText("包邮");
        else {
            BigDecimal decimalFreight = BigDecimal.valueOf(mDetailBeanFrom.getNofare().intValue());
            if (bigResult.compareTo(decimalFreight) < 0) {
                if (mDetailBeanFrom.getFare() == null)
                    tvFreight.setText("包邮");
                else
                    tvFreight.setText(String.valueOf(mDetailBeanFrom.getFare()));
            } else
                tvFreight.setText("满" + mDetailBeanFrom.getNofare() + "包邮");
        }
    }


    /*************************************************** 底层数据显示 结束******************************************************/


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 316 with RESULT_OK and data is handled; a returned address replaces the
        // current one and switches the card to its filled state, while a null address leaves the
        // screen unchanged.
        if (requestCode == 316 && resultCode == RESULT_OK && data != null) {
            AddressBean addressBean = (AddressBean) data.getExtras().getSerializable(EDIT_ADDRESS);
            if (addressBean != null) {
                this.addressBean = addressBean;
                showHasAddressState();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so Observer stops calling into a destroyed
        // screen.
        Observer.unRegistAddressTarget(this);
    }

    @Override
    public void finish() {
        // The launching Intent is reused as the result, so the caller receives the latest quantity
        // under BUY_TIMES with RESULT_OK on every close, including the toolbar back button and the
        // missing-product exit.
        Intent intent = getIntent();
        intent.putExtra(BUY_TIMES, buyTimes);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    //  当用户地址信息被修改时进行界面更新
    @Override
    public void modifyAddress(AddressBean addressBean) {
        // Only the texts are updated; the card's visibility is left as it is.
        this.addressBean = addressBean;
        tvAddressName.setText(addressBean.getUsername());
        tvAddressPhone.setText(addressBean.getPhone());
        tvAddressDetail.setText(addressBean.getAddressInfo());
    }

    //  如果删除了本界面使用的收货地址，默认重新设置一个新收货地址（如果有的话）
    @Override
    public void deleteAddress(Long addressId) {
        // Reloads the address list only when the deleted id is the one in use and ignores other
        // deletions; comparing longValue avoids comparing the Long objects by reference.
        if (addressBean != null && addressBean.getId().longValue() == addressId.longValue()) {
            getUserAddress();
        }
    }

    //  如果地址列表中添加了一个新的收货地址并且当前处于无收货地址状态
    @Override
    public void newAddress() {
        // A new address triggers a reload only when no address is shown, so an existing choice is
        // kept.
        if (isShowNoAddrssState()) getUserAddress();
    }
}
