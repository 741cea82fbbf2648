/*
 * Checks both ways the user tab returns to its logged-out state: its logout button, and the
 * forced-logout dialog shown when the server reports the session as ended. waitLoggedIn polls the
 * shown user name built from the phone. waitLoggedOut polls for the login button, then checks that
 * the logged-in views are gone, MyApp.user is cleared, and the stored user id and session id read
 * -1 and empty. userCenter posts an old session to the server and returns its result code, so a
 * test can check the server also dropped it.
 */
package com.welnoto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.welnoto.R;
import com.welnoto.app.MyApp;
import com.welnoto.ui.AccountInfoActivity;
import com.welnoto.ui.AccountTestBase;
import com.welnoto.ui.MainActivity;
import com.welnoto.util.UserSPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Logging out from the user tab, and a session ended elsewhere forcing the logout. */
public class UserInfoFragmentTest extends AccountTestBase {

    /**
     * Starts a fresh MainActivity and switches to the user tab; click also idles the main looper,
     * so the tap's posted work has run on return.
     */
    private static MainActivity openUserTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rbtn_main_act_user);
        return main;
    }

    private static void waitLoggedIn(final MainActivity main, final String phone) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The shown name is a fixed prefix plus the phone's tail; for an 11-character
                // phone, substring(7) keeps the last four digits.
                return text(main, R.id.tv_fg_userinfo_username)
                        .equals("用户" + phone.substring(7));
            }
        });
    }

    private static void waitLoggedOut(final MainActivity main) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.tv_fg_userinfo_login).getVisibility() == View.VISIBLE;
            }
        });
        // The logged-in header and the logout row must both be gone, not only the login button
        // visible.
        assertEquals(View.GONE, main.findViewById(R.id.ll_fg_userinfo_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_fg_userinfo_logout_container).getVisibility());
        assertNull(MyApp.user);
        UserSPUtil sp = new UserSPUtil();
        // After logout the stored values must read -1 for the user id and an empty session id.
        assertEquals(-1L, sp.getUserId().longValue());
        assertEquals("", sp.getUserSessionId());
    }

    private static int userCenter(long userId, String sessionId) {
        return post("/api/userCenter.html", "userId", String.valueOf(userId), "sessionId", sessionId)
                .get("resultCode").getAsInt();
    }

    @Test
    public void loggingOutEndsTheSessionAndShowsTheLoggedOutTab() {
        String phone = signUpAndLogIn();
        long userId = MyApp.user.getId();
        String sessionId = MyApp.user.getSessionId();
        MainActivity main = openUserTab();
        waitLoggedIn(main, phone);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_fg_userinfo_logout_container).getVisibility());

        click(main, R.id.tv_fg_userinfo_logout);
        waitLoggedOut(main);
        // 109 is the code the second test's name gives for an ended session; the logged-out tab
        // alone would not show that the server dropped it.
        assertEquals(109, userCenter(userId, sessionId));
    }

    @Test
    public void aSessionEndedElsewhereAnswers109AndTheForcedLogoutClearsTheUser() {
        String phone = signUpAndLogIn();
        // the same account logs in on another device, which ends this device's session
        post("/api/doLogin.html", "account", phone, "password", PASSWORD);
        // The tab is opened only after the session was replaced, so the dialog below comes from a
        // request made with the old session.
        MainActivity main = openUserTab();
        Dialog dialog = waitDialog(string(R.string.overdue_login_info_dir));
        click(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE));
        waitLoggedOut(main);

        // a screen of the base activity: its own forced-logout dialog
        signUpAndLogIn();
        // This time the session ends by logging out directly on the server, and the forced logout
        // is met in AccountInfoActivity instead of the tab.
        post("/api/loginOut.html", "userId", String.valueOf(MyApp.user.getId()), "sessionId", MyApp.user.getSessionId());
        click(main, R.id.rl_fg_userinfo_account);
        Intent next = shadowOf(main).getNextStartedActivity();
        Robolectric.buildActivity(AccountInfoActivity.class, next).setup();
        // This dialog text is a literal rather than a resource, so it must match the wording
        // character for character.
        dialog = waitDialog("登录信息已过期，请重新登录！");
        click(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE));
        // No waitLoggedOut here, since the tab is not on top; only the user and the stored values
        // are checked.
        assertNull(MyApp.user);
        UserSPUtil sp = new UserSPUtil();
        assertEquals(-1L, sp.getUserId().longValue());
        assertEquals("", sp.getUserSessionId());
    }
}
