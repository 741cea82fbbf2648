/*
 * Shows the logged-in user's addresses in a pull-to-refresh list and lets the user add, edit,
 * delete or set a default address, or pick one to return to an order screen. onCreate finds and
 * binds views, reads the pick-mode id, wires the refresh frame and the adapter, then shows the
 * network or no-network layer. onResume sends the first load. Three flags (isFirstRefresh,
 * isRefreshing, isRepeatLoad) record what started a load, and the result handlers branch on them
 * to choose between a toast and swapping the visible layer. Adapter callbacks fill shared position
 * fields and modifyMothod before each modify request, and the reply handlers read them to update
 * or roll back the rows.
 */
package com.welnoto.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnoto.R;
import com.welnoto.adapter.AddressAdapter;
import com.welnoto.app.MyApp;
import com.welnoto.bean.AddressBean;
import com.welnoto.customview.CoinTreeHeader;
import com.welnoto.customview.SpacesItemDecoration02;
import com.welnoto.listener.Observer;
import com.welnoto.listener.OnAddressListener;
import com.welnoto.listener.OnAddressLoadListener;
import com.welnoto.listener.OnAddressModifyListener;
import com.welnoto.util.DialogLoadingUtil;
import com.welnoto.util.NetUtil;
import com.welnoto.util.OKHttpUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取用户地址信息
 */
public class AddressActivity extends BaseSupportActivity  implements AddressAdapter.OnDefaultChangeListener,AddressAdapter.OnDeleteAddRessListener,AddressAdapter.onOldDefaultPositionListener {

    /**
     * llHasNet, llNoNet and llServerError are passed together, in that order of roles, to every
     * showHasNet, showNoNet and showServerErroer call here, which switch between the list,
     * no-network and server-error layers.
     */
    @BindView(R.id.ll_act_address_hasnet)
    View llHasNet;
    @BindView(R.id.ll_act_address_nonet)
    View llNoNet;
    /**
     * Replaced with the failure message when a load fails with a non-empty message; otherwise it
     * keeps its layout text.
     */
    @BindView(R.id.tv_no_net_dir)
    TextView tvNoNetDir;
    @BindView(R.id.ll_act_address_error)
    View llServerError;
    /**
     * Made visible at the start of every result handler, for loads and modifies, on success and on
     * failure.
     */
    @BindView(R.id.fl_act_address_bottom)
    FrameLayout flBottomContainer;
    @BindView(R.id.tv_act_address_add)
    TextView tvAdd;


    /**
     * Found by id in initHeaderView rather than bound, which is why initHeaderView must run before
     * initPtrFramelayout and initRecyclerView.
     */
    PtrFrameLayout ptrFrameLayout;
    RecyclerView rlvContent;
    private CoinTreeHeader coinTreeHeader;
    private View noAddressView;
    private AddressAdapter adapter;

    /**
     * True until the first load ends, fails or is skipped; onResume loads only while it is true,
     * and repeatConnectNet loads only once it is false.
     */
    private boolean isFirstRefresh = true;
    /**
     * Set by a pull-to-refresh. Its result branch keeps the current layer and reports problems by
     * toast.
     */
    private boolean isRefreshing = false;
    /**
     * Set by the server-error retry button, so a failed retry returns to the no-network layer.
     */
    private boolean isRepeatLoad = false;
    private int dataPage = 1;

    /**
     * Row to remove when a delete succeeds; set only when the delete dialog is confirmed, and -1
     * means no row is removed.
     */
    private int deletePos = -1;
    /**
     * Row the adapter reports as default before a change; changeDefaultFailed restores the flag to
     * this row, and a successful change moves it to newDefaultPos.
     */
    private int oldDefaultPos = -1;
    private int newDefaultPos = -1;
    private SpacesItemDecoration02 decoration;
    /**
     * 1 means setDefault and 2 means del. Each reply sets it back to its own request's value before
     * the result handlers read it, so a reply runs its own branch even after another request.
     */
    private int modifyMothod;

