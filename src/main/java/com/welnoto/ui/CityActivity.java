/*
 * Lists the child areas of the parent id passed in the intent and forwards the chosen one to
 * CountyActivity as the next step of choosing an address. initData requests the children over the
 * network. Results with code 100 and a list replace the displayed data and are written to the
 * AreaBean table, while other results and failures fall back to rows already stored for the same
 * parent id, or toast a message if none exist. Choosing an item stores its name in
 * NewAddressActivity.baseCity, passes on the add/edit flag and the item's id, and finishes this
 * screen. The options-menu action at position 0 reruns the request.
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

public class CityActivity extends BaseSupportActivity implements MyActionProvider.OnClickListener {


    /**
     * Intent extra keys: the add/edit flag (default true, meaning add) and the parent area id
     * (default -1).
     */
    public static final String TAG = "tag_is_add_CityActivity";
    public static final String TAG_PARENTID = "tag_is_add_CityActivity_parentid";

    private boolean isAdd;
    private Long mParentId;

    private RecyclerView rlvContent;

    private AreaAdapter adapter;
    private MyActionProvider myActionProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        ButterKnife.bind(this);
        initHeadercView();
        initRecyerView();
        initData();

    }

    private void initHeadercView() {
        // The flag chooses the toolbar title between adding and editing an address. Passing 0 as
        // the icon leaves the navigation icon unset.
        isAdd = getIntent().getBooleanExtra(TAG, true);
        mParentId = getIntent().getLongExtra(TAG_PARENTID, -1);
        int res;
        if (isAdd) {
            res = R.string.add_new_address;
        } else {
            res = R.string.edit_address_dir;
        }
        initToolbar(R.id.toolbar, res, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                backActivityAnim(CityActivity.this);
            }
        });
    }

    private void initRecyerView() {
        rlvContent = (RecyclerView) findViewById(R.id.rlv_act_city);
        // The adapter starts empty and is filled by showCitiesInUI or failedShowCitiesInUI.
        adapter = new AreaAdapter(null);
        rlvContent.setLayoutManager(new LinearLayoutManager(this));
        rlvContent.setAdapter(adapter);
        int pad = getResources().getDimensionPixelSize(R.dimen.dp_066); //获取资源
        rlvContent.addItemDecoration(new SpacesItemDecoration(0, 0, pad, 0));
        adapter.loadMoreComplete();
        adapter.setOnDataItemClickListener(new AreaAdapter.OnDataItemClickListener() {
            @Override
            public void onDataItemClick(View itemView, int pos) {
                // Negative positions are ignored. The item's id becomes the next screen's parent
                // id, and finish removes this screen from the back stack.
                if (pos >= 0) {
                    AreaBean bean = adapter.getData().get(pos);
                    String city = bean.getName();
                    Long parentId = bean.getId();
                    NewAddressActivity.baseCity = city;
                    Intent intent = new Intent(CityActivity.this, CountyActivity.class);
                    intent.putExtra(CountyActivity.TAG, isAdd);
                    intent.putExtra(CountyActivity.TAG_PARENTID, parentId);
                    startActivity(intent);
                    finish();
                    startActivityAnim(CityActivity.this);
                }
            }
        });
    }

    private void initData() {
        // Both callbacks close this loading dialog. The request body is parentCode=<mParentId>,
        // for example parentCode=-1 when no id was passed.
        DialogLoadingUtil.showLoadingDialog(this);
        StringBuilder sb = new StringBuilder();
        sb.append("parentCode").append("=").append(String.valueOf(mParentId));
        String params = sb.toString();
        OKHttpUtil.getUserAreaInfoFromNet(this, params, "http://shop.example/api/loadChildArea.html", new OnAreaInfoLoadListener() {
            @Override
            public void finishLoadAreaInfo(int resultCode, String resultDesc, List<AreaBean> areaBeanList) {
                showCitiesInUI(resultCode, resultDesc, areaBeanList);
            }

            @Override
            public void errorLoadAreaInfo(String expMsg) {
                failedShowCitiesInUI(expMsg);
            }
        });
    }

    private List<AreaBean> getDataFromDB() {
        AreaBeanDao areaBeanDao = MyApp.getDaoSession().getAreaBeanDao();
        // Returns the stored areas whose ParentId column equals the current parent id.
        return areaBeanDao.queryBuilder().where(AreaBeanDao.Properties.ParentId.eq(mParentId)).build().list();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_commodity, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_commodity);
        // The provider is kept so onWindowFocusChanged can set its icon. Its position-0 click
        // reaches onClick and reloads the data.
        myActionProvider = (MyActionProvider) MenuItemCompat.getActionProvider(menuItem);
        myActionProvider.setOnClickListener(0, this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Relies on onCreateOptionsMenu having already assigned myActionProvider.
        myActionProvider.setIcon(R.mipmap.letdb_ic_refresh);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(int position) {
        if (position == 0) {
            initData();
        }
    }

    /**
     * 显示网络返回的城市，失败时使用本地数据库中的数据
     */
    public void showCitiesInUI(int resultCode, String resultDesc, List<AreaBean> areaBeanList) {
        DialogLoadingUtil.closeLoadingDialog(this);
        // When resultCode is 100 and the list is non-null, the list is shown and
        // insertOrReplaceInTx upserts it in one transaction. Otherwise stored rows are shown if
        // any exist. With none, a 100 result toasts the generic server-error text, and other codes
        // toast resultDesc or that text when resultDesc is empty.
        if (resultCode == 100) {
            if (areaBeanList != null) {
                adapter.setNewData(areaBeanList);
                AreaBeanDao areaBeanDao = MyApp.getDaoSession().getAreaBeanDao();
                areaBeanDao.insertOrReplaceInTx(areaBeanList);
            } else {
                if (null != getDataFromDB() && getDataFromDB().size() > 0) {
                    adapter.setNewData(getDataFromDB());
                } else {
                    toast(getString(R.string.server_error_dir));
                }
            }
        } else {
            if (null != getDataFromDB() && getDataFromDB().size() > 0) {
                adapter.setNewData(getDataFromDB());
            } else if (TextUtils.isEmpty(resultDesc)) {
                toast(getString(R.string.server_error_dir));
            } else {
                toast(resultDesc);
            }
        }
    }

    public void failedShowCitiesInUI(String expMsg) {
        DialogLoadingUtil.closeLoadingDialog(this);
        // On a request error, stored rows are shown first if any exist. Otherwise the error
        // message is toasted, or a generic network-error text when the message is empty.
        if (null != getDataFromDB() && getDataFromDB().size() > 0) {
            adapter.setNewData(getDataFromDB());
        } else if (TextUtils.isEmpty(expMsg)) {
            toast(getString(R.string.net_error_check_dir));
        } else {
            toast(expMsg);
        }
    }
}
