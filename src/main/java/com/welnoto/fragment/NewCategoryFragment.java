/*
 * Shows a category screen: a horizontal strip of kinds taken from the host, and a two-column
 * product grid below it. Tapping a kind marks it as the only selected one, shows a loading dialog
 * and requests that kind's products. The prepended first entry has no id and requests without a
 * kindId parameter. Results replace the grid, or the grid is cleared and an empty, error or
 * exception view is shown. onCreateView binds views first, inflates the state views against the
 * grid's parent, and fills the tabs last, because that step triggers the first request. Requests
 * tagged with this fragment are cancelled when its view is destroyed.
 */
package com.welnoto.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.welnoto.adapter.KindAdapter;
import com.welnoto.adapter.MoodsAdapter;
import com.welnoto.bean.MainDataBean;
import com.welnoto.bean.ProductBean;
import com.welnoto.customview.SpacesItemDecoration;
import com.welnoto.listener.OnCdtyLoadMoreListener;
import com.welnoto.ui.CommodityActivity;
import com.welnoto.ui.MainActivity;
import com.welnoto.util.DialogLoadingUtil;
import com.welnoto.util.OKHttpUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

/**
 * 功能：新分类fragment
 */

public class NewCategoryFragment extends BaseFragment{
    private static final String TAG = "new_category_fragment_tag";
    MainActivity host;

    /**
     * These fields are package-private because the generated NewCategoryFragment_ViewBinding
     * assigns them directly.
     */
    @BindView(R.id.iv_fg_newcategory_header_icon)
    ImageView ivHeaderLeftIcon;
    @BindView(R.id.tv_headerview_title)
    TextView tvHeadeerTitle;
    @BindView(R.id.tab_fg_newcategory)
    RecyclerView tabRecyclerView;
    @BindView(R.id.rlv_fg_newcategroy_content)
    RecyclerView recyclerView;

    private KindAdapter kindAdapter;
    private MoodsAdapter adapter;
    private View emptyView;
    private View exceptionView;
    private View errorView;
    private ImageView ivEmptyImage;
    private TextView emptyDir;
    private TextView tvExceptionDir;

    /**
     * Arguments are an empty bundle; nothing is read back from them.
     */
    public static NewCategoryFragment newInstance() {
        NewCategoryFragment fragment = new NewCategoryFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (MainActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_newcategory_layout, container, false);
        ButterKnife.bind(this,contentView);
        initHeader();
        initView();
        initRecylerView();
        initTabLayout();
        setAdapterKindBeans();
        return contentView;
    }


    private void initHeader() {
        tvHeadeerTitle.setText("分类搜索");
    }

    private void initView() {
        exceptionView = host.getLayoutInflater().inflate(R.layout.exception_layout, (ViewGroup) recyclerView.getParent(), false);
        tvExceptionDir = (TextView) exceptionView.findViewById(R.id.tv_exception_dir);
        emptyView = host.getLayoutInflater().inflate(R.layout.empty_layout, (ViewGroup) recyclerView.getParent(), false);
        errorView = host.getLayoutInflater().inflate(R.layout.error_layout, (ViewGroup) recyclerView.getParent(), false);
        ivEmptyImage = (ImageView) emptyView.findViewById(R.id.iv_empty_image);
        ivEmptyImage.setImageResource(R.mipmap.letdb_ic_commodity_none);
        emptyDir = (TextView) emptyView.findViewById(R.id.tv_empty_dir);
        emptyDir.setText(R.string.no_product_dir);
    }