    /**
     * Address sent with the last setDefault; on success every row with another id loses its
     * default flag.
     */
    private AddressBean changeDefaultAddressBean;
    /**
     * -1 when opened without the CommitOrderActivity.ADDRESS_ID extra. A value >= 0 puts the list
     * in pick mode. It is saved in onSaveInstanceState so the mode survives recreation.
     */
    private Long commitOrderId=null;
    /**
     * Launching intent, kept so a picked address is returned inside it.
     */
    Intent intent;

    /**
     * Order matters: the views must be found before the refresh frame and list are set up, and
     * commitOrderId must be read before the adapter is created, since it receives that id. No
     * request is sent here; onResume sends the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);

        //1.页面顶部PtrFramelayout视图
        initHeaderView();

        //2.数据获取
        initDataFromIntent(savedInstanceState);

        //3.页面顶部视图初始化
        initPtrFramelayout();

        //4.页面底部列表视图初始化
        initRecyclerView();

        //5.判断网络
        checkNetAvaible();
    }

    /**
     * The toolbar's navigation click closes the screen with the back animation and returns no
     * result.
     */
    private void initHeaderView() {
        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptrfl_act_address);
        rlvContent = (RecyclerView) findViewById(R.id.rlv_act_address);
        initToolbar(R.id.toolbar,R.string.edit_address, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                backActivityAnim(AddressActivity.this);
            }
        });
    }

    /**
     * Saved state takes priority over the intent, so the pick mode survives recreation. Example:
     * opened with ADDRESS_ID 42, then recreated, it reads 42 back from the bundle.
     */
    private void initDataFromIntent(Bundle savedInstanceState) {
        intent = getIntent();
        if(savedInstanceState==null){
            commitOrderId = intent.getLongExtra(CommitOrderActivity.ADDRESS_ID, -1);
        }else {
            commitOrderId=savedInstanceState.getLong("commitOrderId", -1);
        }
    }

    /**
     * The header is both set as the header view and added as a UI handler, so it is shown and also
     * follows the pull progress.
     */
    private void initPtrFramelayout() {
        coinTreeHeader = new CoinTreeHeader(this);
        ptrFrameLayout.setHeaderView(coinTreeHeader);
        ptrFrameLayout.addPtrUIHandler(coinTreeHeader);
        ptrFrameLayout.setEnabledNextPtrAtOnce(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With no network the header closes at once and no request is sent; otherwise
                // isRefreshing routes the reply to the refresh branch of the result handlers.
                if (toastNetDisAble(AddressActivity.this)) {
                    ptrFrameLayout.refreshComplete();
                } else {
                    isRefreshing = true;
                    getAddressFromNet();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh starts only when the list cannot scroll further up, so pulling in the
                // middle of the list just scrolls.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    private void initRecyclerView() {
        // Inflated with the list's parent for layout params but not attached; it is handed to the
        // adapter as the empty view whenever a load or delete leaves no rows.
        noAddressView = LayoutInflater.from(this).inflate(R.layout.no_address_layout, (ViewGroup) rlvContent.getParent(), false);

        // Starts with null data; rows arrive later through setNewData. The activity registers for
        // the old-default, default-change and delete callbacks that drive the modify requests.
        adapter = new AddressAdapter(AddressActivity.this, null);
        adapter.setCommitOrderId(commitOrderId);
        adapter.setOnOldDefaultPositionListener(this);
        adapter.setOnDefaultChangeListener(this);
        adapter.setOnDeleteAddRessListener(this);
        rlvContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rlvContent.setAdapter(adapter);
        decoration = new SpacesItemDecoration02(0, 0, 10, 0);
        rlvContent.addItemDecoration(decoration);
        ((SimpleItemAnimator) (rlvContent.getItemAnimator())).setSupportsChangeAnimations(false);

        adapter.setOnDataItemClickListener(new AddressAdapter.OnDataItemClickListener() {
            @Override
            public void onDataItemClick(View itemView, int pos, AddressBean item) {
                // Acts only in pick mode (commitOrderId >= 0). Tapping the address already
                // selected closes with no result, so the caller keeps its address. Tapping another
                // returns it as CommitOrderActivity.EDIT_ADDRESS with RESULT_OK, reusing the
                // launching intent as the result.
                if(pos>=0 && commitOrderId>=0){
                    // longValue() compares the ids by value; == on two Long objects would compare
                    // references.
                    if(adapter.getCommitOrderId().longValue()==item.getId().longValue()){
                        finish();
                        backActivityAnim(AddressActivity.this);
                    }else{
                        // Updates the adapter's selected id and redraws the rows before the screen
                        // closes.
                        adapter.setCommitOrderId(item.getId());
                        adapter.notifyDataSetChanged();

                        Bundle bundle=new Bundle();
                        bundle.putSerializable(CommitOrderActivity.EDIT_ADDRESS,item);
                        intent.putExtras(bundle);
                        setResult(Activity.RESULT_OK,intent);

                        finish();
                        backActivityAnim(AddressActivity.this);
                    }
                }
            }
        });
    }

    //1.获取地址数据
    private void getAddressFromNet() {
        // Not logged in: no request is sent. The dialog and refresh header are closed and every
        // load flag is cleared, so onResume will not prompt again and the next result takes its
        // own branch.
        if (MyApp.user == null) {
            toast(getString(R.string.please_login));
            DialogLoadingUtil.closeLoadingDialog(this);
            isFirstRefresh = false;
            isRefreshing = false;
            isRepeatLoad = false;
            if (ptrFrameLayout.isRefreshing()) {
                ptrFrameLayout.refreshComplete();
            }
        } else {
            // The reply goes to showUserAddressInUI on success and to failedShowUserAddressInUI on
            // failure; both close the loading dialog.
            String userId = String.valueOf(MyApp.user.getId());
            String sessionId = String.valueOf(MyApp.user.getSessionId());
            Map<String, String> params = new HashMap<>();
            params.put("userId", userId);
            params.put("sessionId", sessionId);

            OKHttpUtil.getUserAddressListFromNet(AddressActivity.this, params, "https://shop.example/api/addressList.html", new OnAddressLoadListener() {
                @Override
                public void onSucceedLoadAddress(int resultCode, String resultDesc, List<AddressBean> addressBeans) {
                    showUserAddressInUI(resultCode, resultDesc, addressBeans);
                }

                @Override
                public void onFailedLoadAddress(String expMsg) {
                    failedShowUserAddressInUI(expMsg);
                }
            });
        }
    }

    /**
     * Chooses the starting layer from connectivity alone; no request is sent here.
     */
    private void checkNetAvaible() {
        if (NetUtil.isNetworkAvailable(this)) {
            showHasNet(llServerError, llHasNet, llNoNet);
        } else {
            showNoNet(llServerError, llHasNet, llNoNet);
        }
    }

    /**
     * Retry from the no-network layer. It loads only when isFirstRefresh is false, because while
     * it is true onResume still sends the first load.
     */
    @OnClick(R.id.tv_nonet_connect)
    public void repeatConnectNet(View view) {
        if (NetUtil.isNetworkAvailable(this)) {
            showHasNet(llServerError, llHasNet, llNoNet);
            if (!isFirstRefresh) {
                    getAddressFromNet();
            }
        } else {
            showNoNet(llServerError, llHasNet, llNoNet);
        }
    }

    /**
     * isRepeatLoad makes a failed retry show the no-network layer again; the loading dialog shown
     * here is closed by either result handler.
     */
    @OnClick(R.id.tv_server_error_repeat)
    public void repeatLoad(View view) {
        if (!toastNetDisAble(this)) {
            isRepeatLoad = true;
            DialogLoadingUtil.showLoadingDialog(this);
            getAddressFromNet();
        }
    }

    /**
     * Without a user, goes to login. Otherwise opens the new-address screen with request code 301,
     * and a RESULT_OK reply with data reloads the whole list.
     */
    @OnClick(R.id.tv_act_address_add)
    public void addNewAddress(View view) {
        if (MyApp.user == null) {
            jumpTo(LoginActivity.class, false);
        } else {
            Intent intent = new Intent(this, NewAddressActivity.class);
            intent.putExtra("fragment_jump_newaddress", NewAddressActivity.NEWADDRESS);
            startActivityForResult(intent, 301);
            startActivityAnim(this);
        }
    }

    /**
     * Runs on every resume but loads only while isFirstRefresh is set. Offline, it clears the flag
     * so later resumes do not retry; the no-network layer from checkNetAvaible and its retry
     * button take over.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstRefresh) {
            if (NetUtil.isNetworkAvailable(this)) {
                DialogLoadingUtil.showLoadingDialog(this);
                getAddressFromNet();
            } else {
                isFirstRefresh = false;
            }
        }
    }

    /**
     * Code 301 reloads the list from the server. Code 302 updates one row in place from the reply,
     * with no request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 301 && resultCode == Activity.RESULT_OK && data != null) {
            getAddressFromNet();
        }

        if (requestCode == 302 && resultCode == Activity.RESULT_OK && data != null) {
            Log.i("TAG","编辑旧的的地址");
            AddressBean address = (AddressBean) data.getSerializableExtra("newaddress");
            // A missing or -1 newposition leaves the list unchanged.
            int pos = data.getIntExtra("newposition", -1);
            if (pos != -1) {
                Log.i("TAG","改变了"+pos+"的数据");
                // Replaces the row, and if the edited address is now default, clears the flag on
                // every other id so only one row stays default. Example: row 2 edited to default
                // on four rows clears rows 0, 1 and 3.
                adapter.getData().set(pos, address);
                adapter.notifyItemChanged(pos);
                //改变地址的默认状态
                if (address.getIsDefault() != null &&  address.getIsDefault() == 1) {
                    List<AddressBean> beans = adapter.getData();
                    for (AddressBean bean : beans) {
                        if (bean.getId().longValue() != address.getId().longValue()) {
                            bean.setIsDefault(0);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without the extra this stores -1, which reads back as non-pick mode.
        outState.putLong("commitOrderId",commitOrderId);
    }

    //1.改变旧的默认地址选中的位置
    @Override
    public void observeOldDefaultPosition(int oldDefaultPos) {
        // Kept so a failed setDefault can restore the flag to this row.
        this.oldDefaultPos=oldDefaultPos;
    }

    //2.改变新的默认地址所在列表位置
    @Override
    public void changeDefaultAddress(int newPos, AddressBean addressBean) {
        // Records the target row and address and marks the request as kind 1 before sending
        // setDefault, so the reply handlers know which branch to run.
        this.newDefaultPos=newPos;
        this.changeDefaultAddressBean=addressBean;
        String userId=String.valueOf(MyApp.user.getId());
        String sessionId=MyApp.user.getSessionId();
        String method="setDefault";
        modifyMothod=1;
        getModifyAddressResultFromServer(userId,sessionId,method,addressBean);
    }

    @Override
    public void deleteAddress(final int pos, final AddressBean addressBean) {
        // Nothing is sent until the positive button is pressed; cancelling leaves deletePos and
        // modifyMothod unchanged.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete);
        builder.setMessage(R.string.request_delete_address);
        builder.setPositiveButton(getString(R.string.ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //1.入参数据
                deletePos=pos;
                String userId=String.valueOf(MyApp.user.getId());
                String sessionId=MyApp.user.getSessionId();
                String method="del";
                modifyMothod=2;
                getModifyAddressResultFromServer(userId,sessionId,method,addressBean);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel),null);
        builder.show();
    }
    private void getModifyAddressResultFromServer(String userId,String sessionId,String method,final AddressBean addressBean) {
        // Snapshot of the request kind at send time. Example: a setDefault (1) is sent, then a
        // delete is confirmed and sets 2; when the setDefault reply arrives the field goes back to
        // 1 and the default branch runs.
        final int mothod=modifyMothod;
        OKHttpUtil.modifyAddressFromServer(AddressActivity.this,userId,sessionId,method,addressBean, new OnAddressModifyListener() {
            @Override
            public void onSucceedModifyAddress(int resultCode, String resultDesc) {
                modifyMothod=mothod;
                showResetAddressResultInUI(addressBean,resultCode, resultDesc);

            }

            @Override
            public void onErrorModifyAddress(String expMsg) {
                modifyMothod=mothod;
                failedShowResetAddressResultInUI(expMsg);
            }
        });
    }
    /**
     * Two paths: after a pull-to-refresh, errors become toasts and the current layer stays;
     * otherwise the load flags are cleared, the list layer is restored if the no-network or error
     * layer is showing, and codes 500 and unknown codes show the server-error layer. In both paths
     * code 100 fills the list, 109 calls logoutForced and 101 only logs.
     */
    private void showUserAddressInUI(int resultCode, String resultDesc, List<AddressBean> addressBeans) {
        DialogLoadingUtil.closeLoadingDialog(AddressActivity.this);
        if (flBottomContainer != null) {
            flBottomContainer.setVisibility(View.VISIBLE);
        }
        if (isRefreshing) {
            isRefreshing = false;
            ptrFrameLayout.refreshComplete();
            if (resultCode == 100) {
                // A null or empty list clears the old rows and shows noAddressView.
                if (addressBeans == null || addressBeans.size() == 0) {
                    adapter.setNewData(null);
                    adapter.setEmptyView(noAddressView);
                } else {
                    adapter.setNewData(addressBeans);
                }
            } else if (resultCode == 500) {
                toast(resultDesc);
            } else if (resultCode == 109) {
                logoutForced(this);
            } else if (resultCode == 101) {
                Log.i("TAG", "UserAddressFragment 参数传递错误！");
            } else {
                toast(resultDesc);
            }
        } else {
            // Only one flag is cleared per reply, and isFirstRefresh is checked first.
            if (isFirstRefresh) {
                isFirstRefresh = false;
            } else if (isRepeatLoad) {
                isRepeatLoad = false;
            }
            if (isShowNoNetView(llNoNet) || isShowErrorView(llServerError)) {
                showHasNet(llServerError, llHasNet, llNoNet);
            }
            if (resultCode == 100) {
                if (addressBeans == null || addressBeans.size() == 0) {
                    adapter.setNewData(null);
                    adapter.setEmptyView(noAddressView);
                } else {
                    adapter.setNewData(addressBeans);
                }
            } else if (resultCode == 500) {
                showServerErroer(llServerError, llHasNet, llNoNet);
            } else if (resultCode == 109) {
                logoutForced(this);
            } else if (resultCode == 101) {
                Log.i("TAG", "UserAddressFragment 参数传递错误！");
            } else {
                showServerErroer(llServerError, llHasNet, llNoNet);
            }
        }
    }

    /**
     * A first load, a retry and an untriggered load all show the no-network layer with the
     * message; a refresh keeps the list and toasts the message or a default text when it is empty.
     */
    private void failedShowUserAddressInUI(String expMsg) {
        DialogLoadingUtil.closeLoadingDialog(this);
        if (flBottomContainer != null) {
            flBottomContainer.setVisibility(View.VISIBLE);
        }
        if (isFirstRefresh) {
            isFirstRefresh = false;
            if (tvNoNetDir != null && !TextUtils.isEmpty(expMsg)) {
                tvNoNetDir.setText(expMsg);
            }
            showNoNet(llServerError, llHasNet, llNoNet);

        } else if (isRefreshing) {
            isRefreshing = false;
            ptrFrameLayout.refreshComplete();
            if (TextUtils.isEmpty(expMsg)) {
                toast(getString(R.string.net_error_check_dir));
            } else {
                toast(expMsg);
            }
        } else if (isRepeatLoad) {
            isRepeatLoad = false;
            if (tvNoNetDir != null && !TextUtils.isEmpty(expMsg)) {
                tvNoNetDir.setText(expMsg);
            }
            showNoNet(llServerError, llHasNet, llNoNet);
        } else {
            if (tvNoNetDir != null && !TextUtils.isEmpty(expMsg)) {
                tvNoNetDir.setText(expMsg);
            }
            showNoNet(llServerError, llHasNet, llNoNet);
        }
    }
    //1.显示修改地址的结果
    private void showResetAddressResultInUI(AddressBean deleteAddres,int resultCode, String resultDesc) {
        // Reads modifyMothod, already restored to this reply's kind: 1 handles setDefault, 2
        // handles del. On a 500, setDefault rolls the flags back, while delete has changed nothing
        // and only toasts.
        DialogLoadingUtil.closeLoadingDialog(this);
        if (flBottomContainer != null) {
            flBottomContainer.setVisibility(View.VISIBLE);
        }
        if (modifyMothod == 1) {//1.设置默认地址
            if (resultCode == 100) {
                toast(getString(R.string.set_succeed));
                changeDefaultSussess(changeDefaultAddressBean);
                // The new default becomes the baseline a later failed change restores to.
                oldDefaultPos=newDefaultPos;

            } else if (resultCode == 500) {
                toast(getString(R.string.server_error_dir));
                changeDefaultFailed();
            } else if (resultCode == 109) {
                logoutForced(this);
            } else if (resultCode == 101) {
                Log.i("TAG", "UserAddressFragment 参数传递错误！");
            }
        }
        else if(modifyMothod ==2){//2.删除地址
            if (resultCode == 100) {
                toast(getString(R.string.delete_succeed));
                if (deletePos >= 0) {
                    adapter.remove(deletePos);
                }
                // After the last row is removed, the empty view is shown.
                if(adapter.getData().size()==0){
                    adapter.setEmptyView(noAddressView);
                }
                //通知其它界面更新地址数量
                for (OnAddressListener listenr:Observer.addressObserver) {
                    listenr.deleteAddress(deleteAddres.getId());
                }
            } else if (resultCode == 500) {
                toast(getString(R.string.server_error_dir));
            } else if (resultCode == 109) {
                logoutForced(this);
            } else if (resultCode == 101) {
                Log.i("TAG", "UserAddressFragment 参数传递错误！");
            }
        }
    }
    /**
     * Only setDefault is rolled back, since a failed delete has not changed the list.
     */
    private void failedShowResetAddressResultInUI(String expMsg) {
        DialogLoadingUtil.closeLoadingDialog(this);
        if (flBottomContainer != null) {
            flBottomContainer.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(expMsg)) {
            toast(getString(R.string.net_error_check_dir));
        } else {
            toast(expMsg);
        }
        if(modifyMothod==1){
            changeDefaultFailed();
        }
    }

    private void changeDefaultSussess(AddressBean addressBean){
        // Clears the flag on every row whose id differs from the given address; the chosen row's
        // flag is not changed here.
        List<AddressBean> list=adapter.getData();
        for (AddressBean bean:list){//原来的默认改为非默认
            if(bean.getId()!=addressBean.getId()){
                bean.setIsDefault(0);
            }
        }
        adapter.notifyDataSetChanged();
    }
    private void changeDefaultFailed(){
        // Rebuilds all flags from oldDefaultPos. Example: oldDefaultPos 2 on four rows gives 0, 0,
        // 1, 0; with -1, no row is left default.
        List<AddressBean> list=adapter.getData();
        for(int i=0;i<list.size();i++){
            if(i==oldDefaultPos){
                list.get(i).setIsDefault(1);
            }else {
                list.get(i).setIsDefault(0);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
