package com.welnoto.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.welnoto.R;
import com.welnoto.ServerTestBase;
import com.welnoto.ui.LoginActivity;
import com.welnoto.ui.MainActivity;

import org.junit.Test;

/** The user tab logged out and logged in (its log out and the 109 answer: UserInfoFragmentTest on main). */
public class UserTabTest extends ServerTestBase {

    @Test
    public void loggedOutItOffersTheLoginAndLoggedInItShowsNicknameAndBalance() {
        MainActivity activity = MainTabs.start();
        View user = openUserTab(activity);
        assertEquals(View.VISIBLE, user.findViewById(R.id.tv_fg_userinfo_login).getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.ll_fg_userinfo_login).getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.rl_fg_userinfo_logout_container).getVisibility());
        user.findViewById(R.id.tv_fg_userinfo_login).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        settle();

        String phone = signUpAndLogIn();
        activity.findViewById(R.id.rbtn_main_act_main).performClick();
        settle();
        user = openUserTab(activity);
        MainTabs.settleUntilVisible(user.findViewById(R.id.ll_fg_userinfo_login));
        assertEquals("用户" + phone.substring(7), text(user, R.id.tv_fg_userinfo_username));
        assertEquals("0.00元", text(user, R.id.tv_fg_userinfo_restpay));
        assertEquals(View.GONE, user.findViewById(R.id.tv_fg_userinfo_login).getVisibility());
        assertEquals(View.VISIBLE, user.findViewById(R.id.rl_fg_userinfo_logout_container).getVisibility());
    }

    private static View openUserTab(MainActivity activity) {
        activity.findViewById(R.id.rbtn_main_act_user).performClick();
        settle();
        return MainTabs.shown(activity, UserInfoFragment.class).getView();
    }
}
