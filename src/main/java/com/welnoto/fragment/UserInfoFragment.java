/*
 * Shows the personal center page and switches it between logged-in and logged-out layouts based on
 * the shared MyApp.user. Each time the page becomes visible, it either shows the login button or
 * requests the profile with the stored id and session id. The listener callbacks then fill in the
 * nickname and balance or show an error. Row taps open the orders, address or account screens when
 * a user is present and the login screen otherwise. Logout sends the session to the server behind
 * a loading dialog, and on success clears MyApp.user and the stored id and session.
 */
package com.welnoto.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnoto.R;
import com.welnoto.app.MyApp;
import com.welnoto.bean.UserCenterData;
import com.welnoto.listener.OnLogoutListener;
import com.welnoto.listener.OnUserInfoListener;
import com.welnoto.ui.AccountInfoActivity;
import com.welnoto.ui.AddressActivity;
import com.welnoto.ui.LoginActivity;
import com.welnoto.ui.MainActivity;
import com.welnoto.ui.PayRecordActivity;
import com.welnoto.util.DialogLoadingUtil;
import com.welnoto.util.OKHttpUtil;
import com.welnoto.util.UserSPUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心 - 用户信息
 * 1. 点击登录按钮，跳转到登录页面
 * 2. 点击用户订单，判断是否登录
 * 3. 点击收货地址，跳转到收货地址页面
 * 4. 点击账户信息，跳转到账户信息页面
 */
public class UserInfoFragment extends BaseLazyMainFragment {
    @BindView(R.id.headerview_fg_userinfo)
    View headerView;
    @BindView(R.id.tv_headerview_title)
    TextView tvHeaderViewTitle;//头部标题
    @BindView(R.id.ll_fg_userinfo_login)
    LinearLayout llLogionStateContainer;// 登录之后显示
    @BindView(R.id.tv_fg_userinfo_username)
    TextView tvUserName;//用户名字
    @BindView(R.id.tv_fg_userinfo_restpay)
    TextView tvRestPay;//用户余额
    @BindView(R.id.tv_fg_userinfo_login)
    TextView btnLogin;// 登录注册按钮
    @BindView(R.id.rl_fg_userinfo_myorder)
    RelativeLayout rlMyOrderUserInfo;//我的订单
    @BindView(R.id.rl_fg_userinfo_receiveaddress)
    RelativeLayout rlReceiveAddressUserInfo;//收货地址
    @BindView(R.id.rl_fg_userinfo_account)
    RelativeLayout rlAccountUserInfo;//账户信息
    @BindView(R.id.rl_fg_userinfo_logout_container)
    RelativeLayout rlLogoutContainer;//退出登录固定在底部

