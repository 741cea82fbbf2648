/*
 * Shows one product's detail screen. It reads a product id from the launching intent or from saved
 * state, fetches the detail over the network, and fills the name, price and image pager from the
 * result. Three panels are switched by checkNetAvilible, showProductDetailInUI and failShowInUI:
 * content, no network and server error. A pull-to-refresh frame reruns the same load, and each
 * outcome checks whether a refresh is running to choose between a toast and a panel swap. The buy
 * quantity lives in buyTimes, is kept in step with the count field, and is handed to the order
 * screen, with a login step first when no user is set.
 */
package com.welnoto.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.viewpagerindicator.CirclePageIndicator;
import com.welnoto.R;
import com.welnoto.adapter.ImagePagerAdapter;
import com.welnoto.app.MyApp;
import com.welnoto.bean.ProductDetailBean;
import com.welnoto.customview.CoinTreeHeader;
import com.welnoto.customview.MyActionProvider;
import com.welnoto.listener.OnCdtyDetailLoadListener;
import com.welnoto.util.DialogLoadingUtil;
import com.welnoto.util.NetUtil;
import com.welnoto.util.OKHttpUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements MyActionProvider.OnClickListener so that clicks on the toolbar action item arrive in
 * onClick(int).
 */
public class CommodityActivity extends BaseSupportActivity implements MyActionProvider.OnClickListener {

    @BindView(R.id.et_commodity_count)EditText etCount;
    @BindView(R.id.fl_commodity_cut) FrameLayout flCut;
    @BindView(R.id.fl_commodity_add)FrameLayout flAdd;
    @BindView(R.id.tv_commodity_count) TextView tvCommendCounts;
    @BindView(R.id.ll_commodity_container) LinearLayout llCommnetContainer;
    @BindView(R.id.tv_commodity_name) TextView tvNickName;
    @BindView(R.id.tv_commodity_time) TextView tvTime;
    @BindView(R.id.tv_commodity_content) TextView tvContent;
    @BindView(R.id.tv_commodity_desc) TextView tvDesc;


    /**
     * Starts at 1. The plus and minus buttons keep it in 1..9999, but typed text can set 0 or any
     * other long; buy() raises values of 0 or less to 1 before use.
     */
    private long buyTimes=1;

