/*
 * Opens the account screen from the user tab and checks it shows the user id and the phone with
 * its middle digits masked. It then changes the password through EditPswActivity and proves by
 * logging in that the old password is refused and the new one accepted. A second test runs a table
 * of bad inputs through the same form, each expected to answer with its own toast, and ends by
 * checking on the server that the old password still works. openEditPsw builds the edit screen
 * from the intent the account screen started, and editPsw fills the three fields and taps the
 * button found by its label.
 */
package com.welnoto.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.welnoto.R;
import com.welnoto.app.MyApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Account info from the user tab, and changing the password from there (EditPswActivity). */
public class AccountInfoActivityTest extends AccountTestBase {

    /**
     * Ten characters, inside the 6 to 15 range the second test probes, and different from
     * PASSWORD, so it passes every check the form makes.
     */
    private static final String NEW_PASSWORD = "changed789";

    private static EditPswActivity openEditPsw(AccountInfoActivity info) {
        click(info, R.id.ll_act_accountinfo_modifypsw);
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(EditPswActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EditPswActivity.class, next).setup().get();
    }

    private static void editPsw(EditPswActivity edit, String old, String password, String again) {
        type(edit, R.id.et_act_editpsw_oldpsw, old);
        type(edit, R.id.et_act_editpsw_newpsw, password);
        type(edit, R.id.et_act_editpsw_newpswsure, again);
        // The confirm button is found by its label text rather than by an id.
        click(findText(edit.getWindow().getDecorView(), string(R.string.ui_ensure_modify)));
    }

    @Test
    public void theAccountShowsItsIdAndMaskedPhoneAndAChangedPasswordIsTheOnlyOneThatLogsIn() {
        final String phone = signUpAndLogIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rbtn_main_act_user);
        click(main, R.id.rl_fg_userinfo_account);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountInfoActivity.class.getName(), next.getComponent().getClassName());
        final AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class, next).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(info, R.id.tv_act_accountinfo_phone)
                        .equals(phone.substring(0, 3) + "****" + phone.substring(7));
            }
        });
        assertEquals(String.valueOf(MyApp.user.getId()),
                text(info, R.id.tv_act_accountinfo_id));

        final EditPswActivity edit = openEditPsw(info);
        editPsw(edit, PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return edit.findViewById(R.id.rl_act_editpsw_after).getVisibility() == View.VISIBLE;
            }
        });
        // On success the form part becomes invisible while the success part shows.
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.ll_act_editpsw_before).getVisibility());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The same LoginActivity serves both attempts: the old password must be refused before the
        // new one is accepted.
        LoginActivityTest.logIn(login, phone, PASSWORD);
        waitToast(string(R.string.intput_again_for_wrong_psw));
        LoginActivityTest.logIn(login, phone, NEW_PASSWORD);
        waitToast(string(R.string.login_succeed));
    }

    @Test
    public void changingThePasswordRefusesEachMistakeAndAWrongOldPassword() {
        final String phone = signUpAndLogIn();
        // The account screen is built directly, since only its link to the edit screen is needed
        // here.
        EditPswActivity edit = openEditPsw(Robolectric.buildActivity(AccountInfoActivity.class).setup().get());
        // Each row is old, new and repeated password, then the expected toast. The rows fill one
        // more field or break one more rule each: 5 and 16 characters sit just outside the 6 to 15
        // range, then a new password equal to the old, a repeat that differs, and last a wrong old
        // password.
        String[][] cases = {
                {"", "", "", string(R.string.please_input_old_psw)},
                {PASSWORD, "", "", string(R.string.please_input_new_psw)},
                {PASSWORD, NEW_PASSWORD, "", string(R.string.please_input_psw_again)},
                {"12345", NEW_PASSWORD, NEW_PASSWORD, string(R.string.please_input_6_15_psw)},
                {PASSWORD, "1234567890123456", "1234567890123456", string(R.string.please_input_6_15_psw)},
                {PASSWORD, PASSWORD, PASSWORD, string(R.string.old_psw_can_not_same_of_new_psw)},
                {PASSWORD, NEW_PASSWORD, NEW_PASSWORD + "0", string(R.string.psw_not_consistent)},
                {PASSWORD + "0", NEW_PASSWORD, NEW_PASSWORD, string(R.string.please_input_again_for_wrong_psw)},
        };
        for (String[] c : cases) {
            // Clearing toasts keeps a toast from an earlier row from answering this row's wait.
            ShadowToast.reset();
            editPsw(edit, c[0], c[1], c[2]);
            waitToast(c[3]);
        }
        // No row may reach the success view.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_act_editpsw_before).getVisibility());
        // A result code of 100 for the old password shows that no row changed it.
        assertEquals(100, post("/api/doLogin.html", "account", phone, "password", PASSWORD)
                .get("resultCode").getAsInt());
    }
}
