/*
 * Runs a phone-and-password login screen and a WeChat login path; a successful login on either
 * path stores the session through UserSPUtil and MyApp.user and finishes with RESULT_OK. On
 * creation the views are wired, the phone field is prefilled from the "account" extra, and its
 * drop-down is filled from saved login accounts and registration phones read through the greenDAO
 * session. Text watchers keep the login button clickable only while both fields hold text. doLogon
 * validates input, shows a loading dialog and hands off to OKHttpUtil, whose listener routes the
 * reply into getLoginResult or failedGetLoginResult; WeChat authorization goes through
 * authListener_weixin into getWxLoginResult.
 */
package com.welnoto.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welnoto.R;
import com.welnoto.app.MyApp;
import com.welnoto.constant.Constant;
import com.welnoto.customview.PromptDialog;
import com.welnoto.generator.LoginAccount;
import com.welnoto.generator.RegistPhone;
import com.welnoto.generator.User;
import com.welnoto.greendaogen.LoginAccountDao;
import com.welnoto.greendaogen.RegistPhoneDao;
import com.welnoto.listener.OnLoginListener;
import com.welnoto.listener.OnWxLoginListener;
import com.welnoto.util.DialogLoadingUtil;
import com.welnoto.util.MatchUtil;
import com.welnoto.util.OKHttpUtil;
import com.welnoto.util.UserSPUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseSupportActivity {

    private static final String[] DUMMY_CREDENTIALS = {"foo@example.com:hello", "bar@example.com:world"};

    // UI references.
    private AutoCompleteTextView mPhoneView;
    private EditText mPasswordView;
    private ImageView ivPhoneDelete, ivPswDelete, ivWxLogin;
    private TextView tvForgetPsw, tvRegist;
    private Button btnLogin;
    /**
     * Built once in onCreate and reused by getLoginResult, which resets its title, message and
     * both listeners each time a reply with code 103 arrives.
     */
    private PromptDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because every findViewById there depends on it.
        setContentView(R.layout.activity_login);
        initHeaderView();
        initView();
        // Runs after initView so mPhoneView exists, and before the watchers are attached, so this
        // prefill does not trigger them; the button keeps the disabled state from initView, which
        // matches the still-empty password field.
        initDataFromIntent();
        dialog = new PromptDialog(this);

        // Fills the phone field's suggestions from the database; see queryAccountFromSQ for the
        // limits and merge order.
        queryAccountFromSQ();

        setAutoEditListener();
    }

    private void initHeaderView() {
        // The toolbar's navigation click closes the screen and plays the exit animation.
        initToolbar(R.id.toolbar, R.string.login, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                backActivityAnim(LoginActivity.this);
            }
        });
    }

    private void initView() {
        mPhoneView = (AutoCompleteTextView) findViewById(R.id.et_act_longin_phone);
        mPasswordView = (EditText) findViewById(R.id.et_act_longin_password);
        ivPhoneDelete = (ImageView) findViewById(R.id.iv_act_login_phone_delete);
        ivPswDelete = (ImageView) findViewById(R.id.iv_act_login_psw_delete);
        btnLogin = (Button) findViewById(R.id.email_sign_in_button);
        ivWxLogin = (ImageView) findViewById(R.id.iv_weixin_login);

        ivWxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts WeChat authorization through UMeng; the outcome arrives asynchronously in
                // authListener_weixin rather than as a return value.
                UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener_weixin);
            }
        });

        // Both fields are empty at this point, so the button starts grey and not clickable.
        setBtnDisableState();
    }

    private void initDataFromIntent() {
        // The extra may be absent; TextUtils.isEmpty treats both null and "" as empty, so nothing
        // is prefilled in either case.
        String account = getIntent().getStringExtra("account");

        if (!TextUtils.isEmpty(account)) {
            mPhoneView.setText(account);
        }
    }

    /**
     * 点击“x”把输入的电话号码清空
     *
     * @param view
     */
    public void doDeleteInputPhone(View view) {
        // Setting empty text fires the phone watcher, which hides this delete icon and disables
        // the login button.
        mPhoneView.setText("");

    }

    /**
     * 点击“x”把输入的密码清空
     *
     * @param view
     */
    public void doDeleteInputPsw(View view) {
        // Fires the password watcher, which hides the delete icon and disables the login button.
        mPasswordView.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Builds the phone field's drop-down: up to ten saved login accounts, then up to ten
     * registration phones not already listed, so at most twenty entries.
     */
    private void queryAccountFromSQ() {
        LoginAccountDao loginAccountDao = MyApp.getDaoSession().getLoginAccountDao();

        if (loginAccountDao != null) {
            // Sorted by LoginInputTime ascending, so when more than ten exist the ten kept are the
            // earliest stored.
            List<LoginAccount> accountList = loginAccountDao.queryBuilder()
                    .orderAsc(LoginAccountDao.Properties.LoginInputTime).build().list();

            // With no saved login account no adapter is set, even if registration phones exist.
            if (accountList != null && accountList.size() > 0) {
                ArrayList<String> accountResultList = new ArrayList<>();
                // Caps the copy at ten; for example 14 saved accounts keep indices 0 to 9.
                if (accountList.size() <= 10) {
                    for (int i = 0; i < accountList.size(); i++) {
                        accountResultList.add(accountList.get(i).getLoginInputAccount());
                    }
                } else {
                    for (int i = 0; i < 10; i++) {
                        accountResultList.add(accountList.get(i).getLoginInputAccount());
                    }
                }

                // Registration phones are appended after the login accounts, also earliest first
                // and capped at ten.
                RegistPhoneDao registPhoneDao = MyApp.getDaoSession().getRegistPhoneDao();
                List<RegistPhone> registPhoneList = registPhoneDao.queryBuilder().orderAsc(RegistPhoneDao.Properties.InputTime).build().list();
                if (registPhoneList != null && registPhoneList.size() > 0) {

                    if (registPhoneList.size() <= 10) {
                        for (int i = 0; i < registPhoneList.size(); i++) {
                            String account = registPhoneList.get(i).getInputPhone();
                            // Skips duplicates; logins [A, B] merged with phones [B, C] give [A,
                            // B, C].
                            if (!accountResultList.contains(account)) {
                                accountResultList.add(registPhoneList.get(i).getInputPhone());
                            }
                        }
                    } else {
                        for (int i = 0; i < 10; i++) {
                            String account = registPhoneList.get(i).getInputPhone();
                            if (!accountResultList.contains(account)) {
                                accountResultList.add(registPhoneList.get(i).getInputPhone());
                            }
                        }
                    }
                }

                ArrayAdapter<String> inputAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, accountResultList);
                mPhoneView.setAdapter(inputAdapter);
            }
        }

    }

    /**
     * 设置输入监听
     */
    private void setAutoEditListener() {
        // Keeps the phone delete icon and the button state in step with the text.
        mPhoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A non-empty phone shows its delete icon; the button is enabled only if the
                // password is also non-empty.
                if (!TextUtils.isEmpty(editable)) {
                    ivPhoneDelete.setVisibility(View.VISIBLE);

                    if (TextUtils.isEmpty(mPasswordView.getText())) {
                        setBtnDisableState();
                    } else {
                        setBtnAbleState();
                    }
                    // Forces the suggestion list open once at least two characters are present.
                    if (editable.length() > 1) {
                        mPhoneView.showDropDown();
                    }
                } else {
                    setBtnDisableState();
                    ivPhoneDelete.setVisibility(View.GONE);
                }
            }
        });

        // Mirrors the phone watcher for the password field, so the button is clickable only when
        // both fields hold text.
        mPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    ivPswDelete.setVisibility(View.GONE);
                    setBtnDisableState();
                } else {
                    if (TextUtils.isEmpty(mPhoneView.getText())) {
                        setBtnDisableState();
                    } else {
                        setBtnAbleState();
                    }
                    ivPswDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        // The delete icon shows only while this field has focus and text, so leaving the field
        // hides it.
        mPhoneView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(mPhoneView.getText().toString())) {
                    ivPhoneDelete.setVisibility(View.VISIBLE);
                } else {
                    ivPhoneDelete.setVisibility(View.GONE);
                }
            }
        });

        // Same focus rule as the phone field, for the password delete icon.
        mPasswordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(mPasswordView.getText().toString())) {
                    ivPswDelete.setVisibility(View.VISIBLE);
                } else {
                    ivPswDelete.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The red background and clickable flag are set together; setBtnDisableState reverses both.
     */
    private void setBtnAbleState() {
        btnLogin.setBackground(ContextCompat.getDrawable(this, R.drawable.main_red_background));
        btnLogin.setClickable(true);
    }

    private void setBtnDisableState() {
        // Only clicks are blocked; the button itself stays enabled, and the grey shape shows the
        // disabled look.
        btnLogin.setClickable(false);
        btnLogin.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_grey_corner_shape));
    }

    /**
     * 点击登录按钮
     *
     * @param view
     */
    public void doLogon(View view) {
        // Both values are trimmed, so input made only of spaces counts as empty.
        String account = mPhoneView.getText().toString().trim();
        String passWord = mPasswordView.getText().toString().trim();

        // Checks run in order and only the first failing one shows a toast: empty phone, empty
        // password, then mobile format through MatchUtil.
        if (TextUtils.isEmpty(account)) {
            toast(getString(R.string.please_input_telephone));
        } else if (TextUtils.isEmpty(passWord)) {
            toast(getString(R.string.please_input_psw));
        } else if (!MatchUtil.isValidMobile(account)) {
            toast(getString(R.string.please_input_11_num_telephone));
        } else {
            // This loading dialog is closed by whichever callback runs, getLoginResult or
            // failedGetLoginResult.
            DialogLoadingUtil.showLoadingDialog(LoginActivity.this);
            OKHttpUtil.doLoginInServer(this, account, passWord, new OnLoginListener() {
                @Override
                public void loginResult(int resultCode, String resultDesc, String sessionId, Long userId) {
                    getLoginResult(resultCode, resultDesc, sessionId, userId);
                }

                @Override
                public void loginFalied(String expMsg) {
                    failedGetLoginResult(expMsg);
                }
            });
        }
    }

    /**
     * Records a phone that logged in, for the drop-down in queryAccountFromSQ.
     */
    private void insertInputAccount(String account) {
        LoginAccountDao loginAccountDao = MyApp.getDaoSession().getLoginAccountDao();

        if (loginAccountDao != null) {
            LoginAccount loginAccount = new LoginAccount();
            loginAccount.setLoginInputAccount(account);
            loginAccount.setLoginInputTime(System.currentTimeMillis());

            // Inserts only when no row holds this account, so a repeat login keeps its first
            // stored time and one row per account is written here, which unique() needs to return
            // a single match.
            LoginAccount savedAccount = loginAccountDao.queryBuilder().where(LoginAccountDao.Properties.LoginInputAccount.eq(account)).build().unique();
            if (savedAccount == null) {
                loginAccountDao.insert(loginAccount);
            }

        }
    }

    /**
     * 跳转到忘记密码
     *
     * @param view
     */
    public void doForgetPsw(View view) {
        jumpTo(ValidatePhoneActivity.class, false);
        startActivityAnim(this);
    }

    /**
     * 点击注册
     *
     * @param view
     */
    public void doRegist(View view) {
        jumpTo(RegistActivity.class, false);
        startActivityAnim(this);
    }

    /**
     * Closes the loading dialog first, then branches on the server code: 100 with both sessionId
     * and userId present counts as success, 100 with either missing and 500 show the server-error
     * text.
     */
    private void getLoginResult(int resultCode, String resultDesc, String sessionId, Long userId) {
        DialogLoadingUtil.closeLoadingDialog(LoginActivity.this);

        if (resultCode == 100) {
            if (sessionId != null && userId != null) {
                toast(getString(R.string.login_succeed));
                UserSPUtil userSPUtil = new UserSPUtil();
                User user = new User();
                // Account type 0 marks a password login; getWxLoginResult sets 1.
                user.setAccountType(0);
                // Each UserSPUtil setter's return value is what goes into the User, so storing and
                // building the in-memory user happen in one step per field.
                user.setId(userSPUtil.setUserId(userId));
                String account = mPhoneView.getText().toString();
                insertInputAccount(account);
                user.setAccount(userSPUtil.setUserAccount(account));
                user.setSessionId(userSPUtil.setUserSessionId(sessionId));
                MyApp.user = user;
                // The result is set before finish so an activity that started this one for a
                // result receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            } else {
                toast(getString(R.string.server_error_dir));
            }
        } else if (resultCode == 500) {
            toast(getString(R.string.server_error_dir));
        } else if (resultCode == 103) {
            // Code 103 asks whether to register; choosing yes opens RegistActivity with the phone
            // text under "login_account" and closes this screen.
            dialog.setTitle(getString(R.string.please_regsit_first_dir));
            dialog.setMessage(getString(R.string.regsit_or_not));
            dialog.setYesOnclickListener(getString(R.string.regist), new PromptDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
                    intent.putExtra("login_account", mPhoneView.getText().toString());
                    startActivity(intent);
                    finish();

                    dialog.dismiss();
                }
            });
            dialog.setNoOnclickListener(getString(R.string.cancel), new PromptDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (resultCode == 104) {
            toast(getString(R.string.intput_again_for_wrong_psw));
        } else if (resultCode == 101) {
            // Code 101 is only logged, so the user sees no message beyond the loading dialog
            // closing.
            log("登录页面，参数传递错误！", "TAG");
        } else {
            // Any other code shows the server's own description.
            toast(resultDesc);
        }
    }

    /**
     * A null or empty failure message falls back to the generic network-error text.
     */
    private void failedGetLoginResult(String expMsg) {
        DialogLoadingUtil.closeLoadingDialog(LoginActivity.this);

        if (TextUtils.isEmpty(expMsg)) {
            toast(getString(R.string.net_error_check_dir));
        } else {
            toast(expMsg);
        }
    }

    /**
     * 回调
     */
    UMAuthListener authListener_weixin = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        // Both openid and access_token must be present; they go to OKHttpUtil.doWxLoginInServer,
        // whose listener routes the reply into getWxLoginResult or failedGetWxLoginResult.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            //拿到这些数据就可以自己跟后台去交互获取登陆的请求
            //例如根据openid去后台判断用户信息是否存在，如果存在则登陆，反之则注册
            if (data.get("openid") != null && data.get("access_token") != null) {
                String openid = data.get("openid");
                Log.i("openid======>", openid);

                OKHttpUtil.doWxLoginInServer(LoginActivity.this, data.get("openid"), data.get("access_token"),
                        new OnWxLoginListener() {
                            @Override
                            public void wxLoginResult(int resultCode, String sessionId, Long userId, String reg) {
                                getWxLoginResult(resultCode, sessionId, userId, reg);
                            }

                            @Override
                            public void wxLoginFalied(String expMsg) {
                                failedGetWxLoginResult(expMsg);
                            }
                        });

            } else {
                // Authorization finished without the needed keys, so no server call is made.
                toast("微信登录错误，请重试！");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Authorization errors only show a toast; cancelling does nothing.
            toast("微信登录失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {

        }
    };

    /**
     * Follows the same pattern as getLoginResult, but marks the user as account type 1, takes the
     * account from the phone field's current text, and does not add it to the saved accounts.
     */
    public void getWxLoginResult(int resultCode, String sessionId, Long userId, String reg) {
        DialogLoadingUtil.closeLoadingDialog(LoginActivity.this);

        if (resultCode == 100) {
            if (sessionId != null && userId != null) {
                toast("登录成功");
                UserSPUtil userSPUtil = new UserSPUtil();
                User user = new User();
                user.setAccountType(1);
                user.setId(userSPUtil.setUserId(userId));
                String account = mPhoneView.getText().toString();
                user.setAccount(userSPUtil.setUserAccount(account));
                user.setSessionId(userSPUtil.setUserSessionId(sessionId));
                MyApp.user = user;
                setResult(RESULT_OK);
                finish();
            } else {
                toast(Constant.SERVER_DESC);
            }
        } else if (resultCode == 500) {
            toast(Constant.SERVER_DESC);
        } else if (resultCode == 103) {
            // A new AlertDialog is built for each code-103 reply instead of reusing the
            // PromptDialog field.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this);
            alertDialog.setTitle("此账号还没有注册，请先注册！");
            alertDialog.setMessage("是否注册新用户？");
            alertDialog.setPositiveButton("注册", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
                    // The phone field's text is passed under "login_account", the key RegistActivity reads.
                    intent.putExtra("login_account", mPhoneView.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });
            // A null listener leaves the button to dismiss the dialog with no other action.
            alertDialog.setNegativeButton("取消", null);
            alertDialog.show();
        } else if (resultCode == 104) {
            toast("用户名或者密码错误，请重新输入！");
        }
    }

    /**
     * Same fallback rule as failedGetLoginResult, using literal text instead of string resources.
     */
    public void failedGetWxLoginResult(String expMsg) {
        DialogLoadingUtil.closeLoadingDialog(LoginActivity.this);

        if (TextUtils.isEmpty(expMsg)) {
            toast("网络连接异常，请检查网络设置！");
        } else {
            toast(expMsg);
        }
    }
}
