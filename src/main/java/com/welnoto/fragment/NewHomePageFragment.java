/*
 * Home screen fragment that fetches one combined home payload over HTTP and spreads it across a
 * banner, a scrolling notice strip and six non-scrolling product grids inside a pull-to-refresh
 * scroll view. onCreateView wires the views and picks the has-network or no-network pane. The
 * first fetch starts when the fragment becomes visible; later ones come from pull-to-refresh, the
 * connect button, the retry button or a resend in onResume. Every fetch goes through
 * getCurrentViewPageDataFromNet, whose success and failure callbacks choose a UI reaction from the
 * flags isFirstRefresh and isRepeatLoad and from the refresh layout's own state.
 */
package com.welnoto.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.welnoto.R;
import com.welnoto.adapter.CheapMoodsAdapter;
import com.welnoto.adapter.MoodsAdapter;
import com.welnoto.bean.BannerBean;
import com.welnoto.bean.MainDataBean;
import com.welnoto.bean.ProductBean;
import com.welnoto.customview.CoinTreeHeader;
import com.welnoto.customview.CustomImageBanner;
import com.welnoto.customview.MarqueeView;
import com.welnoto.customview.SpacesItemDecoration;
import com.welnoto.customview.ZoomInEnterBase;
import com.welnoto.listener.OnMainDataLoadListener;
import com.welnoto.ui.CommodityActivity;
import com.welnoto.ui.MainActivity;
import com.welnoto.ui.WebViewActivity;
import com.welnoto.util.DialogLoadingUtil;
import com.welnoto.util.NetUtil;
import com.welnoto.util.OKHttpUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds on BaseLazyMainFragment, whose onSupportVisible hook starts the first data load here
 * rather than onCreateView.
 */
public class NewHomePageFragment extends BaseLazyMainFragment {

    @BindView(R.id.scl_fg_home)
    ScrollView scrollView;
    @BindView(R.id.tv_copyright_desc)
    TextView tvCopyRightDesc;
    private View headerView;
    private CustomImageBanner ivBanner;
    private ImageView ivHeaderRight;
    private View pushMsagContainer;
    private MarqueeView mvPushMsg;
    private View contentView;
    /**
     * Argument key under which newInstance stores the page index.
     */
    public static final String TAG_HOMEPAGE = "TAG_HOMEPAGE";
    private Bundle mSavedInstanceState;
    private PtrFrameLayout ptrFrameRefresh;
    /**
     * Set in onAttach by casting the activity; every method below that calls host relies on the
     * fragment being attached to a MainActivity.
     */
    public MainActivity host;
    /**
     * Stays true until the first request answers or fails, or until the first visibility finds no
     * network; while it is true, setFisrtDataLoad fetches on each visibility and a response takes
     * the first-load branch.
     */
    private boolean isFirstRefresh = true;
    /**
     * Set only by the retry button and cleared by whichever callback handles that request's
     * answer, so exactly one response is treated as a retry.
     */
    private boolean isRepeatLoad = false;
    /**
     * Set while a home request is on its way. onPause cancels it, so onResume sends it again.
     */
    private boolean isLoading = false;
    private boolean isBackRefreshing = false;
    private LinearLayout llServerError;
    private RelativeLayout rlNoNet;
    private LinearLayout llHasNet;
    private TextView tvNoNetDir;
    private boolean isOnResume = false;
    private CoinTreeHeader coinTreeHeader;
    private OnUpdateMoodsFragmentListener moodsListener;
    private OnUpdateFirstMoodsFragmentListener firstMoodsListener;
    /**
     * One adapter per grid; the cheap grid is fed at most 3 products and each of the other five at
     * most 4 by setResultSucceedDataToUI.
     */
    private CheapMoodsAdapter moodsAdapter;
    private MoodsAdapter hotAdapter;
    private MoodsAdapter newAdapter;
    private MoodsAdapter sjpbAdapter;
    private MoodsAdapter liftAdapter;
    private MoodsAdapter smyyAdapter;
    @BindView(R.id.rlv_list_moods)
    RecyclerView moodsRlv;
    @BindView(R.id.rlv_list_hot)
    RecyclerView hotRlv;
    @BindView(R.id.rlv_list_new)
    RecyclerView newRlv;
    @BindView(R.id.rlv_list_sjpb)
    RecyclerView sjpbRlv;
    @BindView(R.id.rlv_list_lift)
    RecyclerView liftRlv;
    @BindView(R.id.rlv_list_smyy)
    RecyclerView smyyRlv;
    /**
     * Category list from the last successful payload, handed to the host by the more button; null
     * until a payload with data has arrived.
     */
    private List<MainDataBean.MainKindBean> kindBeans;


