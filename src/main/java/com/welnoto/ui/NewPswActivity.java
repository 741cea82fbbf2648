/*
 * Lets the user type a new password twice and submits it along with a token and phone number from
 * the starting Intent. onCreate binds the views, sets up the toolbar and loads token and phone.
 * They come from the Intent on first creation and from the saved bundle after recreation, and
 * onSaveInstanceState writes them back under matching keys. doModifyPsw validates the input, shows
 * a loading dialog and posts the parameters through OKHttpUtil. Its listener routes the outcome to
 * showResetPswResultInUI or failedShowResetPswResultInUI, and both close the dialog before doing
 * anything else.
 */
package com.welnoto.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnoto.R;
import com.welnoto.listener.OnLogoutListener;
import com.welnoto.util.DialogLoadingUtil;
import com.welnoto.util.MatchUtil;
import com.welnoto.util.OKHttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 重置密码界面
 */
public class NewPswActivity extends BaseSupportActivity {

    /**
     * Keys under which the caller puts the extras; they are public and static but not final.
     */
    public static String TAG_TOKEN = "tag_act_resetPsw_token";
    public static String TAG_PHONE = "tag_act_resetPsw_phone";

    private String token;//修改密码的密令
    private String phone;

    @BindView(R.id.et_act_new_psw)
    EditText etNewPsw;
    @BindView(R.id.et_act_new_psw_ensure)
    EditText etNewPswEnsure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_psw);
        // Binding must follow setContentView, since it looks the views up in the window that
        // layout created.
        ButterKnife.bind(NewPswActivity.this);

        initHeaderView();
        initDataFromIntent(savedInstanceState);
    }

    private void initHeaderView() {
        initToolbar(R.id.toolbar, R.string.modify_psw, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                backActivityAnim(NewPswActivity.this);
            }
        });
    }

    private void initDataFromIntent(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so the values come from the Intent; getStringExtra
        // yields null when an extra is absent.
        if (savedInstanceState == null) {
            token = getIntent().getStringExtra(TAG_TOKEN);
            phone = getIntent().getStringExtra(TAG_PHONE);
        } else {
            // These keys must match the ones used in onSaveInstanceState, or the values are lost
            // on recreation.
            token = savedInstanceState.getString("token");
            phone = savedInstanceState.getString("phone");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("token", token);
        outState.putString("phone", phone);
    }

    /** 确认修改密码 */
    public void doModifyPsw(View view) {
        // Trimming makes an all-space entry count as empty, and "  abc123 " is compared and sent
        // as "abc123".
        String newPsw = etNewPsw.getText().toString().trim();
        String newPswAgain = etNewPswEnsure.getText().toString().trim();
        if (TextUtils.isEmpty(newPsw)) {
            toast(getString(R.string.please_input_new_psw_hint));
        } else if (TextUtils.isEmpty(newPswAgain)) {
            toast(getString(R.string.please_input_new_psw_hint_again));
        } else if (!MatchUtil.isValidPassWord(newPsw)) {
            toast(getString(R.string.please_input_6_15_psw));
        } else if (!newPsw.equals(newPswAgain)) {
            toast(getString(R.string.inconformity_psw));
        } else {
            //上传，重置密码
            DialogLoadingUtil.showLoadingDialog(NewPswActivity.this);
            Map<String, String> params = new HashMap<>();
            // The server receives the password under the key "newPs", alongside the token and
            // phone loaded at creation.
            params.put("newPs", newPsw);
            params.put("token", token);
            params.put("phone", phone);
            // The callbacks only hand off to the two methods below, which close the loading
            // dialog.
            OKHttpUtil.getResetPasswordResultFromNet(NewPswActivity.this, params,
                    "https://shop.example/api/doResetPassword.html", new OnLogoutListener() {
                        @Override
                        public void onSucceedLogout(int resultCode, String resultDesc) {
                            showResetPswResultInUI(resultCode, resultDesc);
                        }

                        @Override
                        public void onErrorLogout(String expMg) {
                            failedShowResetPswResultInUI(expMg);
                        }
                    });
        }
    }

    /**
     * @Description: 显示密码修改结果
     */
    public void showResetPswResultInUI(int resultCode, String resultDesc) {
        DialogLoadingUtil.closeLoadingDialog(NewPswActivity.this);
        // Only code 100 counts as success here and leads back to the login screen.
        if (resultCode == 100) {
            toast(getString(R.string.edit_succeed));
            //跳转到登录界面
            Intent intent = new Intent(NewPswActivity.this, LoginActivity.class);
            // REORDER_TO_FRONT brings an existing LoginActivity instance forward instead of
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            jumpTo(intent, true);
        } else if (resultCode == 101) {
            // Code 101 is only logged, so the user sees the dialog close with no message.
            log("修改密码时，参数错误！", "TAG");
        } else if (resultCode == 500) {
            toast(getString(R.string.server_error_dir));
        } else {
            // Any other code shows the server's own description.
            toast(resultDesc);
        }
    }

    /**
     * @Description: 显示密码修改失败的结果
     */
    public void failedShowResetPswResultInUI(String expMsg) {
        DialogLoadingUtil.closeLoadingDialog(NewPswActivity.this);
        // A null or empty message falls back to the generic network-error text.
        if (TextUtils.isEmpty(expMsg)) {
            toast(getString(R.string.net_error_check_dir));
        } else {
            toast(expMsg);
        }
    }

}