    /**
     * Set in onAttach, which runs before onCreateView, so initHeaderView and the click handlers
     * can use it as a context.
     */
    public MainActivity host;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must be a MainActivity; any other host makes this cast throw
        // ClassCastException.
        host = (MainActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_info, container, false);
        // Binding must come before initHeaderView, which reads headerView.
        ButterKnife.bind(this, v);
        initHeaderView();
        return v;
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // MyApp.user acts as the login flag throughout this page: null means logged out.
        if (MyApp.user == null) {//如果没有登录
            showLogoutState();
        } else {
            getUserInfoFromNet();//去后台拉取用户信息
        }
    }

    /**
     * 从服务器拉取用户信息
     */
    private void getUserInfoFromNet() {
        Map<String, String> params = new HashMap<>();
        // Both values are read from MyApp.user, so this is only reached from the non-null branch
        // of onSupportVisible.
        params.put("userId", String.valueOf(MyApp.user.getId()));
        params.put("sessionId", MyApp.user.getSessionId());
        // Success goes to showUserInfoInUI with the server's result code, and failure goes to
        // failedShowUserInfoInUI; the edit callbacks do nothing on this page.
        OKHttpUtil.getUserInfoFromServer(this, params, "https://shop.example/api/userCenter.html", new OnUserInfoListener() {
            @Override
            public void onSucceedLoadUserInfo(int resultCode, String resultDesc, UserCenterData userCenterData) {
                showUserInfoInUI(resultCode, resultDesc, userCenterData);
            }

            @Override
            public void onSucceedEditNickName(int resultCode, String resultDesc) {

            }

            @Override
            public void onSucceedEditPassword(int resultCode, String resultDesc) {

            }

            @Override
            public void onError(String expMg) {
                failedShowUserInfoInUI(expMg);
            }
        });
    }

    /**
     * 个人中心标题
     */
    private void initHeaderView() {
        // Looks the title up inside the header view rather than using the bound tvHeaderViewTitle
        // field.
        TextView tvTitle = headerView.findViewById(R.id.tv_headerview_title);
        tvTitle.setText("个人中心");
        tvTitle.setTextColor(ContextCompat.getColor(host, R.color.black));
    }

    /**
     * 登陆
     */
    @OnClick(R.id.tv_fg_userinfo_login)
    public void goLogin(View view) {
        Intent intent = new Intent(host, LoginActivity.class);
        // onActivityResult only calls super, so the result returned by the login screen is not
        // inspected here.
        startActivityForResult(intent, 307);
        host.startActivityAnim(host);
    }

    /**
     * 我的订单
     */
    @OnClick(R.id.rl_fg_userinfo_myorder)
    public void goMyorder(View view) {
        // The address and account rows follow the same rule: without a user, the tap opens the
        // login screen instead of the requested one.
        if (MyApp.user == null) {// 用户没有登录,跳转登录界面
            host.jumpTo(LoginActivity.class, false);
        } else {
            host.jumpTo(PayRecordActivity.class, false);// 跳转我的订单
        }
    }

    /**
     * 收货地址
     */
    @OnClick(R.id.rl_fg_userinfo_receiveaddress)
    public void goReceiveAddress(View view) {
        if (MyApp.user == null) {
            host.jumpTo(LoginActivity.class, false);
        } else {
            host.jumpTo(AddressActivity.class, false);// 跳转收货地址界面
        }
    }

    /**
     * 账户信息
     */
    @OnClick(R.id.rl_fg_userinfo_account)
    public void goAccount(View view) {
        if (MyApp.user == null) {
            host.jumpTo(LoginActivity.class, false);
        } else {
            host.jumpTo(AccountInfoActivity.class, false);
        }
    }

    /**
     * 退出登录
     */
    @OnClick(R.id.tv_fg_userinfo_logout)
    public void doLogout(View view) {
        if (MyApp.user == null) {// 没有登录
            host.toast(getString(R.string.please_login_first));
        } else {
            // The loading dialog opened here is closed by showLogoutResultInUI and by
            // failedShowLogoutResultInUI, so either callback ends it.
            DialogLoadingUtil.showLoadingDialog(host);
            String userId = String.valueOf(MyApp.user.getId());
            String sessionid = MyApp.user.getSessionId();

            Map<String, String> params = new HashMap<>();
            params.put("userId", userId);
            params.put("sessionId", sessionid);

            OKHttpUtil.doLogoutFromServer(this, params, "https://shop.example/api/loginOut.html", new OnLogoutListener() {
                @Override
                public void onSucceedLogout(int resultCode, String resultDesc) {
                    showLogoutResultInUI(resultCode, resultDesc);
                }

                @Override
                public void onErrorLogout(String expMg) {
                    failedShowLogoutResultInUI(expMg);
                }
            });
        }

    }

    /**
     * 显示登录之后的用户数据(用户名)
     */
    private void showLoginState() {
        // Logged-in layout shows the user details and the logout row and hides the login button;
        // showLogoutState sets exactly the opposite visibilities.
        llLogionStateContainer.setVisibility(View.VISIBLE);
        btnLogin.setVisibility(View.GONE);
        rlLogoutContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 显示未登录状态数据(显示登录注册按钮)
     */
    private void showLogoutState() {
        llLogionStateContainer.setVisibility(View.GONE);
        btnLogin.setVisibility(View.VISIBLE);
        rlLogoutContainer.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // ------------------------退出登录-----------------

    /**
     * 退出登录的结果
     */
    private void showLogoutResultInUI(int resultCode, String resultDesc) {
        DialogLoadingUtil.closeLoadingDialog(host);
        // Example: result 100 clears the in-memory user and stores a null session and id -1 before
        // switching layouts, so the next onSupportVisible finds no user.
        if (resultCode == 100) {// 成功
            //清除数据
            MyApp.user = null;
            UserSPUtil userSPUtil = new UserSPUtil();
            userSPUtil.setUserSessionId(null);
            userSPUtil.setUserId(-1L);

            showLogoutState();
        } else if (resultCode == 500) {// 服务器内部错误
            host.toast(getString(R.string.server_error_dir));
        } else if (resultCode == 101) {
            Log.i("TAG", "UserSetFragment--退出登录，参数错误");
        } else if (resultCode == 109) {// 强制退出登录
            // A forced logout is handed to the host activity instead of clearing state here.
            host.logoutForced(host);
        } else {
            // Any code not listed shows the server's own description text.
            host.toast(resultDesc);
        }
    }

    /**
     * 失败处理
     *
     * @param expMsg 错误信息
     */
    private void failedShowLogoutResultInUI(String expMsg) {
        DialogLoadingUtil.closeLoadingDialog(host);
        // A null or empty message falls back to the generic network error string.
        if (TextUtils.isEmpty(expMsg)) {
            host.toast(getString(R.string.net_error_check_dir));
        } else {
            host.toast(expMsg);
        }
    }

    // -------------------------拉取用户信息--------------------

    private void showUserInfoInUI(int resultCode, String resultDesc, UserCenterData userCenterData) {
        DialogLoadingUtil.closeLoadingDialog(host);
        if (resultCode == 100) {
            showLoginState();
            // When a success code comes with missing data or a null user id, the logged-in layout
            // is shown but its fields are left unfilled and a server error is toasted.
            if (userCenterData != null && userCenterData.getUserId() != null) {//显示用户中心信息
                // Updates the shared in-memory user as well as the views.
                MyApp.user.setNickname(userCenterData.getNickname());//设置昵称
                MyApp.user.setRemainCoins(userCenterData.getRemainCoins());//设置余额
                UserSPUtil userSPUtil = new UserSPUtil();//用户信息存储本地，可以用偏好设置实现
                // The displayed name is whatever setUserNickName returns after it is given the new
                // nickname.
                tvUserName.setText(userSPUtil.setUserNickName(userCenterData.getNickname()));//设置昵称
                // Example: a balance of 12.5 is shown as "12.5元".
                tvRestPay.setText(userCenterData.getRemainCoins() + "元");//设置余额
            } else {
                host.toast(getString(R.string.server_error_dir));
            }
        } else if (resultCode == 500) {// 服务器内部错误
            host.toast(getString(R.string.server_error_dir));
        } else if (resultCode == 109) {// 过期登录信息
            // An expired login must be acknowledged in a dialog that cannot be cancelled; only its
            // exit button clears the user and the stored id and session, the same as a successful
            // logout.
            AlertDialog.Builder builder = new AlertDialog.Builder(host);
            builder.setTitle(R.string.logout_dir);
            builder.setMessage(R.string.overdue_login_info_dir);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MyApp.user = null;
                    UserSPUtil spUtil = new UserSPUtil();
                    spUtil.setUserId(-1L);
                    spUtil.setUserSessionId(null);

                    showLogoutState();
                }
            });
            builder.show();
        } else if (resultCode == 500) {
            host.toast(getString(R.string.server_error_dir));
        } else if (resultCode == 101) {
            host.log("登录用户中心，参数错误！");
        } else {
            host.toast(resultDesc);
        }
    }

    /**
     * 失败处理
     *
     * @param expMsg 错误信息
     */
    private void failedShowUserInfoInUI(String expMsg) {
        // Closes the loading dialog on failure too, matching the success path.
        DialogLoadingUtil.closeLoadingDialog(host);
        if (TextUtils.isEmpty(expMsg)) {
            host.toast(getString(R.string.net_error_check_dir));
        } else {
            host.toast(expMsg);
        }

    }
}