    private void initRecylerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(host, 2, GridLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpacesItemDecoration(1, 0, 0, 1));
        adapter = new MoodsAdapter(host, null);
        recyclerView.setAdapter(adapter);
        adapter.setOnDataItemClickListener(new MoodsAdapter.OnDataItemClickListener() {
            @Override
            public void onDataItemClick(View itemView, int pos) {
                if (pos>=0){
                    Intent intent = new Intent(host, CommodityActivity.class);
                    intent.putExtra(CommodityActivity.TAG_PRODUOCTID, adapter.getData().get(pos).getProductId());
                    host.jumpTo(intent,false);
                    host.startActivityAnim(host);
                }
            }
        });
    }

    private void initTabLayout() {
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(host,LinearLayoutManager.HORIZONTAL,false));
        kindAdapter = new KindAdapter(host,null);
        tabRecyclerView.setAdapter(kindAdapter);
        kindAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A negative position has no item, so the tap is ignored.
                if (position>=0){
                    MainDataBean.MainKindBean item = kindAdapter.getItem(position);
                    selectDiffKind(item);
                }
            }
        });
    }

    /**
     * Clears every kind's flag before setting the tapped one, so only one tab is selected;
     * notifyDataSetChanged redraws all tabs. The id may be null for the first entry.
     */
    private void selectDiffKind(MainDataBean.MainKindBean bean) {
        for (MainDataBean.MainKindBean kindBean : kindAdapter.getData()) {
            kindBean.setSelected(false);
        }
        bean.setSelected(true);
        String id = bean.getId();
        kindAdapter.notifyDataSetChanged();
        DialogLoadingUtil.showLoadingDialog(host);
        getDataFromNet(id);
    }

    @OnClick(R.id.iv_fg_newcategory_header_icon)
    public void doBackHomePage(View view){
        // Position 0 is both recorded and shown, so the host switches away from this screen.
        host.setShowedPos(0);
        host.showPositionFragment(0);
    }

    private void getDataFromNet(String kindId) {
        StringBuilder sb = new StringBuilder();
        // A null or empty kindId sends an empty parameter string; for example, kindId "5" gives
        // "kindId=5".
        if (!TextUtils.isEmpty(kindId)){
            sb.append("kindId=").append(kindId);
        }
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


    /**
     * A result code of 100 with items replaces the grid. An empty list shows emptyView, and any
     * other code clears the grid and shows errorView.
     */
    private void showMoreMoodsCdtyInUI(int resultCode, String resultDesc, List<ProductBean> productBeens) {
        DialogLoadingUtil.closeLoadingDialog(host);
        if (resultCode == 100) {
            if (productBeens == null || productBeens.isEmpty()) {
                adapter.setNewData(null);//清掉上一分类的商品，空视图才会显示
                adapter.setEmptyView(emptyView);
            } else {
                adapter.setNewData(productBeens);
                adapter.loadMoreEnd();
            }
        } else {  // others
            adapter.setNewData(null);
            adapter.setEmptyView(errorView);
        }
    }

    private void failedShowMoreMoodsCdtyInUI(String expMsg) {
        DialogLoadingUtil.closeLoadingDialog(host);
        // Calls loadMoreFail only while a load-more is running.
        if (adapter.isLoading()) {
            adapter.loadMoreFail();
        }
        // The exception view shows expMsg as given, which may be empty.
        tvExceptionDir.setText(expMsg);
        adapter.setNewData(null);//清掉上一分类的商品，异常视图才会显示
        adapter.setEmptyView(exceptionView);
    }

    private void setAdapterKindBeans() {
        List<MainDataBean.MainKindBean> kindBeans = host.getKindBeans();
        // Without kinds from the host, no tab is built and no request is sent, so the grid stays
        // empty.
        if (kindBeans==null || kindBeans.isEmpty()){
            return ;
        }
        // The new entry has only a name and no id, so selecting it requests products without a
        // kindId.
        MainDataBean.MainKindBean all = new MainDataBean.MainKindBean();
        all.setKindName("首页");
        kindBeans.add(0,all);
        kindAdapter.setNewData(kindBeans);
        kindAdapter.getData().get(0).setSelected(true);
        kindAdapter.notifyDataSetChanged();
        DialogLoadingUtil.showLoadingDialog(host);
        // The initial load uses null, matching the selected first entry.
        getDataFromNet(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels OkHttpUtils calls registered under this fragment as tag; getDataFromNet passes
        // this fragment to OKHttpUtil.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
