/*
 * Lists top-level areas as the first step of picking an address region, fetched from the server
 * and cached in the local greenDAO table with parent id -1. A loading dialog wraps every fetch. On
 * a bad reply or network error the list falls back to the cached rows, and a toast appears only
 * when the cache is empty too. Tapping a row stores its name in NewAddressActivity.baseProvince,
 * opens CityActivity with the row's id as parent and the add-or-edit flag, and then closes this
 * screen. The toolbar action item repeats the fetch.
 */
package com.welnoto.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.welnoto.R;
import com.welnoto.adapter.AreaAdapter;
import com.welnoto.app.MyApp;
import com.welnoto.customview.MyActionProvider;
import com.welnoto.customview.SpacesItemDecoration;
import com.welnoto.generator.AreaBean;
import com.welnoto.greendaogen.AreaBeanDao;
import com.welnoto.listener.OnAreaInfoLoadListener;
import com.welnoto.util.DialogLoadingUtil;
import com.welnoto.util.OKHttpUtil;

import java.util.List;

/**
 * 选择省级
 */
public class ProvinceActivity extends BaseSupportActivity implements MyActionProvider.OnClickListener{
    public static final String TAG = "tag_is_add_address";
    private MyActionProvider myActionProvider;
    private RecyclerView rlvContent;
    /**
     * True when adding an address and false when editing; it defaults to true when the extra is
     * absent and picks the toolbar title.
     */
    private boolean isAdd;
    private AreaAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province);
        ButterKnife.bind(this);
        initHeadercView();
        initRecyerView();
        initData();

    }

    private void initHeadercView() {
        isAdd = getIntent().getBooleanExtra(TAG, true);
        int titleRes;
        if (isAdd) {
            titleRes = R.string.add_new_address;
        }else {
            titleRes = R.string.edit_address_dir;
        }
        initToolbar(R.id.toolbar, titleRes, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                backActivityAnim(ProvinceActivity.this);
            }
        });
    }

    private void initRecyerView() {
        rlvContent = (RecyclerView) findViewById(R.id.rlv_act_province);
        // The adapter starts with no data, and setNewData fills it once the request returns.
        adapter = new AreaAdapter(null);
        rlvContent.setLayoutManager(new LinearLayoutManager(this));
        rlvContent.setAdapter(adapter);
        int space = getResources().getDimensionPixelSize(R.dimen.dp_066);
        SpacesItemDecoration decoration = new SpacesItemDecoration(0, 0, space, 0);
        rlvContent.addItemDecoration(decoration);
        adapter.loadMoreComplete();
        adapter.setOnDataItemClickListener(new AreaAdapter.OnDataItemClickListener() {
            @Override
            public void onDataItemClick(View itemView, int pos) {
                // Negative positions are ignored.
                if (pos>=0){
                    AreaBean bean = adapter.getData().get(pos);
                    String provinceName = bean.getName();
                    Long parentId = bean.getId();
                    // The province name is shared through a static field on NewAddressActivity
                    // rather than through the intent.
                    NewAddressActivity.baseProvince = provinceName;
                    Intent intent  = new Intent(ProvinceActivity.this,CityActivity.class);
                    intent.putExtra(CityActivity.TAG,isAdd);
                    intent.putExtra(CityActivity.TAG_PARENTID,parentId);
                    startActivity(intent);
                    startActivityAnim(ProvinceActivity.this);
                    // Finishing here takes this screen off the back stack, so backing out of
                    // CityActivity does not return to the province list.
                    finish();
                }
            }
        });
    }
    
    private void initData(){
        // Every call, refresh taps included, opens a dialog that both result handlers close.
        DialogLoadingUtil.showLoadingDialog(this);
        OKHttpUtil.getUserAreaInfoFromNet(this,"","http://api.example/api/loadChildArea.html",new OnAreaInfoLoadListener() {
            @Override
            public void finishLoadAreaInfo(int resultCode, String resultDesc, List<AreaBean> areaBeans) {
                showProvinceInUI(resultCode, resultDesc, areaBeans);
            }

            @Override
            public void errorLoadAreaInfo(String expMsg) {
                failedshowProvinceInUI(expMsg);
            }
        });
    }

    private List<AreaBean> getDataFromDB(){
        AreaBeanDao areaBeanDao = MyApp.getDaoSession().getAreaBeanDao();
        // The cached provinces are the rows with parentId -1, the value that showProvinceInUI
        // stamps on each fetched row.
        return areaBeanDao.queryBuilder().where(AreaBeanDao.Properties.ParentId.eq(-1L)).build().list();
    }
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_commodity, menu);
        final MenuItem menuItem = menu.findItem(R.id.menu_commodity);
        myActionProvider = (MyActionProvider) MenuItemCompat.getActionProvider(menuItem);
        myActionProvider.setOnClickListener(0, this);
        return super.onCreateOptionsMenu(menu);
    }

    // 当MenuItem显示出来的时候，更新图标：
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This screen's action item shows a refresh icon, and its click reloads the list instead
        // of navigating.
        myActionProvider.setIcon(R.mipmap.letdb_ic_refresh);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(int what) {
        if (what == 0) {
            // A refresh repeats the whole fetch, including the loading dialog.
            initData();
        }
    }
    
    public void showProvinceInUI(int resultCode, String resultDesc, List<AreaBean> areaBeans) {
        DialogLoadingUtil.closeLoadingDialog(this);
        if (resultCode == 100) {
            if (areaBeans != null) {
                for (AreaBean areaBean : areaBeans) {
                    // Each fetched row is marked as top level before caching, so getDataFromDB can
                    // find it again.
                    areaBean.setParentId(-1L);
                }
                adapter.setNewData(areaBeans);
                AreaBeanDao areaBeanDao = MyApp.getDaoSession().getAreaBeanDao();
                // insertOrReplaceInTx replaces rows with matching keys in one transaction, so
                // repeated fetches update the cache.
                areaBeanDao.insertOrReplaceInTx(areaBeans);
            } else {
                // getDataFromDB runs a new query on each call, up to three times here: for the
                // null check, the size check and the data.
                if (getDataFromDB() != null && getDataFromDB().size() > 0) {
                    adapter.setNewData(getDataFromDB());
                } else {
                    toast(getString(R.string.server_error_dir));
                }
            }
        } else {
            // Any code other than 100 prefers the cache; the server's message is shown only when
            // the cache is empty, with the generic server error text if that message is empty.
            if (getDataFromDB() != null && getDataFromDB().size() > 0) {
                adapter.setNewData(getDataFromDB());
            } else {
                if (TextUtils.isEmpty(resultDesc)) {
                    toast(getString(R.string.server_error_dir));
                } else {
                    toast(resultDesc);
                }
            }
        }
    }


    public void failedshowProvinceInUI(String expMsg) {
        DialogLoadingUtil.closeLoadingDialog(this);
        // Network failures follow the same cache-first rule and use the network error text when
        // expMsg is empty.
        if (getDataFromDB()!=null && getDataFromDB().size()>0){
            adapter.setNewData(getDataFromDB());
        }else {
            if (TextUtils.isEmpty(expMsg)) {
                toast(getString(R.string.net_error_check_dir));
            } else {
                toast(expMsg);
            }
        }
    }
}
