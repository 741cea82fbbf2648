/*
 * Robolectric tests of logging in against the test server: by phone and password from the user
 * tab, with a bad phone, a wrong password or an unknown account, and through WeChat.
 * registeredPhone creates an account and then clears the in-memory user and the stored id and
 * session, so the device starts logged out. A successful login must fill MyApp.user, the
 * preferences and the saved-account table. An unknown account leads to RegistActivity with the
 * phone filled in, which assertRegistGets checks.
 */
package com.welnoto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welnoto.R;
import com.welnoto.app.MyApp;
import com.welnoto.greendaogen.LoginAccountDao;
import com.welnoto.util.UserSPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class LoginActivityTest extends AccountTestBase {

    /** An account on the server that this device has not logged in to. */
    static String registeredPhone() {
        // Signing up also logs in, so the user, id and session are cleared afterwards; the account
        // stays on the server.
        String phone = signUpAndLogIn();
        MyApp.user = null;
        UserSPUtil sp = new UserSPUtil();
        sp.setUserId(-1L);
        sp.setUserSessionId(null);
        return phone;
    }

    /** Types the phone and password and taps the login button. */
    static void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.et_act_longin_phone, phone);
        type(login, R.id.et_act_longin_password, password);
        click(login, R.id.email_sign_in_button);
    }

    @Test
    public void theUserTabsLoginStoresTheUserAndTheTabShowsIt() {
        final String phone = registeredPhone();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        click(main, R.id.rbtn_main_act_user);
        click(main, R.id.tv_fg_userinfo_login);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Pausing the main screen mirrors it going to the background while the login screen is in
        // front. It is resumed after the result is delivered.
        controller.pause();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
        View button = login.findViewById(R.id.email_sign_in_button);
        // The login button is clickable only while both the phone and the password are non-empty.
        assertFalse(button.isClickable());
        type(login, R.id.et_act_longin_phone, phone);
        assertFalse(button.isClickable());
        type(login, R.id.et_act_longin_password, PASSWORD);
        assertTrue(button.isClickable());
        type(login, R.id.et_act_longin_phone, "");
        assertFalse(button.isClickable());

        logIn(login, phone, PASSWORD);
        waitToast(string(R.string.login_succeed));
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(phone, MyApp.user.getAccount());
        UserSPUtil sp = new UserSPUtil();
        assertEquals(MyApp.user.getId(), sp.getUserId());
        assertEquals(MyApp.user.getSessionId(), sp.getUserSessionId());
        assertEquals(phone, sp.getUserAccount());
        // The phone is saved once in the local account table, and the next login screen offers it
        // as its first suggestion.
        assertEquals(1, MyApp.getDaoSession().getLoginAccountDao().queryBuilder()
                .where(LoginAccountDao.Properties.LoginInputAccount.eq(phone)).count());

        // Delivering RESULT_OK and resuming makes the user tab refresh. For an 11-digit phone,
        // substring(7) keeps the last four digits, which are shown after the 用户 prefix.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
        controller.resume();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(main, R.id.tv_fg_userinfo_username)
                        .equals("用户" + phone.substring(7));
            }
        });
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_fg_userinfo_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_fg_userinfo_login).getVisibility());

        // the account is suggested on the next login screen
        AutoCompleteTextView phoneView = (AutoCompleteTextView) Robolectric.buildActivity(LoginActivity.class)
                .setup().get().findViewById(R.id.et_act_longin_phone);
        assertNotNull(phoneView.getAdapter());
        assertEquals(phone, phoneView.getAdapter().getItem(0));
    }

    @Test
    public void aBadPhoneAWrongPasswordAndAnUnknownAccountAreRefused() {
        String phone = registeredPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Seven digits are refused with the eleven-digit-phone toast.
        logIn(login, "1391234", PASSWORD);
        waitToast(string(R.string.please_input_11_num_telephone));

        // A wrong password is refused and leaves MyApp.user null.
        logIn(login, phone, PASSWORD + "x");
        waitToast(string(R.string.intput_again_for_wrong_psw));
        assertNull(MyApp.user);

        String unknown = newPhone();
        logIn(login, unknown, PASSWORD);
        // An unknown phone opens a dialog that offers registration. Choosing it finishes the login
        // screen and starts RegistActivity with that phone.
        Dialog dialog = waitDialog(string(R.string.please_regsit_first_dir));
        click(findText(dialog.getWindow().getDecorView(), string(R.string.regist)));
        assertTrue(login.isFinishing());
        assertRegistGets(unknown, shadowOf(login).getNextStartedActivity());
        assertNull(MyApp.user);
    }

    @Test
    public void weChatSignInFailsWithItsToast() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Here the WeChat button ends in the failure toast; the screen stays open and no user is
        // set.
        click(login, R.id.iv_weixin_login);
        waitToast("微信登录失败");
        assertFalse(login.isFinishing());
        assertNull(MyApp.user);
    }

    @Test
    public void aWeChatAccountWithoutRegistrationOffersItWithThePhoneTyped() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String phone = newPhone();
        type(login, R.id.et_act_longin_phone, phone);
        // the sign-in stand-in never completes; hand the screen's listener what a completed sign-in gives
        Map<String, String> data = new HashMap<>();
        data.put("openid", "test-openid");
        data.put("access_token", "test-token");
        // The listener gets an openid and an access token as if sign-in had finished. The new
        // phone is unknown, so the register dialog appears, and its positive button passes the
        // typed phone on.
        login.authListener_weixin.onComplete(SHARE_MEDIA.WEIXIN, 2, data);
        waitDialog("此账号还没有注册，请先注册！");
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertRegistGets(phone, shadowOf(login).getNextStartedActivity());
    }

    private static void assertRegistGets(final String phone, Intent next) {
        assertEquals(RegistActivity.class.getName(), next.getComponent().getClassName());
        // The phone field is polled because it may be filled in after setup.
        final RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, next).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return phone.equals(text(regist, R.id.et_act_regist_phone));
            }
        });
    }
}