    /**
     * Extra key under which callers put the product id; when it is absent the id becomes -1.
     */
    public static final String TAG_PRODUOCTID = "commodity_act_product_id";
    private LinearLayout llImageDetails;
    private long mProductId;
    private TextView tvPrice;
    private TextView tvDiscount01;
    private TextView tvDiscount02;
    private TextView tvName;
    private TextView tvBuyImmediately;
    /**
     * Stays null until a load returns code 100 with a non-null price, so immediatelyBuy refuses to
     * proceed before that.
     */
    private ProductDetailBean productBean;
    TextView tvNoHeaderImage;
    private ImagePagerAdapter pagerAdapter;
    private MyActionProvider mActionProvider;
    private CoinTreeHeader coinTreeHeader;
    private View rlNoNet;
    private TextView tvNoNetDir;
    private View llHasNet;
    private View llServerError;
    CirclePageIndicator circlePageIndicator;
    private ViewPager viewPager;
    PtrFrameLayout ptrFrameLayout;
    FrameLayout flAlertcontainer;
    RelativeLayout rlHasHeaderImageContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound and looked up before the editor, pager and refresh
        // frame are set up, and checkNetAvilible runs last because its load callbacks touch all of
        // them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity);
        ButterKnife.bind(this);
        getDataFromIntent(savedInstanceState);
        initHeaderView();
        initView();
        initEdit();
        initViewPager();
        initPtrFrameLayout();
        checkNetAvilible();
    }

    private void initEdit() {
        etCount.setText(String.valueOf(buyTimes));
        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // An empty field maps to 0 instead of being parsed. buy() raises 0 to 1.
                if (s!=null&&s.length()>0){
                    buyTimes=Long.parseLong(s.toString());
                }else{
                    buyTimes=0;
                }
            }
        });
    }

    /**
     * On a fresh launch the id comes from the intent; on re-creation it comes from the value that
     * onSaveInstanceState stored under "mProductId". Both fall back to -1.
     */
    private void getDataFromIntent(Bundle savedInstanceState) {
        if (savedInstanceState==null){
            mProductId = getIntent().getLongExtra(TAG_PRODUOCTID, -1);
        }else{
            if (mProductId<=0){
                mProductId =savedInstanceState.getLong("mProductId", -1);
            }
        }
    }

    /**
     * Looks up the views that ButterKnife does not bind and hides the comment container.
     */
    private void initView() {
        llHasNet=findViewById(R.id.fl_act_commodity_hasnet);
        rlNoNet=findViewById(R.id.rl_act_commodity_nonet);
        tvNoNetDir=(TextView)rlNoNet.findViewById(R.id.tv_no_net_dir);
        llServerError=findViewById(R.id.ll_act_commodity_servererror);
        ptrFrameLayout=(PtrFrameLayout)findViewById(R.id.ptrfl_act_commodity);
        flAlertcontainer=(FrameLayout)findViewById(R.id.fl_act_commodity_alertcontainer);
        rlHasHeaderImageContainer=(RelativeLayout)findViewById(R.id.rl_act_commodity_has_image);
        viewPager=(ViewPager)findViewById(R.id.vpager_act_commodity);
        circlePageIndicator=(CirclePageIndicator)findViewById(R.id.cpi_act_commodity_indicator);
        tvNoHeaderImage=(TextView)findViewById(R.id.tv_act_commodity_no_image);
        tvName=(TextView)findViewById(R.id.tv_act_commodity_name);
        tvPrice=(TextView)findViewById(R.id.tv_act_commodity_price);
        tvDiscount01=(TextView)findViewById(R.id.tv_act_commodity_dir01);
        tvDiscount02=(TextView)findViewById(R.id.tv_act_commodity_dir02);
        tvBuyImmediately=(TextView)findViewById(R.id.tv_act_commodity_buy_immediately);
        llImageDetails=(LinearLayout)findViewById(R.id.ll_act_commodity_imagedetail);
        llImageDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(CommodityActivity.this,ImageActivity.class);
                List<String> images = productBean.getBigPic();
                try {
                    // putStringArrayListExtra needs an ArrayList, so the list is passed only when
                    // it is that type; otherwise ImageActivity starts without the extra.
                    if (images instanceof ArrayList) {
                        intent.putStringArrayListExtra(ImageActivity.TAG, (ArrayList<String>) images);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(intent);
                startActivityAnim(CommodityActivity.this);
            }
        });
        llCommnetContainer.setVisibility(View.GONE);
    }

    private void initHeaderView() {
        // The toolbar's back action finishes with the matching back animation.
        initToolbar(R.id.toolbar,R.string.commodity_detail,0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                backActivityAnim(CommodityActivity.this);
            }
        });
    }

    private void initViewPager() {
        // The adapter starts with no images; setSmallImages fills it after a successful load.
        pagerAdapter=new ImagePagerAdapter(this,null);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(4);
        // The indicator is attached only after the pager has its adapter, because
        // CirclePageIndicator rejects a pager without one.
        circlePageIndicator.setViewPager(viewPager);
    }

    private void initPtrFrameLayout() {
        coinTreeHeader=new CoinTreeHeader(this);
        // Horizontal drags are ignored so that swiping the image pager does not start a pull.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setHeaderView(coinTreeHeader);
        // The header is registered both as the view and as a UI handler, so it follows the pull
        // progress.
        ptrFrameLayout.addPtrUIHandler(coinTreeHeader);
        ptrFrameLayout.setEnabledNextPtrAtOnce(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With no network the refresh is finished at once, so the header does not stay in
                // its loading state.
                if (toastNetDisAble(CommodityActivity.this)) {
                    ptrFrameLayout.refreshComplete();
                    return;
                }
                initDatasFromNet();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    @OnClick(R.id.tv_nonet_connect)
    public void checkNetAviable(View view) {
        // Retry from the no-network panel. Unlike repeatLoad, it shows no loading dialog.
        if (toastNetDisAble(CommodityActivity.this)){
            return;
        }
        initDatasFromNet();
    }
    @OnClick(R.id.tv_server_error_repeat)
    public void repeatLoad(View view){
        if (toastNetDisAble(CommodityActivity.this)){
            return;
        }
        // The dialog is closed in both load callbacks.
        DialogLoadingUtil.showLoadingDialog(this);
        initDatasFromNet();
    }
    @OnClick(R.id.tv_act_commodity_faq)
    public void checkFAQ(View view){
        WebViewActivity.lanuch(this,"http://mall.example/question.html");
    }
    @OnClick(R.id.tv_act_commodity_buy_immediately)
    public void immediatelyBuy(View view){
        if (productBean==null){
            toast("请检查数据是否加载完成");
            return;
        }
        // Without a user, login starts under request code 307, and onActivityResult continues to
        // buy() when it returns RESULT_OK.
        if (MyApp.user == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 307);
            startActivityAnim(this);
        } else {
           buy();
        }
    }

    private void buy() {
        // A field left empty gives 0 here, so it becomes 1. For example, if the user clears the
        // field and taps buy, a count of 1 is sent.
        if (buyTimes<=0){
            buyTimes=1;
        }
        Intent intent=new Intent(this,CommitOrderActivity.class);
        intent.putExtra(CommitOrderActivity.PRODUCT,productBean);
        intent.putExtra(CommitOrderActivity.BUY_TIMES,buyTimes);
        // Request code 317: the order screen may send back a changed count, which onActivityResult
        // writes into the field.
        startActivityForResult(intent, 317);
        startActivityAnim(this);
    }

    private void checkNetAvilible() {
        // Both branches hide the content panel. With network the loading dialog shows until a
        // callback arrives; without it, the no-network panel shows and nothing is loaded.
        if (NetUtil.isNetworkAvailable(this)) {
            llHasNet.setVisibility(View.INVISIBLE);
            rlNoNet.setVisibility(View.INVISIBLE);
            llServerError.setVisibility(View.GONE);
        }else{
            llHasNet.setVisibility(View.INVISIBLE);
            rlNoNet.setVisibility(View.VISIBLE);
            llServerError.setVisibility(View.GONE);
            return;
        }
        DialogLoadingUtil.showLoadingDialog(this);
        initDatasFromNet();
    }

    /**
     * Sends the id as a string, so a missing id goes out as "-1". Success goes to
     * showProductDetailInUI and failure to failShowInUI.
     */
    private void initDatasFromNet() {
        Map<String, String> params = new HashMap<>();
        params.put("productId",String.valueOf(mProductId));
        Log.i("TAGK","productId="+mProductId);
        OKHttpUtil.getProductDetailFromNet(this, params, "http://mall.example/api/detail.html", new OnCdtyDetailLoadListener(){
            @Override
            public void onSucceedLoadCdtyDetailListener(int resultCode, String resultDesc, ProductDetailBean productBean) {
                showProductDetailInUI(resultCode,resultDesc,productBean);
            }

            @Override
            public void onErrorLoadCdtyDetailListener(String expMg) {
                failShowInUI(expMg);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_commodity, menu);
        // Locate MenuItem with ActionProvider
        MenuItem menuItem = menu.findItem(R.id.menu_commodity);
        // Fetch and store MyActionProvider
        mActionProvider = (MyActionProvider) MenuItemCompat.getActionProvider(menuItem);
        // Registers under what = 0, which is the value onClick checks before jumping to
        // MainActivity.
        mActionProvider.setOnClickListener(0,this);
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sets the action icon on each focus change, which happens after the menu has been
        // created.
        mActionProvider.setIcon(R.mipmap.letdb_ic_home_normal);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login resumes the purchase with the current buyTimes.
        if (requestCode==307&&resultCode==RESULT_OK){
           buy();
        }else if(requestCode==317&&resultCode==RESULT_OK){
            if (data!=null){
             // The returned count falls back to the current buyTimes. Setting the text fires the
             // watcher, which updates buyTimes, and the caret is then moved to the end.
             long count =data.getLongExtra(CommitOrderActivity.BUY_TIMES,buyTimes);
                etCount.setText(String.valueOf(count));
                etCount.setSelection(etCount.getText().toString().length());
            }
        }
    }

    @Override
    public void onClick(int what) {
        if (what==0){
            jumpTo(MainActivity.class,true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the product id across re-creation for getDataFromIntent.
        outState.putLong("mProductId",mProductId);
    }
    private void showProductDetailInUI(int resultCode, String resultDesc, ProductDetailBean detailBean) {
        DialogLoadingUtil.closeLoadingDialog(this);
        // The content panel is shown first and replaced below only on an initial load that fails.
        showHasNet(llServerError,llHasNet,rlNoNet);

        // Only code 100 with a non-null price counts as success. A failure during a pull shows a
        // toast and keeps the old content; a failure on first load shows the server-error panel.
        // Other codes take the same split, with resultDesc as the toast text.
        if (resultCode== 100){
            if (detailBean==null||detailBean.getPrice()==null){
                if (ptrFrameLayout.isRefreshing()){
                    ptrFrameLayout.refreshComplete();
                    toast("服务器错误");
                }else{
                    showServerErroer(llServerError,llHasNet,rlNoNet);
                }
                return;
            }
            if (ptrFrameLayout.isRefreshing()){
                ptrFrameLayout.refreshComplete();
            }
            // Assigned only on success, so a failed refresh keeps the previous bean for buying.
            productBean=detailBean;
            setProductDetailInUI(detailBean);
        }else{
            if (ptrFrameLayout.isRefreshing()){
                ptrFrameLayout.refreshComplete();
                toast(resultDesc);
            }else{
                showServerErroer(llServerError,llHasNet,rlNoNet);
            }
        }
    }

    private void setProductDetailInUI(ProductDetailBean productBean) {
        tvName.setText(productBean.getProductName());
        tvPrice.setText("￥"+productBean.getPrice());
        tvDiscount01.setText("满"+productBean.getNofare()+"包邮");
        tvDiscount02.setText("正品保障");
        tvContent.setVisibility(View.VISIBLE);
        tvDesc.setText("暂无评价");
        tvDesc.setClickable(true);
        // A null isValid counts as buyable. Only a non-null value other than 1 marks the item sold
        // out: 0 gives the grey sold-out button, while null or 1 gives the red buy button.
        if (productBean.getIsValid()!=null&&productBean.getIsValid()!=1){
            tvBuyImmediately.setClickable(false);
            tvBuyImmediately.setText(R.string.sold_out_dir);
            tvBuyImmediately.setTextColor(ContextCompat.getColor(this,R.color.black90));
            tvBuyImmediately.setBackgroundResource(R.drawable.icon_grey_corner_shape);
        }else{
            tvBuyImmediately.setClickable(true);
            tvBuyImmediately.setTextColor(ContextCompat.getColor(this,R.color.white));
            tvBuyImmediately.setText(R.string.immdetaily_buy);
            tvBuyImmediately.setBackgroundResource(R.drawable.main_red_corner_shape);
        }
        List<String> smallImageUrl = productBean.getSmallPic();
        setSmallImages(smallImageUrl);
    }

    private void failShowInUI(String expMg) {
        DialogLoadingUtil.closeLoadingDialog(this);
        showHasNet(llServerError,llHasNet,rlNoNet);
        // During a pull the message goes to a toast. On first load it becomes the no-network
        // panel's text.
        if (ptrFrameLayout.isRefreshing()){
            ptrFrameLayout.refreshComplete();
            toast(expMg);
        }else{
            tvNoNetDir.setText(expMg);
            showNoNet(llServerError,llHasNet,rlNoNet);
        }
    }

    private void setSmallImages(List<String> smallImageUrl) {
        List<ImageView> list=new ArrayList<>();
        // Builds one full-size white ImageView per URL and tags each view with its URL. A null or
        // empty list yields a single view showing the failure image, so the pager never ends up
        // empty.
        if (smallImageUrl!=null&&smallImageUrl.size()!=0){
            for (int i=0;i<smallImageUrl.size();i++){
                String url=smallImageUrl.get(i);
                ImageView imageView=new ImageView(this);
                ViewPager.LayoutParams params=new ViewPager.LayoutParams();
                params.height= ViewPager.LayoutParams.MATCH_PARENT;
                params.width=ViewPager.LayoutParams.MATCH_PARENT;
                imageView.setLayoutParams(params);
                imageView.setBackgroundColor(Color.WHITE);
                imageView.setTag(R.id.header_image_url,url);
                // Each path is appended to the image host; Glide bypasses the memory cache and
                // keeps the source on disk.
                Glide.with(this).load("http://images.example/pic/"+url).fitCenter().crossFade(0)
                        .placeholder(R.color.white)
                        .error(R.mipmap.picture_loading_failed)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
                list.add(imageView);
            }
        }else{
            ImageView imageView=new ImageView(this);
            ViewPager.LayoutParams params=new ViewPager.LayoutParams();
            params.height=ViewPager.LayoutParams.MATCH_PARENT;
            params.width=ViewPager.LayoutParams.MATCH_PARENT;
            imageView.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
            imageView.setImageResource(R.mipmap.picture_loading_failed);
            imageView.setLayoutParams(params);
            list.add(imageView);
        }
        pagerAdapter.addImageViews(list,true);
    }

    @OnClick(R.id.fl_commodity_cut)
    public void cutBuyCount(View view){
        // At 1 nothing happens, with no animation and no text change.
        if (buyTimes>1){
            buyTimes--;
            playScaleAnima();
            etCount.setText(String.valueOf(buyTimes));
            etCount.setSelection(String.valueOf(buyTimes).length());
        }
    }
    @OnClick(R.id.fl_commodity_add)
    public void addBuyCount(View view){

        // At 9999 a toast appears and the count stays. For example, 9998 goes to 9999, and the
        // next tap only shows the toast.
        if (buyTimes>=9999){
           toast("已达到最大数量");
            return;
        }
        buyTimes++;
        playScaleAnima();
        // setText fires the watcher, which parses the same value back into buyTimes.
        etCount.setText(String.valueOf(buyTimes));
        etCount.setSelection(String.valueOf(buyTimes).length());
    }

    private void playScaleAnima() {
        Animation animation= AnimationUtils.loadAnimation(this,R.anim.text_scale_large);
        etCount.setAnimation(animation);
        animation.start();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                etCount.setText(String.valueOf(buyTimes));
                etCount.setSelection(String.valueOf(buyTimes).length());
            }
        });
    }
}
