/*
 * Runs the first step of password recovery by phone: the user enters a number and requests an SMS
 * code, the server checks that code, and the flow then moves on to NewPswActivity. At start the
 * screen fills the phone field's suggestions from locally stored numbers. It also asks the server
 * whether an image code must come first; the answer, kept in codeSwitch, decides whether a code
 * request goes out directly or through ImageCodePopupWindow. Network results arrive in listener
 * callbacks, which close the loading dialog and turn result codes into toasts or navigation.
 */
package com.welnoto.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnoto.R;
import com.welnoto.app.MyApp;
import com.welnoto.customview.ImageCodePopupWindow;
import com.welnoto.generator.RegistPhone;
import com.welnoto.greendaogen.RegistPhoneDao;
import com.welnoto.listener.OnCodeSwithListener;
import com.welnoto.listener.OnRegistListener;
import com.welnoto.listener.OnValidatePhoneListener;
import com.welnoto.util.CountDownUtil;
import com.welnoto.util.DialogLoadingUtil;
import com.welnoto.util.MatchUtil;
import com.welnoto.util.OKHttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValidatePhoneActivity extends BaseSupportActivity {
    @BindView(R.id.ll_fg_findpsw_container)
    LinearLayout llContainer;
    @BindView(R.id.tv_fg_findpsw_takecode)
    TextView tvFindPsw;
    @BindView(R.id.et_fg_findpsw_phone)
    AutoCompleteTextView etPhone;
    @BindView(R.id.et_fg_findpsw_code)
    AutoCompleteTextView etCode;
    /**
     * takeCodeFromServer sets this before either request path. The popup's confirm callback reads
     * it, so the popup sends the number as it was when the button was pressed, even if the field
     * was edited afterwards.
     */
    private String mobiles;
    private ImageCodePopupWindow popupWindow;
    /**
     * Sent as the "type" parameter with both the code request and the validation request.
     */
    private static final String TYPE_FIND_PSW = "3";
    //0是不显示图形验证码,1是显示
    private int codeSwitch = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_phone);
        // Views must be bound before the steps below, because each of them touches a bound field.
        ButterKnife.bind(this);
        initHeaderView();
        initPopupWindow();
        setDropDownOffset();
        queryPhonesFromSq();
        setAutoCompletEditListener();
        // Called last because it hides the form until the server's switch answer arrives.
        initCodeSwitchFromServer();
    }

    private void initHeaderView() {
        initToolbar(R.id.toolbar, R.string.validate_phone_dir, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                backActivityAnim(ValidatePhoneActivity.this);
            }
        });
    }

    private void setDropDownOffset() {
        int vertialOffset = getResources().getDimensionPixelSize(R.dimen.padding_vertical);
        etPhone.setDropDownVerticalOffset(vertialOffset);
    }

    private void initPopupWindow() {
        // The confirm callback receives the typed image code and sends it with the phone and type.
        // Its results go through the same handlers as the direct path.
        popupWindow = new ImageCodePopupWindow(this, new ImageCodePopupWindow.OnConfirmListener() {
            @Override
            public void confirmSucceed(String bitmapCode) {
                DialogLoadingUtil.showLoadingDialog(ValidatePhoneActivity.this);
                Map<String, String> params = new HashMap<>();
                params.put("phone", mobiles);
                params.put("type", TYPE_FIND_PSW);
                params.put("imgCode", bitmapCode);
                OKHttpUtil.getCodeFromNet(ValidatePhoneActivity.this, params, "http://service.example/getCode.html",
                        new OnRegistListener() {
                    @Override
                    public void onSucceedRegistCodeResult(int resultCode, String resultDesc) {
                        finishSendFindPswPhoneCode(resultCode, resultDesc);
                    }

                    @Override
                    public void onErrorCodeResult(String expMsg) {
                        failedSendFindPswPhoneCode(expMsg);
                    }

                    @Override
                    public void onSucceedRegist(int resultCode, String resultDesc, String sessionId, Long userId) {

                    }

                    @Override
                    public void onErrorRegist(String expMsg) {

                    }
                });
            }
        });
    }

    /*******初始化时从服务器中获取图形验证码是否显示的开关*********/
    private void initCodeSwitchFromServer(){
        // INVISIBLE hides the form but keeps its space. Both switch callbacks make it visible
        // again, so the form appears whether the request succeeds or fails.
        llContainer.setVisibility(View.INVISIBLE);
        OKHttpUtil.getBitmapCodeSwitchFromServer("http://service.example//api/useImgCode.html", null, new OnCodeSwithListener() {
            @Override
            public void finishLoadCodeSwith(int resultCode, int need) {
                showBitmapCodeSwitchResult(resultCode, need);
            }

            @Override
            public void failedLoadCodeSwith(String expMsg) {
                failedShowBitmapCodeSwitchResult(expMsg);
            }
        });
    }

    private void queryPhonesFromSq() {
        RegistPhoneDao phoneDao = MyApp.getDaoSession().getRegistPhoneDao();
        List<RegistPhone> historyPhones = phoneDao.queryBuilder().orderDesc(RegistPhoneDao.Properties.InputTime)
                .build().list();
        // A null or empty history leaves the field without an adapter, so no suggestions appear.
        if (historyPhones != null && historyPhones.size() > 0) {
            ArrayList<String> result = new ArrayList<>();
            // Keeps at most the ten newest numbers. For example, 15 stored rows sorted by
            // InputTime, newest first, give indices 0 to 9 and drop the 5 oldest; 4 rows are all
            // kept.
            if (historyPhones.size() <= 10) {
                for (int i = 0; i < historyPhones.size(); i++) {
                    result.add(historyPhones.get(i).getInputPhone());
                }
            } else {
                for (int i = 0; i < 10; i++) {
                    result.add(historyPhones.get(i).getInputPhone());
                }
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item, result);
            etPhone.setAdapter(adapter);
        }
    }

    private void setAutoCompletEditListener() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Forces the suggestion list open after each edit once the text has at least 2
                // characters; with 0 or 1 characters nothing is forced.
                if (s.length() > 1) {
                    etPhone.showDropDown();
                }
            }
        });
    }

    @OnClick(R.id.tv_fg_findpsw_takecode)
    public void takeCodeFromServer(View view) {
        // Stored in the field rather than a local, because the popup confirm callback sends this
        // value later.
        mobiles = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mobiles)) {
            toast(getString(R.string.please_input_telephone));
        } else if (!MatchUtil.isValidMobile(mobiles)) {
            toast(getString(R.string.please_input_11_num_telephone));
        } else {
            // Value 0 sends the request at once behind a loading dialog. Value 1 opens the
            // image-code popup, and the request starts from its confirm. Any other value runs
            // neither branch.
            if(codeSwitch == 0){//不显示图形验证码
                DialogLoadingUtil.showLoadingDialog(ValidatePhoneActivity.this);
                Map<String, String> params = new HashMap<>();
                params.put("phone", mobiles);
                params.put("type", TYPE_FIND_PSW);
                OKHttpUtil.getCodeFromNet(this, params, "http://service.example/getCode.html", new OnRegistListener() {
                    @Override
                    public void onSucceedRegistCodeResult(int resultCode, String resultDesc) {
                        finishSendFindPswPhoneCode(resultCode, resultDesc);
                    }

                    @Override
                    public void onErrorCodeResult(String expMsg) {
                        failedSendFindPswPhoneCode(expMsg);
                    }

                    @Override
                    public void onSucceedRegist(int resultCode, String resultDesc, String sessionId, Long userId) {

                    }

                    @Override
                    public void onErrorRegist(String expMsg) {

                    }
                });
            }else if(codeSwitch == 1){
                // The popup is anchored to the content root view; nothing is sent until the user
                // confirms an image code.
                popupWindow.showImageCodePopWindow(getContentRootView());
            }
        }
    }

    /**
     * Uses a local phone value, not the mobiles field. Checks run in order: empty phone, empty
     * code, then phone format. So a short number with an empty code gets the missing-code toast
     * first.
     */
    public void doFindPswNext(View view) {
        String mobiles = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(mobiles)) {
            toast(getString(R.string.please_input_telephone));
        } else if (TextUtils.isEmpty(code)) {
            toast(getString(R.string.please_input_code));
        } else if (!MatchUtil.isValidMobile(mobiles)) {
            toast(getString(R.string.please_input_11_num_telephone));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("phone", mobiles);
            params.put("yzm", code);
            params.put("type", TYPE_FIND_PSW);
            // Sends the phone, the SMS code as "yzm" and the type, and routes the outcome to the
            // two result handlers below.
            OKHttpUtil.getValidatePhoneResultFromNet(this, params, "https://service.example/api/validatePhone.html",
                    new OnValidatePhoneListener() {
                @Override
                public void finishValidatePhone(int resultCode, String resultDesc, String phone, String token) {
                    showValidatePhoneResultInUI(resultCode, resultDesc, phone, token);
                }

                @Override
                public void failedValidatePhone(String expMsg) {
                    failedShowValidatePhoneResultInUI(expMsg);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, closes this screen as well.
        if(resultCode == RESULT_OK){
            Log.i("TAGG","RESULT_OK");
            finish();
        }
    }

    /*******************图形验证码是否显示在服务器中的开关数据返回**************/
    private void showBitmapCodeSwitchResult(int resultCode, int need){
        llContainer.setVisibility(View.VISIBLE);
        // The form is shown for any result, but only result 100 adopts need; otherwise codeSwitch
        // keeps its current value.
        if(resultCode == 100){
            codeSwitch = need;
        }
    }

    private void failedShowBitmapCodeSwitchResult(String expMsg){
        llContainer.setVisibility(View.VISIBLE);
    }

    /*****************找回密码页面**************/
    private void finishSendFindPswPhoneCode(int resultCode, String resultDesc) {
        // Closes the dialog and dismisses the popup for every outcome, so a request sent from the
        // popup path never leaves it open.
        DialogLoadingUtil.closeLoadingDialog(this);
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        if (resultCode == 100) {
            // On 100 the take-code view is handed to CountDownUtil with the take-code text. The
            // toast then reads the number currently in etPhone, which can differ from mobiles if
            // it was edited meanwhile.
            new CountDownUtil(tvFindPsw, getString(R.string.take_auth_code), true);
            toast(getString(R.string.auth_code_had_sended) + etPhone.getText().toString()
                    + getString(R.string.please_check_auth_code));
        } else if (resultCode == 500) {
            toast(getString(R.string.server_error));
        } else if (resultCode == 107) {
            toast(getString(R.string.auth_code_send_failed));
        } else {
            // Codes with no specific message show the server's own description.
            toast(resultDesc);
        }
    }

    public void failedSendFindPswPhoneCode(String expMsg) {
        DialogLoadingUtil.closeLoadingDialog(this);
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        // A null or empty message falls back to the generic network-error text.
        if (TextUtils.isEmpty(expMsg)) {
            toast(getString(R.string.net_error_check_dir));
        } else {
            toast(expMsg);
        }
    }

    /*******************************验证手机号码是否是真实的****************/
    private void showValidatePhoneResultInUI(int resultCode, String resultDesc, String phone, String token) {
        DialogLoadingUtil.closeLoadingDialog(this);
        if (resultCode == 100) {
            // The token and phone passed on come from the server response, not from the typed
            // field. This screen finishes before the transition animation is applied.
            Intent intent = new Intent(this, NewPswActivity.class);
            intent.putExtra(NewPswActivity.TAG_TOKEN, token);
            intent.putExtra(NewPswActivity.TAG_PHONE, phone);
            startActivity(intent);
            finish();
            startActivityAnim(this);
        } else if (resultCode == 500) {
            toast(getString(R.string.server_error_dir));
        } else if (resultCode == 106) {
            toast(getString(R.string.wrong_auth_code));
        } else if (resultCode == 108) {
            toast(getString(R.string.please_take_again_in_invalid_code));
        } else if (resultCode == 109) {
            // Code 109 forces a logout, and code 101 is only logged, so the user sees no message.
            // All other unlisted codes show the server's description.
            logoutForced(this);
        } else if (resultCode == 101) {
            log("找回密码时，验证手机号码参数错误！", "TAG");
        } else {
            toast(resultDesc);
        }
    }

    private void failedShowValidatePhoneResultInUI(String expMsg) {
        DialogLoadingUtil.closeLoadingDialog(this);
        // Same fallback as for a failed code request, except that no popup needs dismissing.
        if (TextUtils.isEmpty(expMsg)) {
            toast(getString(R.string.net_error_check_dir));
        } else {
            toast(expMsg);
        }
    }
}
