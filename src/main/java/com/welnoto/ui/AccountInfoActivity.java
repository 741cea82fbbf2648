/*
 * Shows the signed-in user's id and phone number on a screen with three state panels: content,
 * server error and no network. On creation it checks connectivity, then either requests the phone
 * from the server or shows the no-network panel, and the retry buttons of both error panels repeat
 * that path. Replies go to finishShowUserInfoInUI, which masks the phone and handles a forced
 * logout code. Request failures go to failShow, which reuses the no-network panel with the error
 * text.
 */
package com.welnoto.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnoto.R;
import com.welnoto.app.MyApp;
import com.welnoto.listener.OnUserPhoneListener;
import com.welnoto.util.NetUtil;
import com.welnoto.util.OKHttpUtil;

/**
 * 账号信息
 */

public class AccountInfoActivity extends BaseSupportActivity {
    @BindView(R.id.ll_act_accountinfo_hasnet)
    LinearLayout llHasNet;
    @BindView(R.id.ll_act_accountinfo_servererror)
    View llServerError;
    @BindView(R.id.ll_act_accountinfo_nonet)
    View llNoNetView;
    @BindView(R.id.tv_no_net_dir)
    TextView tvNoNetDir;
    @BindView(R.id.tv_act_accountinfo_id)
    TextView tvId;
    @BindView(R.id.tv_act_accountinfo_phone)
    TextView tvPhone;
    @BindView(R.id.ll_act_accountinfo_modifypsw)
    LinearLayout llModifyPswContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because binding looks up every bound view in the
        // window and fails on any that is missing.
        setContentView(R.layout.activity_account_info);
        ButterKnife.bind(this);
        initHeaderView();
        // Runs after binding, so the panels and text views it touches are already assigned.
        checkNetAvalible();
    }

    /**
     * 检查网络是否可用
     */
    private void checkNetAvalible() {
        if (NetUtil.isNetworkAvailable(this)) {
            showHasNet(llServerError, llHasNet, llNoNetView);
            getDataFromNet();
        } else {
            showNoNet(llServerError, llHasNet, llNoNetView);
        }
    }

    private void initHeaderView() {
        initToolbar(R.id.toolbar, R.string.account_info, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                backActivityAnim(AccountInfoActivity.this);
            }
        });
    }

    @OnClick(R.id.tv_nonet_connect)
    public void repeatConnect(View view) {
        // If the network is still unavailable, the tap does nothing and the no-network panel
        // stays.
        if (NetUtil.isNetworkAvailable(this)) {
            showHasNet(llServerError, llHasNet, llNoNetView);
            getDataFromNet();
        }
    }

    /**
     * 从服务器拿数据
     */
    private void getDataFromNet() {
        // With no user, both fields get placeholder text and no request is sent. Setting clickable
        // false works here because the click listener was attached at binding time, and attaching
        // a listener marks a view clickable again.
        if (MyApp.user == null) {
            //还没登录
            tvId.setText("未登录");
            tvPhone.setText("未登录");
            llModifyPswContainer.setClickable(false);
        } else {
            llModifyPswContainer.setClickable(true);
            // A parsed reply goes to finishShowUserInfoInUI, and a failure goes to failShow.
            OKHttpUtil.getUserPhoneFromServer(AccountInfoActivity.this, null, "https://app.example/api/userInfo.html", new OnUserPhoneListener() {
                @Override
                public void onSucceedLoadInfo(Integer resultCode, String resultDesc, String phone) {
                    finishShowUserInfoInUI(resultCode, resultDesc, phone);
                }

                @Override
                public void onErrorLoadInfo(String exp) {
                    failShow(exp);
                }
            });
        }
    }


    @OnClick(R.id.tv_server_error_repeat)
    public void repeatLoad(View view) {
        // Unlike repeatConnect, it does not switch panels before fetching; only a reply with code
        // 100 brings back the content panel.
        if (NetUtil.isNetworkAvailable(this)) {
            getDataFromNet();
        } else {
            showNoNet(llServerError, llHasNet, llNoNetView);
        }
    }

    @OnClick(R.id.ll_act_accountinfo_modifypsw)
    public void modifyPsw(View view) {
        jumpTo(EditPswActivity.class, false);
    }

    /**
     * 完成后更新UI
     */
    private void finishShowUserInfoInUI(Integer resultCode, String resultDesc, String phone) {
        // Code 100 fills the fields, 109 forces logout, and any other code only shows its
        // description, leaving the panels as they were.
        if (resultCode == 100) {//成功
            showHasNet(llServerError, llHasNet, llNoNetView);
            tvId.setText(String.valueOf(MyApp.user.getId()));
            if (TextUtils.isEmpty(phone)) {
                tvPhone.setText("未绑定手机号");
            } else {
                // A phone that already contains an asterisk is shown unchanged.
                if (phone.contains("*")) {
                    tvPhone.setText(phone);
                } else if (phone.length() >= 11) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(phone.substring(0, 3));
                    // Keeps the first three characters and everything from index seven on, so
                    // 13812345678 becomes 138****5678. Numbers shorter than 11 characters are
                    // shown unmasked.
                    sb.append("****").append(phone.substring(7, phone.length()));
                    tvPhone.setText(new String(sb));
                } else {
                    tvPhone.setText(phone);
                }
            }

        } else if (resultCode == 109) {//other login
            logoutForced(this);
        } else {
            toast(resultDesc);
        }
    }

    /**
     * 加载失败时相关UI显示
     */
    private void failShow(String exp) {
        // An empty message falls back to the default no-network text, so the panel never shows a
        // blank explanation.
        if (TextUtils.isEmpty(exp)) {
            tvNoNetDir.setText(R.string.no_net_dir);
        } else {
            tvNoNetDir.setText(exp);
        }
        showNoNet(llServerError, llHasNet, llNoNetView);
    }
}
