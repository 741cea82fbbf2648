/*
 * Covers the forgotten-password flow against the test server. askSmsCode follows the login
 * screen's link and asks for a code, and tapNext submits a code. passCheck expects the code to be
 * accepted and builds the NewPswActivity that follows, and setNewPassword submits the new-password
 * form. The tests chain these steps in that order. One test resets a registered account's password
 * and shows that the old password is refused and the new one logs in. The other test runs through
 * each refusal and confirms that the password on the server did not change.
 */
package com.welnoto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welnoto.R;
import com.welnoto.app.MyApp;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Forgot password: the phone is checked with an SMS code, then NewPswActivity sets the new password. */
public class ValidatePhoneActivityTest extends AccountTestBase {

    /**
     * Differs from PASSWORD, so the login checks can tell the old password from the new one.
     */
    private static final String NEW_PASSWORD = "newpass456";

    /** Opens the screen from the login screen's link and asks an SMS code for the phone. */
    private static ValidatePhoneActivity askSmsCode(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(findText(login.getWindow().getDecorView(), string(R.string.ui_forget_psw)));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ValidatePhoneActivity.class.getName(), next.getComponent().getClassName());
        final ValidatePhoneActivity validate = Robolectric.buildActivity(ValidatePhoneActivity.class, next).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The container becoming visible marks the screen as ready before the phone is
                // typed.
                return validate.findViewById(R.id.ll_fg_findpsw_container).getVisibility() == View.VISIBLE;
            }
        });
        type(validate, R.id.et_fg_findpsw_phone, phone);
        click(validate, R.id.tv_fg_findpsw_takecode);
        // Whether a code went out is left to the caller's toast check, because for an unregistered
        // phone the server refuses instead.
        enterImageCode();
        return validate;
    }

    /** Types the SMS code and taps next. */
    private static void tapNext(ValidatePhoneActivity validate, String code) {
        type(validate, R.id.et_fg_findpsw_code, code);
        click(findText(validate.getWindow().getDecorView(), string(R.string.ui_next_step)));
    }

    /** Passes the check with the right code; the NewPswActivity it opens. */
    private static NewPswActivity passCheck(final ValidatePhoneActivity validate, String code) {
        tapNext(validate, code);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The check screen finishing is the sign that the code was accepted. A wrong code
                // leaves it open, as the second test asserts.
                return validate.isFinishing();
            }
        });
        Intent next = shadowOf(validate).getNextStartedActivity();
        assertEquals(NewPswActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NewPswActivity.class, next).setup().get();
    }

    private static void setNewPassword(NewPswActivity newPsw, String password, String again) {
        type(newPsw, R.id.et_act_new_psw, password);
        type(newPsw, R.id.et_act_new_psw_ensure, again);
        click(findText(newPsw.getWindow().getDecorView(), string(R.string.ui_ensure_modify)));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeAndTheNewOneLogsIn() {
        final String phone = LoginActivityTest.registeredPhone();
        final ValidatePhoneActivity validate = askSmsCode(phone);
        waitToast(string(R.string.auth_code_had_sended) + phone + string(R.string.please_check_auth_code));
        final TextView takeCode = (TextView) validate.findViewById(R.id.tv_fg_findpsw_takecode);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only the suffix is matched, because the number of seconds already counted down
                // is not fixed at this point.
                return takeCode.getText().toString().endsWith(string(R.string.resend_after_seconds));
            }
        });
        assertFalse(takeCode.isEnabled());

        NewPswActivity newPsw = passCheck(validate, SERVER.lastSmsCode(phone));
        setNewPassword(newPsw, NEW_PASSWORD, NEW_PASSWORD);
        waitToast(string(R.string.edit_succeed));
        assertTrue(newPsw.isFinishing());
        Intent next = shadowOf(newPsw).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // On the same login screen the old password must now be refused and the new one accepted.
        LoginActivityTest.logIn(login, phone, PASSWORD);
        waitToast(string(R.string.intput_again_for_wrong_psw));
        LoginActivityTest.logIn(login, phone, NEW_PASSWORD);
        waitToast(string(R.string.login_succeed));
        assertEquals(phone, MyApp.user.getAccount());
    }

    @Test
    public void aWrongCodeAnUnknownPhoneAndABadNewPasswordAreRefused() {
        askSmsCode(newPhone());
        // A phone from newPhone has never been registered, so the server refuses to send a code
        // and answers with this literal message.
        waitToast("该手机号尚未注册");

        String phone = LoginActivityTest.registeredPhone();
        ValidatePhoneActivity validate = askSmsCode(phone);
        String code = SERVER.lastSmsCode(phone);
        waitToast(string(R.string.auth_code_had_sended) + phone + string(R.string.please_check_auth_code));
        // This is the same sixth-character flip as in the register test: a 0 becomes 1 and
        // anything else becomes 0.
        tapNext(validate, code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        waitToast(string(R.string.wrong_auth_code));
        assertFalse(validate.isFinishing());

        NewPswActivity newPsw = passCheck(validate, code);
        // The four cases follow the screen's check order: empty password, empty confirmation, a
        // 5-character password outside 6 to 15, and a confirmation that doesn't match.
        setNewPassword(newPsw, "", "");
        waitToast(string(R.string.please_input_new_psw_hint));
        setNewPassword(newPsw, NEW_PASSWORD, "");
        waitToast(string(R.string.please_input_new_psw_hint_again));
        setNewPassword(newPsw, "abc12", "abc12");
        waitToast(string(R.string.please_input_6_15_psw));
        setNewPassword(newPsw, NEW_PASSWORD, NEW_PASSWORD + "7");
        waitToast(string(R.string.inconformity_psw));
        assertFalse(newPsw.isFinishing());
        // Every new password was refused, so logging in with NEW_PASSWORD still fails on the
        // server with 104, the code a wrong password gets.
        assertEquals(104, post("/api/doLogin.html", "account", phone, "password", NEW_PASSWORD)
                .get("resultCode").getAsInt());
    }
}