    /**
     * 获取NewHomePageFragment实例
     *
     * @param page
     * @return
     */
    public static NewHomePageFragment newInstance(int page) {
        // The page index travels in the arguments Bundle so it survives the fragment being
        // recreated by the system.
        Bundle args = new Bundle();
        args.putInt(TAG_HOMEPAGE, page);
        NewHomePageFragment homePageFragment = new NewHomePageFragment();
        homePageFragment.setArguments(args);
        return homePageFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the fragment is attached to any activity other than
        // MainActivity.
        this.host = (MainActivity) activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_new_home_page, container, false);
        // Binding must come first because initView writes to the bound tvCopyRightDesc and
        // initRecycleView uses the bound grids.
        ButterKnife.bind(this, contentView);
        setHeaderView();
        initView();
        // The refresh layout must be found before checkNetWorkAvailable, since showHasNet and
        // showNoNet both call setEnabled on it, and before initPtrRefresh, which configures it.
        initialPtrFrameLayout();
        initMarqueeView();
        // initView must already have run, because the no-network branch writes into tvNoNetDir.
        checkNetWorkAvailable(); // 检查网路
        initAdvertViewPager();
        initPtrRefresh();
        initRecycleView();
        return contentView;
    }

    private void initRecycleView() {
        //特惠商品
        GridLayoutManager gridLayoutManager = new GridLayoutManager(host, 3, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        moodsRlv.setLayoutManager(gridLayoutManager);
        // Starts with no data; setNewData fills it after a successful fetch.
        moodsAdapter = new CheapMoodsAdapter(host, null);
        moodsRlv.setAdapter(moodsAdapter);
        moodsAdapter.setOnDataItemClickListener(new CheapMoodsAdapter.OnDataItemClickListener() {
            @Override
            public void onDataItemClick(View itemView, int pos) {
                // Negative positions are ignored; the item is read from the adapter's current list
                // at click time, so it reflects the last setNewData.
                if (pos >= 0) {
                    Intent intent = new Intent(host, CommodityActivity.class);
                    intent.putExtra(CommodityActivity.TAG_PRODUOCTID, moodsAdapter.getData().get(pos).getProductId());
                    host.jumpTo(intent, false);
                    host.startActivityAnim(host);
                }
            }
        });

        //热销商品
        GridLayoutManager hotGridLayoutManager = new GridLayoutManager(host, 2, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        hotRlv.setLayoutManager(hotGridLayoutManager);
        hotAdapter = new MoodsAdapter(host, null);
        // Adds spacing around each cell; the same decoration is repeated on each of the five
        // two-column grids.
        hotRlv.addItemDecoration(new SpacesItemDecoration(0, 1, 0, 1));
        hotRlv.setAdapter(hotAdapter);
        hotAdapter.setOnDataItemClickListener(new MoodsAdapter.OnDataItemClickListener() {
            @Override
            public void onDataItemClick(View itemView, int pos) {
                if (pos >= 0) {
                    Intent intent = new Intent(host, CommodityActivity.class);
                    intent.putExtra(CommodityActivity.TAG_PRODUOCTID, hotAdapter.getData().get(pos).getProductId());
                    host.jumpTo(intent, false);
                    host.startActivityAnim(host);
                }
            }
        });

        //新品上市
        GridLayoutManager newGridLayoutManager = new GridLayoutManager(host, 2, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        newRlv.setLayoutManager(newGridLayoutManager);
        newAdapter = new MoodsAdapter(host, null);
        newRlv.addItemDecoration(new SpacesItemDecoration(0, 1, 0, 1));
        newRlv.setAdapter(newAdapter);
        newAdapter.setOnDataItemClickListener(new MoodsAdapter.OnDataItemClickListener() {
            @Override
            public void onDataItemClick(View itemView, int pos) {
                if (pos >= 0) {
                    Intent intent = new Intent(host, CommodityActivity.class);
                    intent.putExtra(CommodityActivity.TAG_PRODUOCTID, newAdapter.getData().get(pos).getProductId());
                    host.jumpTo(intent, false);
                    host.startActivityAnim(host);
                }
            }
        });

        // Same pattern as the hot and new grids: two columns, no own scrolling, spacing
        // decoration, click opens the product page.
        GridLayoutManager sjpbGridLayoutManager = new GridLayoutManager(host, 2, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        sjpbRlv.setLayoutManager(sjpbGridLayoutManager);
        sjpbAdapter = new MoodsAdapter(host, null);
        sjpbRlv.addItemDecoration(new SpacesItemDecoration(0, 1, 0, 1));
        sjpbRlv.setAdapter(sjpbAdapter);
        sjpbAdapter.setOnDataItemClickListener(new MoodsAdapter.OnDataItemClickListener() {
            @Override
            public void onDataItemClick(View itemView, int pos) {
                if (pos >= 0) {
                    Intent intent = new Intent(host, CommodityActivity.class);
                    intent.putExtra(CommodityActivity.TAG_PRODUOCTID, sjpbAdapter.getData().get(pos).getProductId());
                    host.jumpTo(intent, false);
                    host.startActivityAnim(host);
                }
            }
        });

        GridLayoutManager liftGridLayoutManager = new GridLayoutManager(host, 2, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        liftRlv.setLayoutManager(liftGridLayoutManager);
        liftAdapter = new MoodsAdapter(host, null);
        liftRlv.addItemDecoration(new SpacesItemDecoration(0, 1, 0, 1));
        liftRlv.setAdapter(liftAdapter);
        liftAdapter.setOnDataItemClickListener(new MoodsAdapter.OnDataItemClickListener() {
            @Override
            public void onDataItemClick(View itemView, int pos) {
                if (pos >= 0) {
                    Intent intent = new Intent(host, CommodityActivity.class);
                    intent.putExtra(CommodityActivity.TAG_PRODUOCTID, liftAdapter.getData().get(pos).getProductId());
                    host.jumpTo(intent, false);
                    host.startActivityAnim(host);
                }
            }
        });


        GridLayoutManager smyyGridLayoutManager = new GridLayoutManager(host, 2, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        smyyRlv.setLayoutManager(smyyGridLayoutManager);
        smyyAdapter = new MoodsAdapter(host, null);
        smyyRlv.addItemDecoration(new SpacesItemDecoration(0, 1, 0, 1));
        smyyRlv.setAdapter(smyyAdapter);
        smyyAdapter.setOnDataItemClickListener(new MoodsAdapter.OnDataItemClickListener() {
            @Override
            public void onDataItemClick(View itemView, int pos) {
                if (pos >= 0) {
                    Intent intent = new Intent(host, CommodityActivity.class);
                    intent.putExtra(CommodityActivity.TAG_PRODUOCTID, smyyAdapter.getData().get(pos).getProductId());
                    host.jumpTo(intent, false);
                    host.startActivityAnim(host);
                }
            }
        });
    }

    private void initView() {
        headerView = contentView.findViewById(R.id.headerview_main_header_root);
        ivBanner = (CustomImageBanner) contentView.findViewById(R.id.fragment_custom_banner);
        llHasNet = (LinearLayout) contentView.findViewById(R.id.ll_fg_mainpage_hasnet);
        llServerError = (LinearLayout) contentView.findViewById(R.id.ll_server_error_root);
        rlNoNet = (RelativeLayout) contentView.findViewById(R.id.rl_no_net_root);
        // Looked up inside rlNoNet, so rlNoNet must be found before this line.
        tvNoNetDir = (TextView) rlNoNet.findViewById(R.id.tv_no_net_dir);
        String appName = getString(R.string.app_name);
        tvCopyRightDesc.setText(getString(R.string.copyright_desc, appName));
    }

    /**
     * 初始化下拉刷新（向下拉刷新）
     */
    private void initialPtrFrameLayout() {
        ptrFrameRefresh = (PtrFrameLayout) contentView.findViewById(R.id.ptrfl_fg_mainpage);
    }

    /**
     * 检查网络是否可用
     */
    private void checkNetWorkAvailable() {
        // Runs once at view creation; later changes in connectivity are handled by the fetch
        // callbacks and the connect button.
        if (NetUtil.isNetworkAvailable(host)) {
            showHasNet();
        } else {
            // Resets the message to the default text, because failure callbacks may have replaced
            // it with an exception message.
            tvNoNetDir.setText(host.getResources().getString(R.string.no_net_dir));
            showNoNet();
        }
    }

    /**
     * 显示无网路视图
     */
    private void showNoNet() {
        // The three panes are mutually exclusive; showNoNet also disables pull-to-refresh, so
        // recovery goes through the connect button.
        llHasNet.setVisibility(View.GONE);
        rlNoNet.setVisibility(View.VISIBLE);
        llServerError.setVisibility(View.GONE);
        ptrFrameRefresh.setEnabled(false);
    }

    /**
     * 显示有网路视图
     */
    private void showHasNet() {
        llHasNet.setVisibility(View.VISIBLE);
        rlNoNet.setVisibility(View.GONE);
        llServerError.setVisibility(View.GONE);
        ptrFrameRefresh.setEnabled(true);
    }

    /**
     * 当前是否显示HasNet视图
     *
     * @return
     */
    private boolean isShowHasNet() {
        // Used by showMainDataInUI to decide whether the content pane must be brought back before
        // a response is shown.
        if (llHasNet.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取下拉刷新控件
     *
     * @return
     */
    public PtrFrameLayout getPtrFrameRefresh() {
        return ptrFrameRefresh;
    }

    /**
     * Replaces the layout that every later refresh call in this fragment uses.
     */
    public void setPtrFrameRefresh(PtrFrameLayout ptrFrameRefresh) {
        this.ptrFrameRefresh = ptrFrameRefresh;
    }

    /**
     * 初始化顶部消息滚动更新控件
     */
    private void initMarqueeView() {
        pushMsagContainer = contentView.findViewById(R.id.ll_push_msg_root);
        mvPushMsg = (MarqueeView) pushMsagContainer.findViewById(R.id.mv_fg_mainpage_pushmsg);
        // Both marquee colours use the main red resource.
        mvPushMsg.setPreColor(ContextCompat.getColor(host, R.color.main_red));
        mvPushMsg.setPostColor(ContextCompat.getColor(host, R.color.main_red));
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
        setFisrtDataLoad(); // 设置第一次刷新请求数据
    }

    /**
     * 设置第一次刷新请求数据
     */
    public void setFisrtDataLoad() {
        if (isFirstRefresh) {
            // Resets the refresh layout's scroll before the first fetch.
            ptrFrameRefresh.scrollTo(0, 0);
            if (NetUtil.isNetworkAvailable(host)) {
                // isFirstRefresh stays true until a callback runs, so becoming visible again
                // before the answer sends another request.
                getCurrentViewPageDataFromNet(); // 请求首页数据
            } else {
                // Clearing the flag stops later visibility from retrying on its own; the user
                // recovers with the connect button.
                isFirstRefresh = false;
                showNoNet();
            }
        }
    }

    /**
     * 网络提示按钮 连接网络
     *
     * @param view
     */
    @OnClick(R.id.tv_no_net_connect_nt)
    public void connectIntenet(View view) {
        // No flag is set here, so after the first load the answer reaches the last branch of the
        // callbacks: success fills the content, and failure while the no-network pane shows keeps
        // that pane with the new message.
        if (NetUtil.isNetworkAvailable(host)) {
            DialogLoadingUtil.showLoadingDialog(host);
            getCurrentViewPageDataFromNet(); // 获取首页数据
        } else {
            showNoNet();
        }
    }

    /**
     * 重新加载
     *
     * @param view
     */
    @OnClick(R.id.tv_confirm_repeat_load)
    public void repeatLoad(View view) {
        // Set before sending so the answer takes the retry branch, which first hides the error
        // view.
        isRepeatLoad = true;
        DialogLoadingUtil.showLoadingDialog(host);
        getCurrentViewPageDataFromNet(); // 获取首页数据
    }

    /**
     * 设置头部View
     */
    private void setHeaderView() {
        ivHeaderRight = (ImageView) contentView.findViewById(R.id.iv_headerview_main_right);
        ivHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 初始化广告ViewPager
     */
    private void initAdvertViewPager() {
        List<ImageView> imageViews = new ArrayList<>();
        ImageView iv;
        for (int i = 0; i < 5; i++) {
            iv = new ImageView(host);
            iv.setImageResource(R.mipmap.picture_loading_failed);
            imageViews.add(iv);
        }
    }


    public void initPtrRefresh() {
        // The coin tree header is both the drawn header and a UI handler, so it follows the pull
        // progress and refresh state.
        coinTreeHeader = new CoinTreeHeader(host);
        ptrFrameRefresh.setHeaderView(coinTreeHeader);
        ptrFrameRefresh.addPtrUIHandler(coinTreeHeader);
        // Horizontal drags do not start a refresh, which keeps side swipes such as the banner
        // usable.
        ptrFrameRefresh.disableWhenHorizontalMove(true);
        ptrFrameRefresh.setEnabledNextPtrAtOnce(true);
        ptrFrameRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // When host.toastNetDisAble reports true, the refresh header is closed at once and
                // no request is sent.
                if (host.toastNetDisAble(host)) {
                    ptrFrameRefresh.refreshComplete();
                } else {
                    getCurrentViewPageDataFromNet(); // 发送获取当前View的数据
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the scroll view is at the top; otherwise the
                // drag scrolls the content.
                return scrollView.getScrollY() == 0; // 判断是否滑动到了顶部
            }
        });
    }

    @OnClick(R.id.tv_kefu)
    public void jumoToWeb(View view) {
        WebViewActivity.lanuch(getActivity(), "http://shop.example/about.html");
    }

    /**
     * 获取当前页的数据
     */
    protected void getCurrentViewPageDataFromNet() {
        // Every reload path goes through here. onPause and onDestroyView cancel requests tagged
        // with this fragment. onResume sends again one that onPause cancelled, so its refresh
        // header or loading dialog still closes and isRepeatLoad still routes its answer.
        isLoading = true;
        // Both callbacks clear isLoading before updating the UI, so onResume will not resend a
        // request that has already answered.
        OKHttpUtil.getCdtyAndBannerFromNet(this, "http://shop.example/api/index.html", new OnMainDataLoadListener() {
            @Override
            public void onFinishLoadMainData(int resultCode, String resultDesc, MainDataBean mainDataBean) {
                isOnResume = false;
                isLoading = false;
                showMainDataInUI(resultCode, resultDesc, mainDataBean);
            }

            @Override
            public void onFailLoadMainData(String expMsg) {
                isOnResume = false;
                isLoading = false;
                onFailedShowMainDataInUI(expMsg);
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the notice strip that onPause stopped.
        mvPushMsg.startFlipping(); // 重新启动顶部消息滚动控件
        // The first load is sent again by onSupportVisible, which super.onResume has run.
        if (isLoading && !isFirstRefresh) {
            getCurrentViewPageDataFromNet(); // 重发 onPause 时取消的请求
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The marquee is stopped while paused and restarted in onResume.
        isOnResume = false;
        mvPushMsg.stopFlipping(); // 停止顶部消息滚动控件
        // Pending home requests are dropped when the fragment pauses; onResume sends them again.
        OkHttpUtils.getInstance().cancelTag(this);
    }


    /**
     * fragment隐藏时调用
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

    }

    /**
     * 视图销毁的时候讲Fragment是否初始化的状态变为false
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isOnResume = false;
        // Requests tagged with this fragment are cancelled as its views go away.
        OkHttpUtils.getInstance().cancelTag(this);
    }


    /**
     * 展示Http到的数据到UI页面上（下拉刷新完成回调）
     *
     * @param resultCode
     * @param resultDesc
     * @param mainDataBean
     */
    public void showMainDataInUI(int resultCode, String resultDesc, MainDataBean mainDataBean) {
        //关闭网络加载dialog
        DialogLoadingUtil.closeLoadingDialog(host);
        Log.i("TAGF", "mainDataBean=" + mainDataBean);
        // 如果当前显示的不是有网络视图，则需要改为有网络视图
        if (!isShowHasNet()) {
            showHasNet();
        }

        // 第一次加载
        if (isFirstRefresh) {
            // Cleared before the result is checked, so a failed first load is not retried by later
            // visibility.
            isFirstRefresh = false; // 设置第一次加载标志
            // 判断获取数据是否成功
            if (resultCode == 100 && mainDataBean == null) {
                host.showServerErroer(llServerError, llHasNet, rlNoNet); // 显示出错视图
            } else if (resultCode == 100) {
                setResultSucceedDataToUI(resultDesc, mainDataBean);
            } else {
                host.showServerErroer(llServerError, llHasNet, rlNoNet); // 显示出错视图
            }
        } else if (isRepeatLoad) { // 是否是重复加载
            isRepeatLoad = false; // 设置重新加载标志
            // The error view is hidden first and shown again only if the retry's code is not 100.
            host.hideServerErroer(llServerError, llHasNet, rlNoNet); // 将出错页面设置为默认
            if (resultCode == 100) {
                setResultSucceedDataToUI(resultDesc, mainDataBean);
            } else {
                host.showServerErroer(llServerError, llHasNet, rlNoNet); // 显示出错视图
            }
        } else { // 下拉刷新
            // A pull-to-refresh answer closes the header; on a bad code the current content stays
            // and only a toast shows, with a fixed fallback text when resultDesc is empty.
            if (ptrFrameRefresh.isRefreshing()) {
                ptrFrameRefresh.refreshComplete();
                if (resultCode == 100) {
                    setResultSucceedDataToUI(resultDesc, mainDataBean);
                } else {
                    if (!TextUtils.isEmpty(resultDesc)) {
                        host.toast(resultDesc);
                    } else {
                        host.toast("服务器错误");
                    }
                }
            } else if (isBackRefreshing) { // 重新刷新回调
                isBackRefreshing = false;
                if (resultCode == 100) {
                    setResultSucceedDataToUI(resultDesc, mainDataBean);
                } else {
                    if (!TextUtils.isEmpty(resultDesc)) {
                        host.toast(resultDesc);
                    } else {
                        host.toast("服务器错误");
                    }
                }
            } else {
                // Reached for answers without a refresh in progress or a retry flag, such as the
                // connect button or a resend from onResume; a bad code shows the error view.
                if (resultCode == 100) {
                    setResultSucceedDataToUI(resultDesc, mainDataBean);
                } else {
                    host.showServerErroer(llServerError, llHasNet, rlNoNet); // 显示出错视图
                }
            }
        }
    }

    /**
     * 将请求成功的结果展示到UI上去
     *
     * @param resultDesc   结果描述
     * @param mainDataBean 数据
     */
    private void setResultSucceedDataToUI(String resultDesc, MainDataBean mainDataBean) {
        // Reached with code 100 but no bean from the retry and refresh branches; only resultDesc
        // is toasted and the current content stays.
        if (mainDataBean == null) {
            host.toast(resultDesc);
        } else {
            kindBeans = mainDataBean.getKinds();
            //设置 Banner 主图
            final List<BannerBean> bannerBeans = mainDataBean.getBanners();
            // The banner is rebuilt only for a non-empty list, so an empty list keeps the previous
            // banner; the click listener indexes this payload's list by position.
            if (bannerBeans != null && bannerBeans.size() > 0) {
                //自定义 banner item
                ivBanner.setSource(bannerBeans).setSelectAnimClass(ZoomInEnterBase.class)
                        .startScroll();
                ivBanner.setOnItemClickL(new BaseBanner.OnItemClickL() {
                    @Override
                    public void onItemClick(int position) {
                        setBannerLinkJump(bannerBeans.get(position));
                    }
                });
            }

            List<MainDataBean.Note> notes = mainDataBean.getNotes();
            if (notes != null) {
                // Flipping is stopped before the notes are replaced and restarted afterwards; a
                // null notes list leaves the strip as it was.
                if (mvPushMsg.isFlipping()) {
                    mvPushMsg.stopFlipping();
                }
                mvPushMsg.setNotes(notes);
                mvPushMsg.start();
            }

            // A section whose list is null or empty is left untouched, so its previous items
            // remain on screen.
            if (mainDataBean.getCheapProducts() != null && !mainDataBean.getCheapProducts().isEmpty()) {
                List<ProductBean> firstCheapProducts = new ArrayList<>();
                // Copies at most the first 3 items; with 5 cheap products the grid gets items 0 to
                // 2, with 2 it gets both.
                for (int i = 0; i < Math.min(3, mainDataBean.getCheapProducts().size()); i++) {
                    firstCheapProducts.add(mainDataBean.getCheapProducts().get(i));
                }
                moodsAdapter.setNewData(firstCheapProducts);
            }

            if (mainDataBean.getHotProducts() != null && !mainDataBean.getHotProducts().isEmpty()) {
                List<ProductBean> hotFours = new ArrayList<>();
                // The other five sections are capped at 4 the same way; 7 hot products become the
                // first 4.
                for (int i = 0; i < Math.min(4, mainDataBean.getHotProducts().size()); i++) {
                    hotFours.add(mainDataBean.getHotProducts().get(i));
                }
                hotAdapter.setNewData(hotFours);
            }

            if (mainDataBean.getNewProducts() != null && !mainDataBean.getNewProducts().isEmpty()) {
                List<ProductBean> newFours = new ArrayList<>();
                for (int i = 0; i < Math.min(4, mainDataBean.getNewProducts().size()); i++) {
                    newFours.add(mainDataBean.getNewProducts().get(i));
                }
                newAdapter.setNewData(newFours);
            }

            if (mainDataBean.getSjpbProducts() != null && !mainDataBean.getSjpbProducts().isEmpty()) {
                List<ProductBean> sjpbFours = new ArrayList<>();
                for (int i = 0; i < Math.min(4, mainDataBean.getSjpbProducts().size()); i++) {
                    sjpbFours.add(mainDataBean.getSjpbProducts().get(i));
                }
                sjpbAdapter.setNewData(sjpbFours);
            }

            if (mainDataBean.getLiftProducts() != null && !mainDataBean.getLiftProducts().isEmpty()) {
                List<ProductBean> liftFours = new ArrayList<>();
                for (int i = 0; i < Math.min(4, mainDataBean.getLiftProducts().size()); i++) {
                    liftFours.add(mainDataBean.getLiftProducts().get(i));
                }
                liftAdapter.setNewData(liftFours);
            }

            if (mainDataBean.getSmProducts() != null && !mainDataBean.getSmProducts().isEmpty()) {
                List<ProductBean> smyyFours = new ArrayList<>();
                for (int i = 0; i < Math.min(4, mainDataBean.getSmProducts().size()); i++) {
                    smyyFours.add(mainDataBean.getSmProducts().get(i));
                }
                smyyAdapter.setNewData(smyyFours);
            }
        }
    }


    /**
     * 加载数据失败后的展示（下拉刷新回调）
     *
     * @param expMsg 异常信息
     */
    public void onFailedShowMainDataInUI(String expMsg) {
        // Whatever the branch, the loading dialog opened by the connect or retry button is closed
        // first.
        DialogLoadingUtil.closeLoadingDialog(host);
        // A failed first load shows the no-network pane with the exception message when there is
        // one; isFirstRefresh is cleared so visibility does not retry.
        if (isFirstRefresh) {
            isFirstRefresh = false; // 设置第一次加载标志
            if (tvNoNetDir != null && !TextUtils.isEmpty(expMsg)) {
                tvNoNetDir.setText(expMsg);
            }
            showNoNet(); // 显示无网络页面
        } else if (isRepeatLoad) { // 是否是重复加载
            isRepeatLoad = false; // 设置重新加载标志
            if (tvNoNetDir != null && !TextUtils.isEmpty(expMsg)) {
                tvNoNetDir.setText(expMsg);
            }
            showNoNet();
        } else { // 下拉刷新
            // A failed pull-to-refresh closes the header and keeps the current content, toasting
            // the message or a fixed fallback when it is empty.
            if (ptrFrameRefresh.isRefreshing()) {
                ptrFrameRefresh.refreshComplete();
                if (TextUtils.isEmpty(expMsg)) {
                    host.toast("网络连接异常，请检查网络设置！");
                } else {
                    host.toast(expMsg);
                }
            } else if (llServerError != null && host.isShowErrorView(llServerError)) { // 如果正显示出错页面，则改为显示无网络页面
                if (tvNoNetDir != null && !TextUtils.isEmpty(expMsg)) {
                    tvNoNetDir.setText(expMsg);
                }
                showNoNet();
            } else if (rlNoNet != null && host.isShowNoNetView(rlNoNet)) {
                if (tvNoNetDir != null && !TextUtils.isEmpty(expMsg)) {
                    tvNoNetDir.setText(expMsg);
                }
                showNoNet();
            } else {
                // Otherwise the content pane is visible, so it stays and only a toast shows.
                if (TextUtils.isEmpty(expMsg)) {
                    host.toast("网络连接异常，请检查网络设置！");
                } else {
                    host.toast(expMsg);
                }
            }
        }
    }

    /**
     * 设置广告链接跳转
     *
     * @param bannerBean
     */
    private void setBannerLinkJump(BannerBean bannerBean) {
        int type = bannerBean.getType();
        String productId = bannerBean.getProductId();
        String kindId = bannerBean.getKindId();
        // Only type 1 opens a product; other types do nothing. Long.parseLong throws
        // NumberFormatException when productId is null or not a decimal number.
        if (type == 1) {
            Intent intent = new Intent(host, CommodityActivity.class);
            intent.putExtra(CommodityActivity.TAG_PRODUOCTID, Long.parseLong(productId));
            host.jumpTo(intent, false);
            host.startActivityAnim(host);
        }
    }

    public void setOnUpdateFirstMoodsFragmentListener(OnUpdateFirstMoodsFragmentListener listener) {
        this.firstMoodsListener = listener;
    }

    public void setOnUpdateMoodsFragmentListener(OnUpdateMoodsFragmentListener listener) {
        this.moodsListener = listener;
    }

    @OnClick(R.id.tv_more)
    public void checkMoreKindsProducts(View view) {
        // Asks the host to show fragment 2 with position 1, passing the categories from the last
        // payload, which are null if no data has loaded yet.
        host.setShowedPos(1);
        host.setKindBeans(kindBeans);
        host.showPositionFragment(2);
    }


    public interface OnUpdateMoodsFragmentListener {
        void onUpdateMoodsFragment(int type, String kindId);
    }

    public interface OnUpdateFirstMoodsFragmentListener {
        void onUpdateFirstMoodsFragment(List<ProductBean> productBeans);
    }
}
