/*
 * Drives the registration screen as a user reaches it from the login screen's link, against the
 * test server. openFromLogin and askSmsCode are the shared steps: the first follows the link and
 * waits for the form, and the second fills the form and gets an SMS code through the image-code
 * popup. One test registers a new user and checks that the user is logged in, the session is
 * stored and the app goes home. The other two test each client-side refusal of the get-code button
 * and the server's refusals of a wrong code, an expired code and a taken phone.
 */
package com.welnoto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.welnoto.R;
import com.welnoto.app.MyApp;
import com.welnoto.customview.ImageCodePopupWindow;
import com.welnoto.util.UserSPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class RegistActivityTest extends AccountTestBase {

    /** Opens the register screen from the login screen's link and waits for the image-code switch. */
    private static RegistActivity openFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(findText(login.getWindow().getDecorView(), string(R.string.ui_regist_now)));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegistActivity.class.getName(), next.getComponent().getClassName());
        final RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, next).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Typing starts only after this condition holds, so every test begins on a form
                // that is shown.
                return regist.findViewById(R.id.ll_act_regist_parent).getVisibility() == View.VISIBLE;
            }
        });
        return regist;
    }

    /** Fills the form and asks for an SMS code through the image-code popup. */
    private static void askSmsCode(RegistActivity regist, String phone, String password) {
        type(regist, R.id.et_act_regist_phone, phone);
        type(regist, R.id.et_act_regist_password, password);
        type(regist, R.id.et_act_regist_psw_again, password);
        click(regist, R.id.tv_regist_act_takecode);
        enterImageCode();
        // The expected toast is the first string, then the phone, then the second string. For
        // 13912345678 the number sits between the two halves.
        waitToast(string(R.string.auth_code_had_sended) + phone + string(R.string.please_check_auth_code));
        // Once the code has been sent, the image-code popup has to be closed.
        assertFalse(latestPopup().isShowing());
    }

    @Test
    public void aNewUserRegistersWithTheSmsCodeIsLoggedInAndGoesHome() {
        final RegistActivity regist = openFromLogin();
        String phone = newPhone();
        askSmsCode(regist, phone, PASSWORD);
        final TextView takeCode = (TextView) regist.findViewById(R.id.tv_regist_act_takecode);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The countdown starts at 59, so right after a send the button reads "59" followed
                // by the resend suffix. The button stays disabled while it counts.
                return takeCode.getText().toString().equals("59" + string(R.string.resend_after_seconds));
            }
        });
        assertFalse(takeCode.isEnabled());

        // The code the server last issued for this phone is typed in, as the user would copy it
        // from the SMS.
        type(regist, R.id.et_act_longin_code, SERVER.lastSmsCode(phone));
        click(regist, R.id.btn_act_regsit_regsit);
        waitToast(string(R.string.regist_succeed));
        // Registering also logs the user in. MyApp.user holds the phone as its account, UserSPUtil
        // keeps the same id and session, and the server accepts that session at userCenter with
        // result code 100.
        assertEquals(phone, MyApp.user.getAccount());
        UserSPUtil sp = new UserSPUtil();
        assertEquals(MyApp.user.getId(), sp.getUserId());
        assertEquals(MyApp.user.getSessionId(), sp.getUserSessionId());
        assertEquals(100, post("/api/userCenter.html", "userId", String.valueOf(MyApp.user.getId()),
                "sessionId", MyApp.user.getSessionId()).get("resultCode").getAsInt());
        assertTrue(regist.isFinishing());

        Intent next = shadowOf(regist).getNextStartedActivity();
        assertEquals(RegistSucceedActivity.class.getName(), next.getComponent().getClassName());
        RegistSucceedActivity succeed = Robolectric.buildActivity(RegistSucceedActivity.class, next).setup().get();
        click(succeed, R.id.tv_registsucceed_act_backhome);
        assertEquals(MainActivity.class.getName(), shadowOf(succeed).getNextStartedActivity().getComponent().getClassName());

        // the phone typed is suggested the next time
        AutoCompleteTextView phoneView = (AutoCompleteTextView) openFromLogin().findViewById(R.id.et_act_regist_phone);
        // The suggestions are read from a fresh register screen, so the phone must have been
        // stored and not only kept in the first screen's field.
        assertNotNull(phoneView.getAdapter());
        boolean suggested = false;
        for (int i = 0; i < phoneView.getAdapter().getCount(); i++) {
            // Any adapter entry equal to the phone is enough; position and duplicates don't
            // matter.
            suggested |= phone.equals(phoneView.getAdapter().getItem(i));
        }
        assertTrue(suggested);
    }

    @Test
    public void getCodeRefusesEachMistakeWithItsMessage() {
        RegistActivity regist = openFromLogin();
        // Each row holds the phone, the password, the repeat and the expected toast. Each row
        // passes the checks of the rows above it and fails the next one: empty phone, empty
        // password, empty repeat, a 10-digit phone, a 5-character password outside 6 to 15, and a
        // repeat with one extra character.
        String[][] cases = {
                {"", "", "", string(R.string.please_input_telephone)},
                {"13912345678", "", "", string(R.string.please_input_psw)},
                {"13912345678", PASSWORD, "", string(R.string.please_input_psw_again)},
                {"1391234567", PASSWORD, PASSWORD, string(R.string.please_input_right_phone)},
                {"13912345678", "12345", "12345", string(R.string.please_input_6_15_psw)},
                {"13912345678", PASSWORD, PASSWORD + "x", string(R.string.inconformity_psw)},
        };
        for (String[] c : cases) {
            // Clearing the toasts first stops the previous case's message from satisfying this
            // case's wait.
            ShadowToast.reset();
            type(regist, R.id.et_act_regist_phone, c[0]);
            type(regist, R.id.et_act_regist_password, c[1]);
            type(regist, R.id.et_act_regist_psw_again, c[2]);
            click(regist, R.id.tv_regist_act_takecode);
            waitToast(c[3]);
        }
        // None of the refused taps may have opened the image-code popup.
        assertFalse(latestPopup() instanceof ImageCodePopupWindow);
    }

    @Test
    public void aWrongOrExpiredCodeOrATakenPhoneIsRefused() {
        RegistActivity regist = openFromLogin();
        String phone = newPhone();
        askSmsCode(regist, phone, PASSWORD);
        String code = SERVER.lastSmsCode(phone);
        // A wrong code is made by flipping the sixth character: a 0 becomes 1 and anything else
        // becomes 0, so 123450 becomes 123451 and 123457 becomes 123450.
        type(regist, R.id.et_act_longin_code, code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        click(regist, R.id.btn_act_regsit_regsit);
        waitToast(string(R.string.wrong_auth_code));

        // Moving the server clock 301000 ms ahead (five minutes plus one second) makes the correct
        // code expire, and the screen shows its own expired-code message.
        SERVER.advanceClock(5 * 60 * 1000 + 1000);
        type(regist, R.id.et_act_longin_code, code);
        click(regist, R.id.btn_act_regsit_regsit);
        waitToast(string(R.string.please_take_again_in_invalid_code));

        // a fresh code, then the phone is registered elsewhere before this screen uses it
        askSmsCode(regist, phone, PASSWORD);
        type(regist, R.id.et_act_longin_code, SERVER.lastSmsCode(phone));
        // The phone is registered straight on the server with the same fresh code, which returns
        // 100. The screen's next attempt therefore meets an account that already exists.
        assertEquals(100, post("/api/doRegister.html", "account", phone, "password", PASSWORD,
                "code", SERVER.lastSmsCode(phone)).get("resultCode").getAsInt());
        click(regist, R.id.btn_act_regsit_regsit);
        // Here the screen answers with a dialog, not a toast. Its login button opens LoginActivity
        // with the phone filled in and no user logged in.
        Dialog dialog = waitDialog(string(R.string.please_login_for_had_account));
        click(findText(dialog.getWindow().getDecorView(), string(R.string.login)));
        Intent next = shadowOf(regist).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(phone, text(login, R.id.et_act_longin_phone));
        assertEquals(null, MyApp.user);

        // asking a code again for the taken phone gives the server's message
        regist = openFromLogin();
        type(regist, R.id.et_act_regist_phone, phone);
        type(regist, R.id.et_act_regist_password, PASSWORD);
        type(regist, R.id.et_act_regist_psw_again, PASSWORD);
        click(regist, R.id.tv_regist_act_takecode);
        enterImageCode();
        // This is matched against the server's literal message, not against an app string
        // resource.
        waitToast("该手机号已注册，请直接登录");
    }
}
