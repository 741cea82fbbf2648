/*
 * Shows the child areas (counties) under a parent code taken from the Intent, loaded from the
 * server and cached in the local AreaBean table, and hands the picked name back to
 * NewAddressActivity. onCreate reads the extras, builds the toolbar and list, then calls initData,
 * which opens a loading dialog and asks OKHttpUtil for the areas. Its two callbacks lead to
 * showCountiesInUI or failedShowCountiesInUI. Each of these closes the dialog and, when the server
 * gives nothing usable, falls back to rows stored for mParentId. The toolbar refresh action,
 * registered with id 0, reruns initData.
 */
package com.welnoto.ui;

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

public class CountyActivity extends BaseSupportActivity implements
        MyActionProvider.OnClickListener {

    /**
     * Boolean extra that picks the toolbar title; when absent it defaults to true, the "add new
     * address" title.
     */
    public static final String TAG = "tag_is_add_CountyActivity";
    /**
     * Long extra holding the parent area code; when absent mParentId becomes -1, which is still
     * sent to the server and used in the cache query.
     */
    public static final String TAG_PARENTID = "tag_is_add_CountyActivity_parentid";


    private RecyclerView rlvContent;
    private MyActionProvider myActionProvider;
    private AreaAdapter adapter;
    private boolean isAdd;
    private Long mParentId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_county);
        ButterKnife.bind(this);

        initHeadercView();
        initRecyerView();

        initData();
    }

    private void initHeadercView() {
        isAdd = getIntent().getBooleanExtra(TAG, true);
        mParentId = getIntent().getLongExtra(TAG_PARENTID , -1);
        int titleRes;
        if (isAdd) {
            titleRes = R.string.add_new_address;
        } else {
            titleRes = R.string.edit_address_dir;
        }
        this.initToolbar(R.id.toolbar, titleRes, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                backActivityAnim(CountyActivity.this);
            }
        });
    }

    private void initRecyerView() {
        rlvContent = (RecyclerView) findViewById(R.id.rlv_act_county);
        // The adapter starts with no data; rows arrive later through setNewData from the network
        // or cache path.
        adapter = new AreaAdapter(null);
        rlvContent.setLayoutManager(new LinearLayoutManager(CountyActivity.this));
        rlvContent.setAdapter(adapter);
        int space = getResources().getDimensionPixelSize(R.dimen.dp_066);
        // Only the third of the four spacing values is non-zero, so each row gets a single dp_066
        // gap on one side.
        SpacesItemDecoration decoration = new SpacesItemDecoration(0, 0, space, 0);
        rlvContent.addItemDecoration(decoration);
        adapter.loadMoreComplete();
        adapter.setOnDataItemClickListener(new AreaAdapter.OnDataItemClickListener() {
            @Override
            public void onDataItemClick(View view, int position) {
                // Negative positions are ignored, so a click that has no valid row does nothing.
                if (position >= 0) {
                    AreaBean areaBean = adapter.getData().get(position);
                    String county = areaBean.getName();
                    // The chosen name goes back through a static field of NewAddressActivity, not
                    // an activity result, and the screen closes right after.
                    NewAddressActivity.baseCounty = county;
                    finish();
                    backActivityAnim(CountyActivity.this);
                }
            }
        });
    }

    private void initData() {
        DialogLoadingUtil.showLoadingDialog(CountyActivity.this);
        String url = "http://shop.example/api/loadChildArea.html";
        // Builds a form-style parameter string; for example, a parent id of 3301 gives
        // "parentCode=3301".
        StringBuilder sb = new StringBuilder()
                .append("parentCode=" + String.valueOf(mParentId));
        String params = new String(sb);
        OKHttpUtil.getUserAreaInfoFromNet(CountyActivity.this, params, url, new OnAreaInfoLoadListener() {
            @Override
            public void finishLoadAreaInfo(int resultCode, String resultDesc, List<AreaBean> areaBeans) {
                showCountiesInUI(resultCode, resultDesc, areaBeans);
            }

            @Override
            public void errorLoadAreaInfo(String expMsg) {
                failedShowCountiesInUI(expMsg);
            }
        });
    }

    /**
     * Offline fallback: returns every cached AreaBean whose ParentId equals mParentId, which is
     * the same key used for the request.
     */
    private List<AreaBean> getDataFromDB() {
        AreaBeanDao areaBeanDao = MyApp.getDaoSession().getAreaBeanDao();
        return areaBeanDao.queryBuilder()
                .where(AreaBeanDao.Properties.ParentId.eq(mParentId)).build()
                .list();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_commodity, menu);
        MenuItem refreshMenuItem = menu.findItem(R.id.menu_commodity);
        // The cast assumes the menu item's action provider is a MyActionProvider; registering with
        // what=0 is what makes onClick(0) trigger a refresh.
        myActionProvider = (MyActionProvider) MenuItemCompat.getActionProvider(refreshMenuItem);
        myActionProvider.setOnClickListener(0, this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the refresh icon each time the window gains or loses focus.
        myActionProvider.setIcon(R.mipmap.letdb_ic_refresh);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(int what) {
        if (what == 0) {
            initData();
        }
    }

    /**
     * Result code 100 means success. A successful non-null list is shown and cached; a null list
     * or any other code falls back to cached rows, and if the cache is empty it shows a toast. A
     * successful but empty list is shown as it is and does not fall back to the cache.
     */
    private void showCountiesInUI(int resultCode, String resultDesc, List<AreaBean> areaBeans) {
        DialogLoadingUtil.closeLoadingDialog(CountyActivity.this);
        if (resultCode == 100) {
            if (areaBeans != null) {
                adapter.setNewData(areaBeans);
                AreaBeanDao areaBeanDao = MyApp.getDaoSession().getAreaBeanDao();
                // Writes all rows in one transaction, replacing rows with the same key, so a later
                // offline load for this parent finds them.
                areaBeanDao.insertOrReplaceInTx(areaBeans);
            } else { //服务器没有返回数据
                if (getDataFromDB() != null && getDataFromDB().size() > 0) {  //本地有数据
                    adapter.setNewData(getDataFromDB());
                } else {
                    toast(getString(R.string.server_error_dir));
                }
            }
        } else {
            if (getDataFromDB() != null && getDataFromDB().size() > 0) {  //本地有数据
                adapter.setNewData(getDataFromDB());
            } else {
                // For a non-100 code with no cached rows, the server's own description is shown.
                toast(resultDesc);
            }
        }
    }

    /**
     * Runs when the request itself fails: cached rows are preferred, otherwise the exception
     * message is shown, or a generic network message when that message is empty.
     */
    private void failedShowCountiesInUI(String expMsg) {
        DialogLoadingUtil.closeLoadingDialog(CountyActivity.this);
        if (getDataFromDB() != null && getDataFromDB().size() > 0) {  //本地有数据
            adapter.setNewData(getDataFromDB());
        } else {
            if (TextUtils.isEmpty(expMsg)) {
                toast(getString(R.string.net_error_check_dir));
            } else {
                toast(expMsg);
            }
        }
    }
}
