package com.welnoto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.welnoto.R;
import com.welnoto.ServerTestBase;
import com.welnoto.app.MyApp;
import com.welnoto.ui.LoginActivity;
import com.welnoto.ui.MainActivity;
import com.welnoto.util.UserSPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class UserInfoFragmentTest extends ServerTestBase {

    @Test
    public void loggedOutTheUserTabOffersTheLogin() {
        MainActivity activity = MainTabs.start();
        View user = openUserTab(activity);
        assertEquals(View.VISIBLE, user.findViewById(R.id.tv_fg_userinfo_login).getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.ll_fg_userinfo_login).getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.rl_fg_userinfo_logout_container).getVisibility());

        user.findViewById(R.id.tv_fg_userinfo_login).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        MainTabs.settle();
    }

    @Test
    public void loggedInItShowsNicknameAndBalanceAndASessionGoneStaleLogsOut() {
        String phone = signUpAndLogIn();
        MainActivity activity = MainTabs.start();
        View user = openUserTab(activity);
        MainTabs.settleUntilVisible(user.findViewById(R.id.ll_fg_userinfo_login));
        assertEquals("用户" + phone.substring(7), text(user, R.id.tv_fg_userinfo_username));
        assertEquals("0.00元", text(user, R.id.tv_fg_userinfo_restpay));
        assertEquals(View.GONE, user.findViewById(R.id.tv_fg_userinfo_login).getVisibility());

        // 会话在服务器上失效 (别处退出)：再回到“我的”，答 109，确认后退出登录
        post("/api/loginOut.html", "userId", String.valueOf(MyApp.user.getId()), "sessionId", MyApp.user.getSessionId());
        activity.findViewById(R.id.rbtn_main_act_main).performClick();
        MainTabs.settle();
        activity.findViewById(R.id.rbtn_main_act_user).performClick();
        MainTabs.settle(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainTabs.settle();
        assertNull(MyApp.user);
        assertEquals(-1L, new UserSPUtil().getUserId().longValue());
        assertEquals(View.VISIBLE, user.findViewById(R.id.tv_fg_userinfo_login).getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.ll_fg_userinfo_login).getVisibility());
    }

    private static View openUserTab(MainActivity activity) {
        activity.findViewById(R.id.rbtn_main_act_user).performClick();
        MainTabs.settle();
        return MainTabs.shown(activity, UserInfoFragment.class).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
