/*
 * Drives a shopping home page. It shows one of three panels (content, no network, server error)
 * and loads banners, scrolling notes, categories and products in one request. It then builds a tab
 * per category over a pager of product pages. onCreateView wires the views, onSupportVisible sends
 * the first request, and pull-to-refresh, the two retry buttons and onResume send it again through
 * getCurrentViewPageDataFromNet. Each reply goes to showMainDataInUI or onFailedShowMainDataInUI,
 * which pick a branch from isFirstRefresh, isRepeatLoad, the refresh state and isBackRefreshing.
 * The first good reply builds the tabs, and later ones reach the child pages through the two
 * update listeners.
 */
package com.welnoto.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.welnoto.R;
import com.welnoto.adapter.MainPagerAdapter;
import com.welnoto.bean.BannerBean;
import com.welnoto.bean.BannerItem;
import com.welnoto.bean.MainDataBean;
import com.welnoto.bean.ProductBean;
import com.welnoto.customview.CoinTreeHeader;
import com.welnoto.customview.CustomImageBanner;
import com.welnoto.customview.MarqueeView;
import com.welnoto.customview.ZoomInEnterBase;
import com.welnoto.listener.OnMainDataLoadListener;
import com.welnoto.stickylibrary.StickyNavLayout;
import com.welnoto.ui.CommodityActivity;
import com.welnoto.ui.MainActivity;
import com.welnoto.util.DialogLoadingUtil;
import com.welnoto.util.NetUtil;
import com.welnoto.util.OKHttpUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends BaseLazyMainFragment{

    public static final String TAG_HOMEPAGE="TAG_HOMEPAGE";
    /**
     * Set in onAttach; every toast, loading dialog, panel helper and resource lookup goes through
     * it, so nothing here may run before the fragment is attached.
     */
    public MainActivity host;
    private View contentView;
    private PtrFrameLayout ptrFrameRefresh;

    private View headerView;
    private ImageView ivHeaderRight;
    private CustomImageBanner ivBanner;
    private View pushMsagContainer;
    private MarqueeView mvPushMsg;
    private StickyNavLayout stickyNavLayout;
    private TabLayout tabLayout;
    private ViewPager mainViewPager;

    private LinearLayout llHasNet;
    private LinearLayout llServerError;
    private RelativeLayout rlNoNet;
    private TextView tvNoNetDir;

    private ArrayList<BannerItem> imageUrls = new ArrayList<>();
    private List<ImageView> views=new ArrayList<>();
    private MainPagerAdapter mainPagerAdapter;
    private CoinTreeHeader coinTreeHeader;

    //是否是重新连接后请求数据
    private boolean isRepeatLoad=false;
    //是否是第一次刷新
    private boolean isFirstRefresh=true;
    //是否是后台联网刷新返回数据
    private boolean isBackRefreshing=false;
    //首页请求是否还在路上：onPause 取消了它，onResume 再发一次
    private boolean isLoading=false;


    /**
     * Tab titles and category ids, kept index-aligned: index 0 is the fixed first tab with id "0",
     * and index i above 0 holds the (i-1)th kind of the reply.
     */
    List<String> titles;
    List<String> types;
    /**
     * Null until the first successful reply; setResultSucceedDataToUI uses that to choose between
     * building the tabs and refreshing the existing pages.
     */
    private List<Fragment> fragments;
    /**
     * Kept from onCreate because the tabs are built later, when data arrives, and must still tell
     * a restore from a fresh start.
     */
    private Bundle mSavedInstanceState;
    /**
     * Index of the page last selected in the pager; it decides which child page a refresh updates.
     */
    private int currentViewPage=0;
    private OnUpdateFirstMoodsFragmentListener firstMoodsListener;
    private OnUpdateMoodsFragmentListener moodsListener;
    private boolean isFirstOpen=true;
    //判断viewPage切换后，是否在程序在onResume的状态。
    private boolean isOnResume=false;
    /**
     * The page number is stored in the arguments under TAG_HOMEPAGE.
     */
    public static HomePageFragment newInstance(int page) {

        Bundle args = new Bundle();
        args.putInt(TAG_HOMEPAGE,page);
        HomePageFragment fragment = new HomePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public HomePageFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState=savedInstanceState;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than MainActivity.
        host = (MainActivity) activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_home_page, container, false);
        ButterKnife.bind(this, contentView);
        setHeaderView();
        initView();
        initialPtrFrameLayout();
        initMarqueeView();
        // Must run after initView and initialPtrFrameLayout, because it uses tvNoNetDir and the
        // refresh layout that those two look up.
        checkNetWorkAvailable();
        //初始化广告ViewPage
        initAdvertViewPager();
        //初始化下拉刷新
        initPtrRefresh();

        return contentView;
    }

    private void initView() {
        headerView = contentView.findViewById(R.id.headerview_main_header_root);
        ivBanner=(CustomImageBanner) contentView.findViewById(R.id.fragment_custom_banner);
        stickyNavLayout=(StickyNavLayout)contentView.findViewById(R.id.stick_fg_mainpage);
        tabLayout=(TabLayout) contentView.findViewById(R.id.tab_fg_mainpage_layout);
        mainViewPager=(ViewPager)contentView.findViewById(R.id.mainviewpager_fg_mainpage);
        llHasNet=(LinearLayout)contentView.findViewById(R.id.ll_fg_mainpage_hasnet);
        llServerError=(LinearLayout) contentView.findViewById(R.id.ll_server_error_root);
        rlNoNet=(RelativeLayout)contentView.findViewById(R.id.rl_no_net_root);
        // The hint text sits inside the no-network panel, so it is looked up there.
        tvNoNetDir=(TextView)rlNoNet.findViewById(R.id.tv_no_net_dir);
    }

    //绑定下拉刷新控件
    private void initialPtrFrameLayout() {
        ptrFrameRefresh=(PtrFrameLayout)contentView.findViewById(R.id.ptrfl_fg_mainpage);
    }
    //检查联网
    private void checkNetWorkAvailable() {
        if(NetUtil.isNetworkAvailable(host)){
            showHasNet();
        }else{

            tvNoNetDir.setText(host.getResources().getString(R.string.no_net_dir));
            showNoNet();
        }
    }
    /**
     * The three panels are shown one at a time, and only the content panel allows pull-to-refresh.
     */
    private void showNoNet(){
        llHasNet.setVisibility(View.GONE);
        rlNoNet.setVisibility(View.VISIBLE);
        llServerError.setVisibility(View.GONE);
        //禁用下拉刷新
        ptrFrameRefresh.setEnabled(false);
    }
    private void showHasNet(){
        llHasNet.setVisibility(View.VISIBLE);
        rlNoNet.setVisibility(View.GONE);
        llServerError.setVisibility(View.GONE);
        //开启下拉刷新
        ptrFrameRefresh.setEnabled(true);
    }
    /**
     * Lets a reply bring back the content panel only when another panel is showing.
     */
    private boolean isShowHasNet(){
       return llHasNet.getVisibility()==View.VISIBLE;
    }

    public PtrFrameLayout getPtrFrameRefresh(){
        return ptrFrameRefresh;
    }

    public void setPtrFrameRefresh(PtrFrameLayout ptrFrameRefresh){
        this.ptrFrameRefresh=ptrFrameRefresh;
    }
    //滚动信息
    private void initMarqueeView() {
        pushMsagContainer=contentView.findViewById(R.id.ll_push_msg_root);
        mvPushMsg = (MarqueeView)pushMsagContainer.findViewById(R.id.mv_fg_mainpage_pushmsg);
        mvPushMsg.setPreColor(ContextCompat.getColor(host,R.color.main_red));
        mvPushMsg.setPostColor(ContextCompat.getColor(host,R.color.main_red));
        mvPushMsg.setAutoStart(true);
        mvPushMsg.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {

            }
        });
    }

    @Override
    protected void initLazyView(Bundle savedInstanceState) {


    }
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Log.i("OKUTIL", "onSupportVisible");

        setFisrtDataLoad();
    }

    /**
     * Acts only while isFirstRefresh is set. With network it sends the request and leaves the flag
     * for the reply handlers to clear. Without network it clears the flag at once, so later
     * visibility no longer retries and the retry button loads instead.
     */
    public void setFisrtDataLoad(){
        //第一次联网刷新
        if(isFirstRefresh){
            ptrFrameRefresh.scrollTo(0,0);
            if(NetUtil.isNetworkAvailable(host)){
                getCurrentViewPageDataFromNet();
            }else {
                isFirstRefresh=false;
                showNoNet();
            }
        }
    }
    //点击断网页面重新连接
    @OnClick(R.id.tv_nonet_connect)
    public void connectIntenet(View view) {
        // isRepeatLoad is not set here, so the reply takes the later branches of showMainDataInUI,
        // which restores the content panel on success; a failure while the no-network panel shows
        // keeps that panel with the new message.
        if(NetUtil.isNetworkAvailable(host)){
            DialogLoadingUtil.showLoadingDialog(host);
            getCurrentViewPageDataFromNet();
        }else{
            showNoNet();
        }

    }
    @OnClick(R.id.tv_server_error_repeat)
    public void repeatLoad(View view) {
        // Makes showMainDataInUI hide the server-error panel, then show the data or the error
        // again; a failure switches to the no-network panel.
        isRepeatLoad=true;
        DialogLoadingUtil.showLoadingDialog(host);
        getCurrentViewPageDataFromNet();
    }
    //设置头部信息
    private void setHeaderView() {
        ivHeaderRight=(ImageView)contentView.findViewById(R.id.iv_headerview_main_right);
        ivHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    //初始化广告占位图片
    private void initAdvertViewPager() {
        List<ImageView> imageViews = new ArrayList<>();
        for(int i=0;i<5;i++){
            ImageView iv=new ImageView(host);
            iv.setImageResource(R.mipmap.picture_loading_failed);
            imageViews.add(iv);
        }
    }


    /**
     * Builds the tab titles, category ids and one page per tab, then wires the tabs and pager
     * together in both directions.
     */
    private void initTabAddMainViewPager(Bundle savedInstanceState, List<MainDataBean.MainKindBean> kindList, List<ProductBean> productList) {
        fragments=new ArrayList<>();
        titles=new ArrayList<>();
        types=new ArrayList<>();
        titles.add("热卖推荐");
        types.add("0");
        // Example: kinds A and B give the titles [first tab, A, B] and the types ["0", idA, idB],
        // so three pages.
        for(int i=0;i<kindList.size();i++){
            titles.add(kindList.get(i).getKindName());
            types.add(kindList.get(i).getId());
        }
        if (savedInstanceState == null) {
            Fragment firstfragment=new FirstMoodsFragment();
            //传递第一次加载商品的数据
            Bundle firstbundle=new Bundle();
            // The cast throws ClassCastException unless the list's class implements Serializable.
            firstbundle.putSerializable("products", (Serializable) productList);
            firstfragment.setArguments(firstbundle);
            fragments.add(firstfragment);
            for (int i = 1; i < types.size(); i++) {
                // Page i gets its index and the category id at types[i], so each page stays
                // aligned with its tab.
                MoodsFragment fragment = MoodsFragment.newInstance(i,types.get(i));
                fragments.add(fragment);
            }

        } else {
            //获得所有的fragment
            List<Fragment> lists=getChildFragmentManager().getFragments();
            // On restore, the pages the child FragmentManager recreated are listed as they are only
            // when it recreated every page. Otherwise every page is built new, and the pager still
            // takes each recreated page, which it finds by its tag, over the new one.
            if(lists==null||lists.size()!=types.size()){
                Fragment firstfragment=new FirstMoodsFragment();
                //传递第一次加载商品的数据
                Bundle firstbundle=new Bundle();
                firstbundle.putSerializable("products", (Serializable) productList);
                firstfragment.setArguments(firstbundle);
                fragments.add(firstfragment);
                for (int i = 1; i < types.size(); i++) {
                    MoodsFragment fragment = MoodsFragment.newInstance(i,types.get(i));
                    fragments.add(fragment);
                }
            }else {
                //保留已恢复的商品页面
                for(Fragment fg:lists){
                    if(fg instanceof FirstMoodsFragment){
                        fragments.add(fg);
                    }else if(fg instanceof  MoodsFragment){
                        fragments.add(fg);
                    }
                }
            }

        }

        mainPagerAdapter=new MainPagerAdapter(fragments,titles,getChildFragmentManager(),host);

        // Keeps up to four pages on each side of the current one alive instead of destroying them.
        mainViewPager.setOffscreenPageLimit(4);
        tabLayout.setBackgroundColor(Color.WHITE);
        mainViewPager.setAdapter(mainPagerAdapter);
        tabLayout.setupWithViewPager(mainViewPager);
        // The test counts kinds, not tabs: 5 kinds give 6 scrollable tabs, while 4 kinds give 5
        // fixed tabs.
        if(kindList.size()>4){
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }


        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mainViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Recorded so that a later refresh updates the page now shown.
                currentViewPage=position;
                scrollChildrenCallBack(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    //滚动切换后的响应
    private void scrollChildrenCallBack(int position){
        isOnResume=false;
    }

    //自定义刷新头部
    public void initPtrRefresh() {

        // The header is both the pull view and a UI handler, so it follows the pull state as it
        // changes.
        coinTreeHeader = new CoinTreeHeader(host);
        ptrFrameRefresh.setHeaderView(coinTreeHeader);
        ptrFrameRefresh.addPtrUIHandler(coinTreeHeader);

        // Horizontal swipes, such as paging, do not start a pull.
        ptrFrameRefresh.disableWhenHorizontalMove(true);

        ptrFrameRefresh.setEnabledNextPtrAtOnce(true);
        ptrFrameRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //监测是否可以联网
                boolean isDisAble=host.toastNetDisAble(host);
                // A true result ends the refresh at once, without sending a request.
                if(isDisAble){
                    ptrFrameRefresh.refreshComplete();
                    return;
                }
                isFirstOpen=true;
                getCurrentViewPageDataFromNet();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the sticky layout reports a downward scroll and sits
                // at scroll 0. In that case a RecyclerView must also be at its top, while a null
                // or other scroll view always allows the pull.
                boolean isSrcollDown=stickyNavLayout.getIsSrcollDwon();
                boolean isTopScroll=(stickyNavLayout.getScrollY()==0);
                if(isSrcollDown){
                    if(isTopScroll){
                        boolean isCurrentScrollViewNull=(stickyNavLayout.getCurrentScrollView()==null);
                        if(isCurrentScrollViewNull){
                            return true;
                        }
                        View mScrollView = stickyNavLayout.getCurrentScrollView();
                        //for RecyclerView
                        if(mScrollView instanceof RecyclerView){
                            RecyclerView mRecyclerView=(RecyclerView)mScrollView;
                            // canChildScrollUp is true while the list can still move toward its
                            // top, so the pull waits until it cannot.
                            return !PtrDefaultHandler.canChildScrollUp(mRecyclerView);
                        }else{
                            //如果是自定义其他左右滑动的布局，返回可以下拉进行刷新
                            return true;
                        }
                    }else{
                        return false;
                    }

                }else{
                    return false;
                }
            }
        });
    }




    /**
     * isLoading stays true until a callback runs; onResume checks it to resend a request that
     * onPause cancelled.
     */
    protected void getCurrentViewPageDataFromNet() {

        // Both callbacks reset isOnResume and isLoading and hand the result to the matching UI
        // method, which also closes any loading dialog.
        isLoading=true;
        OKHttpUtil.getCdtyAndBannerFromNet(this,"http://shop.example/api/index.html",new OnMainDataLoadListener(){
            @Override
            public void onFinishLoadMainData(int resultCode, String resultDesc, MainDataBean mainDataBean) {
                isOnResume=false;
                isLoading=false;
                showMainDataInUI(resultCode,resultDesc,mainDataBean);
            }

            @Override
            public void onFailLoadMainData(String expMsg) {
                isOnResume=false;
                isLoading=false;
                onFailedShowMainDataInUI(currentViewPage,expMsg);
            }
        });
    }

    /**
     * The branch order matters: first load, then repeat load, pull refresh, background refresh,
     * and finally any other reply. Each of the first four clears its own flag or ends its refresh,
     * so the next reply falls through to the later branches.
     */
    public void showMainDataInUI(int resultCode,String resultDesc,MainDataBean mainDataBean) {
        DialogLoadingUtil.closeLoadingDialog(host);
        Log.i("TAGF", "mainDataBean="+mainDataBean);
        // A reply that arrives while the no-network or error panel shows brings back the content
        // panel first.
        if(!isShowHasNet()){
            showHasNet();
        }
        if(isFirstRefresh){
            isFirstRefresh=false;
            // resultCode 100 means success throughout. On the first load, a success with no data
            // counts as a server error; later branches pass that case to setResultSucceedDataToUI,
            // which toasts resultDesc.
            if(resultCode==100&&mainDataBean==null){
                host.showServerErroer(llServerError, llHasNet, rlNoNet);
                return;
            }
            if(resultCode==100){
                setResultSucceedDataToUI(resultDesc,mainDataBean);
            }else {
                host.showServerErroer(llServerError, llHasNet, rlNoNet);
            }
        }else if(isRepeatLoad){
            // Cleared before the result is applied, so the next reply takes the normal branches.
            isRepeatLoad=false;
            host.hideServerErroer(llServerError, llHasNet, rlNoNet);
            if(resultCode==100){
                setResultSucceedDataToUI(resultDesc,mainDataBean);
            }else {
                host.showServerErroer(llServerError, llHasNet, rlNoNet);
            }

        }else if (ptrFrameRefresh.isRefreshing()){
            // A failed pull refresh only toasts and keeps the current content; an empty resultDesc
            // falls back to a generic server-error text.
            ptrFrameRefresh.refreshComplete();
            if(resultCode==100){
                setResultSucceedDataToUI(resultDesc,mainDataBean);
            }else {
                //如果出现的是服务器错误
                if(!TextUtils.isEmpty(resultDesc)){
                    host.toast(resultDesc);
                }else {
                    host.toast("服务器错误");
                }
            }

        }else if(isBackRefreshing){
            // Handled like a pull refresh, except that no refresh needs to end.
            isBackRefreshing=false;
            if(resultCode==100){
                setResultSucceedDataToUI(resultDesc,mainDataBean);
            }else {
                //如果出现的是服务器错误
                if(!TextUtils.isEmpty(resultDesc)){
                    host.toast(resultDesc);
                }else {
                    host.toast("服务器错误");
                }
            }
        }else {
            // Any other reply, such as one after the no-network retry button, shows the data or
            // the server-error panel.
            if(resultCode==100){
                setResultSucceedDataToUI(resultDesc,mainDataBean);
            }else {
                host.showServerErroer(llServerError, llHasNet, rlNoNet);
            }
        }
    }

    /**
     * With no data it only toasts resultDesc. Otherwise it updates the banner and notes, then
     * either refreshes the shown page or builds the tabs.
     */
    private void setResultSucceedDataToUI(String resultDesc,MainDataBean mainDataBean) {
        if(mainDataBean==null){
            host.toast(resultDesc);
        }else {
            //设置广告栏
            final List<BannerBean> bannerBeans = mainDataBean.getBanners();
            // Missing or empty banners leave the banner as it was.
            if(bannerBeans!=null&&bannerBeans.size()>0){
                ivBanner.setSource(bannerBeans).
                        setSelectAnimClass(ZoomInEnterBase.class).startScroll();
                ivBanner.setOnItemClickL(new BaseBanner.OnItemClickL() {
                    @Override
                    public void onItemClick(int position) {
                        // The listener reads the banner list captured from this reply.
                        setBannerLinkJump(bannerBeans.get(position));
                    }
                });
            }
            List<MainDataBean.Note> notes=mainDataBean.getNotes();
            if(notes!=null){
                // Flipping is stopped before the notes are replaced, and start() runs it again.
                if(mvPushMsg.isFlipping()){
                    mvPushMsg.stopFlipping();
                }
                mvPushMsg.setNotes(notes);
                mvPushMsg.start();
            }
            if(fragments!=null&&fragments.size()>0){
                //通知fragments更新数据
                if(currentViewPage>0){
                    moodsListener.onUpdateMoodsFragment(currentViewPage,types.get(currentViewPage));
                }else {
                    firstMoodsListener.onUpdateFirstMoodsFragment(mainDataBean.getProducts());
                }


            }
            else {
                // First successful reply: builds the tabs and pages from its kinds and products.
                initTabAddMainViewPager(mSavedInstanceState,mainDataBean.getKinds(),mainDataBean.getProducts());
            }
        }

    }


    /**
     * Follows the same branch order as showMainDataInUI. A failure on the first load, on a repeat
     * load, or while the error or no-network panel shows switches to the no-network panel with
     * expMsg as its hint. A pull refresh or any other state only toasts.
     */
    public void onFailedShowMainDataInUI(int currentViewpage,String expMsg) {
        DialogLoadingUtil.closeLoadingDialog(host);

        if(isFirstRefresh){
            isFirstRefresh=false;
            if(tvNoNetDir!=null&&!TextUtils.isEmpty(expMsg)){
                tvNoNetDir.setText(expMsg);
            }
            showNoNet();
        }else if(isRepeatLoad){
            isRepeatLoad=false;
            if(tvNoNetDir!=null&&!TextUtils.isEmpty(expMsg)){
                tvNoNetDir.setText(expMsg);
            }
            showNoNet();

        }else if (ptrFrameRefresh.isRefreshing()){
            ptrFrameRefresh.refreshComplete();
            if(TextUtils.isEmpty(expMsg)){
                host.toast("网络连接异常，请检查网络设置！");
            }else{
                host.toast(expMsg);
            }
        }else if(llServerError!=null&&host.isShowErrorView(llServerError)){
            if(tvNoNetDir!=null&&!TextUtils.isEmpty(expMsg)){
                tvNoNetDir.setText(expMsg);
            }
            showNoNet();
        }else if(rlNoNet!=null&&host.isShowNoNetView(rlNoNet)){
            if(tvNoNetDir!=null&&!TextUtils.isEmpty(expMsg)){
                tvNoNetDir.setText(expMsg);
            }
            showNoNet();
        }else {
            if(TextUtils.isEmpty(expMsg)){
                host.toast("网络连接异常，请检查网络设置！");
            }else{
                host.toast(expMsg);
            }
        }
    }

    /**
     * Only type 1 opens product details; other types do nothing. Long.parseLong throws
     * NumberFormatException if productId is null or not a whole number.
     */
    private void setBannerLinkJump(BannerBean bannerBean) {

        int type=bannerBean.getType();
        String productId=bannerBean.getProductId();
        String kindId=bannerBean.getKindId();
        if(type==1){//跳转商品详情页面
            Intent intent=new Intent(host,CommodityActivity.class);
            intent.putExtra(CommodityActivity.TAG_PRODUOCTID, Long.parseLong(productId));
            host.jumpTo(intent,false);
            host.startActivityAnim(host);
        }
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
    @Override
    public void onResume() {
        super.onResume();
        // Flipping resumes here and stops again in onPause.
        mvPushMsg.startFlipping();
        // A request that onPause cancelled is sent again; the first load is resent by onSupportVisible.
        if(isLoading&&!isFirstRefresh){
            getCurrentViewPageDataFromNet();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        isOnResume=false;
        mvPushMsg.stopFlipping();

        // Cancels any OkHttpUtils request tagged with this fragment; onResume sends it again.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isOnResume=false;
        // Cancels the tagged requests here too, since their callbacks update this fragment's
        // views.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Implemented by the first page; it receives the products of a refresh made while that page is
     * shown.
     */
    public  interface OnUpdateFirstMoodsFragmentListener{
        void onUpdateFirstMoodsFragment(List<ProductBean> productBeans);
    }
    /**
     * Implemented by the category pages; it receives the shown page index and that page's category
     * id.
     */
    public  interface OnUpdateMoodsFragmentListener{
        void onUpdateMoodsFragment(int position,String typeId);
    }
    public void setOnUpdateFirstMoodsFragmentListener(OnUpdateFirstMoodsFragmentListener listener){
        this.firstMoodsListener=listener;
    }
    public void setOnUpdateMoodsFragmentListener(OnUpdateMoodsFragmentListener listener){
        this.moodsListener=listener;
    }

    /**
     * Index of the page last selected by swipe or tab, or 0 before any change.
     */
    public int getCurrentViewPage(){
        return this.currentViewPage;
    }
}
