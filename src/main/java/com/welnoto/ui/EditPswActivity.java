/*
 * Lets the logged-in user change their password using three fields: old, new and confirm. Each
 * field has a clear icon that shows only while the field has text and focus. doEditPsw and the
 * doDelete methods take a View, the signature of layout click handlers. doEditPsw checks the input
 * locally, then sends userId, sessionId, oldPw and newPw through
 * OKHttpUtil.editPasswordFromServer. The result goes to showEditPasswordResultInUI, which on
 * success swaps the form for a confirmation panel and otherwise maps error codes to messages.
 * Request failures go to failedShowEditPasswordResultInUI, and both paths close the loading dialog
 * that was opened before the call.
 */
package com.welnoto.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnoto.R;
import com.welnoto.app.MyApp;
import com.welnoto.bean.UserCenterData;
import com.welnoto.listener.OnUserInfoListener;
import com.welnoto.util.DialogLoadingUtil;
import com.welnoto.util.MatchUtil;
import com.welnoto.util.OKHttpUtil;

import java.util.HashMap;
import java.util.Map;

public class EditPswActivity extends BaseSupportActivity {

    /**
     * Container of the input form, hidden once the change succeeds.
     */
    @BindView(R.id.ll_act_editpsw_before)LinearLayout llEditBefore;
    /**
     * Panel revealed after a successful change; it is bound as a plain View with no cast.
     */
    @BindView(R.id.rl_act_editpsw_after)View rlEditAfter;
    @BindView(R.id.et_act_editpsw_oldpsw)EditText etOldPsw;
    @BindView(R.id.et_act_editpsw_newpsw)EditText etNewPsw;
    @BindView(R.id.et_act_editpsw_newpswsure)EditText etEnsurePsw;
    @BindView(R.id.iv_act_edit_psw_old_delete)ImageView ivOldDelete;
    @BindView(R.id.iv_act_edit_psw_new_delete)ImageView ivNewDelete;
    @BindView(R.id.iv_act_edit_psw_new_ensure_delete)ImageView ivNewEnsureDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_psw);
        ButterKnife.bind(this);
        initHeaderView();
        setEditTextListener();
    }

    private void initHeaderView() {
        this.initToolbar(R.id.toolbar, R.string.modify_psw, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                backActivityAnim(EditPswActivity.this);
            }
        });
    }

    /**
     * The text watchers toggle each clear icon as the text changes, and the focus listeners hide
     * it when the field loses focus. Together they keep an icon visible only on the focused,
     * non-empty field.
     */
    private void setEditTextListener() {
        etOldPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift
                // when the icon appears.
                if (TextUtils.isEmpty(editable)) {
                    ivOldDelete.setVisibility(View.INVISIBLE);
                } else {
                    ivOldDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        etNewPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    ivNewDelete.setVisibility(View.INVISIBLE);
                } else {
                    ivNewDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        etEnsurePsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    ivNewEnsureDelete.setVisibility(View.INVISIBLE);
                } else {
                    ivNewEnsureDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        etOldPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The icon shows only when the field gains focus and already has text; leaving a
                // filled field hides it.
                if (hasFocus && !TextUtils.isEmpty(etOldPsw.getText())) {
                    ivOldDelete.setVisibility(View.VISIBLE);
                } else {
                    ivOldDelete.setVisibility(View.INVISIBLE);
                }
            }
        });

        etNewPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(etNewPsw.getText())) {
                    ivNewDelete.setVisibility(View.VISIBLE);
                } else {
                    ivNewDelete.setVisibility(View.INVISIBLE);
                }
            }
        });

        etEnsurePsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(etEnsurePsw.getText())) {
                    ivNewEnsureDelete.setVisibility(View.VISIBLE);
                } else {
                    ivNewEnsureDelete.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Clearing the text fires the field's watcher, which then hides the clear icon.
     */
    public void doDeleteOldPsw(View view) {
        etOldPsw.setText("");
    }

    public void doDeleteNewPsw(View view) {
        etNewPsw.setText("");
    }

    public void doDeleteNewEnsurePsw(View view) {
        etEnsurePsw.setText("");
    }

    /**
     * Checks run in a fixed order and the first failure shows one toast and stops. First all three
     * fields must be non-empty after trimming, then each must pass MatchUtil.isValidPassWord, then
     * the new password must differ from the old, and finally the confirmation must match. Because
     * values are trimmed, " abc123 " and "abc123" count as equal.
     */
    public void doEditPsw(View view) {
        final String oldPsw = etOldPsw.getText().toString().trim();
        final String newPsw = etNewPsw.getText().toString().trim();
        final String newEnsurePsw = etEnsurePsw.getText().toString().trim();
        if (TextUtils.isEmpty(oldPsw)) {
            toast(getString(R.string.please_input_old_psw));
            return;
        }
        if (TextUtils.isEmpty(newPsw)) {
            toast(getString(R.string.please_input_new_psw));
            return;
        }
        if (TextUtils.isEmpty(newEnsurePsw)) {
            toast(getString(R.string.please_input_psw_again));
            return;
        }
        // The old password gets the same format check as the new one, so an old password that
        // fails MatchUtil is rejected before any request is sent.
        if (!MatchUtil.isValidPassWord(oldPsw)) {
            toast(getString(R.string.please_input_6_15_psw));
            return;
        }
        if (!MatchUtil.isValidPassWord(newPsw)) {
            toast(getString(R.string.please_input_6_15_psw));
            return;
        }
        if (!MatchUtil.isValidPassWord(newEnsurePsw)) {
            toast(getString(R.string.please_input_6_15_psw));
            return;
        }
        // This comparison uses the trimmed values, so adding spaces around the old password does
        // not make it count as a new one.
        if (oldPsw.equals(newPsw)) {
            toast(getString(R.string.old_psw_can_not_same_of_new_psw));
            return;
        }
        if (!newPsw.equals(newEnsurePsw)) {
            toast(getString(R.string.psw_not_consistent));
        } else {
            // User id and session come from the app-wide MyApp.user, and the server expects both
            // with the passwords.
            final String userId = String.valueOf(MyApp.user.getId());
            final String sessionId = MyApp.user.getSessionId();
            DialogLoadingUtil.showLoadingDialog(this);
            Map<String, String> params = new HashMap<>();
            params.put("userId", userId);
            params.put("sessionId", sessionId);
            params.put("oldPw", oldPsw);
            params.put("newPw", newPsw);
            String url = "https://shop.example/api/changePassword.html";
            // The listener interface is shared with other user requests; only the password-result
            // and error callbacks do anything here.
            OKHttpUtil.editPasswordFromServer(EditPswActivity.this, params, url, new OnUserInfoListener() {
                @Override
                public void onSucceedLoadUserInfo(int resultCode, String resultDesc, UserCenterData userCenterData) {

                }

                @Override
                public void onSucceedEditPassword(int resultCode, String resultDesc) {
                    showEditPasswordResultInUI(resultCode, resultDesc);
                }


                @Override
                public void onSucceedEditNickName(int resultCode, String resultDesc) {

                }

                @Override
                public void onError(String expMg) {
                    failedShowEditPasswordResultInUI(expMg);
                }
            });
        }
    }

    /**
     * Code 100 swaps the form for the success panel. Code 500 shows the server-error toast, 104
     * shows the wrong-password prompt, and 109 forces a logout. Code 101 is only logged with no
     * message to the user. Any other code shows the server's own description.
     */
    private void showEditPasswordResultInUI(int resultCode, String resultDesc) {
        DialogLoadingUtil.closeLoadingDialog(this);
        Log.i("TAG", "editpsw.resultCode=" + resultCode);
        if (resultCode == 100) {
            llEditBefore.setVisibility(View.INVISIBLE);
            rlEditAfter.setVisibility(View.VISIBLE);
        } else if (resultCode == 500) {
            toast(getString(R.string.server_error_dir));
        } else if (resultCode == 104) {
            toast(getString(R.string.please_input_again_for_wrong_psw));
        } else if (resultCode == 101) {
            Log.i("TAG", "修改密码，参数错误");
        } else if (resultCode == 109) {
            logoutForced(this);
        } else {
            toast(resultDesc);
        }
    }

    private void failedShowEditPasswordResultInUI(String expMsg) {
        DialogLoadingUtil.closeLoadingDialog(this);
        // An empty exception message is replaced with a generic "check your network" text.
        if (TextUtils.isEmpty(expMsg)) {
            toast(getString(R.string.net_error_check_dir));
        } else {
            toast(expMsg);
        }
    }
}
