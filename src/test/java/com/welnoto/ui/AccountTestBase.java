package com.welnoto.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnoto.R;
import com.welnoto.ServerTestBase;
import com.welnoto.app.MyApp;
import com.welnoto.customview.ImageCodePopupWindow;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Helpers for the account screens: clicking, dialogs and the image-code popup. */
public abstract class AccountTestBase extends ServerTestBase {

    /** Clicks and lets the main looper run what the click posted. */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Waits for the image-code popup to show its picture, types the server's code and confirms. */
    protected static void enterImageCode() {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                PopupWindow popup = latestPopup();
                return popup instanceof ImageCodePopupWindow && popup.isShowing();
            }
        });
        View content = latestPopup().getContentView();
        assertNotNull(((ImageView) content.findViewById(R.id.iv_pop_iamgecode_image)).getDrawable());
        ((TextView) content.findViewById(R.id.et_pop_iamgecode_content)).setText(SERVER.lastImageCode(MyApp.deviceId));
        click(content.findViewById(R.id.tv_pop_iamgecode_confirm));
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits for a dialog showing this text and returns it. */
    protected static Dialog waitDialog(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The view showing this text under root, or null. */
    protected static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
