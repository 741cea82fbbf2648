/*
 * Runs the sign-up screen. The user enters a phone number, a password twice and an SMS code, and
 * recently typed numbers stored with greenDAO feed the phone field's dropdown. On start the screen
 * asks the server whether an image code is required, and the answer sets codeSwitch. That field
 * decides whether tapping "take code" sends the SMS-code request at once or first shows
 * ImageCodePopupWindow. A result code of 100 from the sign-up request, with both a session id and
 * a user id present, makes the screen build a User, keep it in MyApp.user, notify every login
 * listener and open the success screen.
 */
package com.welnoto.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnoto.R;
import com.welnoto.app.MyApp;
import com.welnoto.customview.ImageCodePopupWindow;
import com.welnoto.generator.RegistPhone;
import com.welnoto.generator.User;
import com.welnoto.greendaogen.RegistPhoneDao;
import com.welnoto.listener.Observer;
import com.welnoto.listener.OnCodeSwithListener;
import com.welnoto.listener.OnLoginLogoutListener;
import com.welnoto.listener.OnRegistListener;
import com.welnoto.util.CountDownUtil;
import com.welnoto.util.DialogLoadingUtil;
import com.welnoto.util.MatchUtil;
import com.welnoto.util.OKHttpUtil;
import com.welnoto.util.UserSPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册界面
 *
 */
public class RegistActivity extends BaseSupportActivity {
    @BindView(R.id.et_act_regist_phone)
    AutoCompleteTextView etPhone;
    @BindView(R.id.et_act_regist_password)
    EditText etPsw;
    @BindView(R.id.et_act_regist_psw_again)
    EditText etEnsurePsw;
    @BindView(R.id.et_act_longin_code)
    EditText etCode;
    @BindView(R.id.btn_act_regsit_regsit)
    Button btnRegist;
    @BindView(R.id.iv_act_regist_psw_delete)
    ImageView ivPswDelete;
    @BindView(R.id.iv_act_regist_psw_again_delete)
    ImageView ivPswEnsureDelete;
    @BindView(R.id.iv_act_regist_phone_delete)
    ImageView ivPhoneDelete;

    @BindView(R.id.tv_regist_act_takecode)
    TextView tvTakeCode;

    /**
     * Must be checked before doRegist will send the sign-up request.
     */
    @BindView(R.id.cbox_regist_act_default) CheckBox cBox;

    /**
     * Kept INVISIBLE from initCodeSwitchFromServer until the switch request answers, whether it
     * succeeds or fails.
     */
    @BindView(R.id.ll_act_regist_parent)
    LinearLayout llContainer;

    /**
     * Created once in onCreate. Its confirm callback sends the code request with the image code
     * the user typed.
     */
    private ImageCodePopupWindow popupWindow;
    /**
     * Sent as the "type" parameter in both the direct and the popup code requests.
     */
    private static final String REGIST_TYPE = "1";
    /**
     * Written by getCode and doRegist. The popup confirm callback reads it, so it holds the phone
     * from the last getCode call that reached validation.
     */
    private String mobile;
    /**
     * Changed only when the switch response has result code 100. On a failed response it stays 0,
     * so codes are then requested directly.
     */
    private int codeSwitch = 0;    //服务器是否启动弹出 图形验证码的判断  0 ：不启动   1：启动

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: bind comes before every init call because each one uses bound views,
        // and the popup must exist before getCode can be clicked.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regsit);
        //获取试图
        ButterKnife.bind(this);
        initHeaderView();
        initPopupWindow();
        // The request is asynchronous. Both of its callbacks reveal llContainer and may prefill
        // the phone.
        initCodeSwitchFromServer();     //请求图形验证码的开关
        queryPhonesFromSq();
        setAutoCompletEditListener();
    }

    /**
     * Loads saved phones newest first by InputTime and offers at most the ten most recent in the
     * dropdown. It then attaches the focus listeners that control the three delete icons.
     */
    private void queryPhonesFromSq(){
        //手机历史从数据库中查找
        RegistPhoneDao dao = MyApp.getDaoSession().getRegistPhoneDao();
        List<RegistPhone> list = dao.queryBuilder()
                .orderDesc(RegistPhoneDao.Properties.InputTime)
                .build().list();
        // With no saved rows no adapter is set, but the focus listeners below are still attached.
        if(list != null && list.size() > 0){
            ArrayList<String> datList = new ArrayList<>();
            String phone;
            // For example, 15 stored rows give the first 10 of the descending list, the ten newest
            // numbers; 4 rows give all 4.
            if(list.size() <= 10){
                for(int i= 0 ; i < list.size();i++){
                    phone = list.get(i).getInputPhone();
                    datList.add(phone);
                }
            }else{
                for(int i = 0 ; i< 10; i++){
                    phone = list.get(i).getInputPhone();
                    datList.add(phone);
                }
            }

            ArrayAdapter<String> adapter
                    = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, datList);

            etPhone.setAdapter(adapter);
        }

        // A delete icon is visible only while its field has focus and is non-empty, and losing
        // focus always hides it. The text watchers set the same icons as the user types.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(! TextUtils.isEmpty(etPhone.getText().toString())){
                        ivPhoneDelete.setVisibility(View.VISIBLE);
                    }else{
                        ivPhoneDelete.setVisibility(View.GONE);
                    }
                }else{
                    ivPhoneDelete.setVisibility(View.GONE);
                }
            }
        });
        etPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(! TextUtils.isEmpty(etPsw.getText().toString())){
                        ivPswDelete.setVisibility(View.VISIBLE);
                    }else{
                        ivPswDelete.setVisibility(View.GONE);
                    }
                }else{
                    ivPswDelete.setVisibility(View.GONE);
                }
            }
        });
        etEnsurePsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(! TextUtils.isEmpty(etEnsurePsw.getText().toString())){
                        ivPswEnsureDelete.setVisibility(View.VISIBLE);
                    }else{
                        ivPswEnsureDelete.setVisibility(View.GONE);
                    }
                }else{
                    ivPswEnsureDelete.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Each watcher enables the register button only when its own field and the other three fields
     * are all non-empty; any empty field disables it.
     */
    private void setAutoCompletEditListener(){
        // Starts disabled because all fields are empty at launch. A later prefill of the phone
        // runs the watcher and re-evaluates the state.
        setBtnDisableState();
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                        ivPhoneDelete.setVisibility(View.GONE);
                        setBtnDisableState();
                } else {
                    ivPhoneDelete.setVisibility(View.VISIBLE);
                    // Forces the history dropdown open once two or more characters are present.
                    if (s.length() > 1) {
                        etPhone.showDropDown();
                    }

                    //其余三个输入框都不为空时，按钮可用
                    if (!TextUtils.isEmpty(etPsw.getText())
                            && !TextUtils.isEmpty(etEnsurePsw.getText())
                            && !TextUtils.isEmpty(etCode.getText())
                            ) {
                        setBtnAbleState();
                    }else{
                        setBtnDisableState();
                    }
                }
            }
        });

        etPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    ivPswDelete.setVisibility(View.GONE);
                    setBtnDisableState();
                } else {
                    ivPswDelete.setVisibility(View.VISIBLE);
                    //其余三个输入框都不为空时，按钮可用
                    if (!TextUtils.isEmpty(etPhone.getText())
                            && !TextUtils.isEmpty(etEnsurePsw.getText())
                            && !TextUtils.isEmpty(etCode.getText())
                            ) {
                        setBtnAbleState();
                    }else{
                        setBtnDisableState();
                    }
                }
            }
        });
        etEnsurePsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s)){
                    setBtnDisableState();
                    ivPswEnsureDelete.setVisibility(View.GONE);
                }else{
                    ivPswEnsureDelete.setVisibility(View.VISIBLE);
                    //其余三个输入框都不为空时，按钮可用
                    if(!TextUtils.isEmpty(etPhone.getText())
                            && !TextUtils.isEmpty(etPsw.getText())
                            && !TextUtils.isEmpty(etCode.getText())
                            ){
                        setBtnAbleState();
                    }else{
                        setBtnDisableState();
                    }
                }
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code field has no delete icon, so this watcher only updates the button
                // state.
                if(TextUtils.isEmpty(s)){
                    setBtnDisableState();
                }else{
                    //其余三个输入框都不为空时，按钮可用
                    if(!TextUtils.isEmpty(etPhone.getText())
                            && !TextUtils.isEmpty(etPsw.getText())
                            && !TextUtils.isEmpty(etEnsurePsw.getText())
                            ){
                        setBtnAbleState();
                    }else{
                        setBtnDisableState();
                    }
                }
            }
        });
    }

    /**
     * Enabled look: red background and clickable.
     */
    private void setBtnAbleState(){
        btnRegist.setBackground(ContextCompat.getDrawable(RegistActivity.this, R.drawable.main_red_background));
        btnRegist.setClickable(true);
    }

    /**
     * Disabled look: grey background and not clickable.
     */
    private void setBtnDisableState(){
        btnRegist.setClickable(false);
        btnRegist.setBackground(ContextCompat.getDrawable(RegistActivity.this, R.drawable.icon_grey_corner_shape));
    }

    private void initHeaderView(){
        // The toolbar's back action finishes the screen and then plays the back transition.
        initToolbar(R.id.toolbar, R.string.regist,0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                backActivityAnim(RegistActivity.this);
            }
        });
    }

    private void initPopupWindow(){
        // The confirm callback reuses the field mobile rather than rereading the phone field, so
        // the number sent is the one validated in getCode. The response is handled by the same
        // callbacks as the direct request.
        popupWindow = new ImageCodePopupWindow(RegistActivity.this, new ImageCodePopupWindow.OnConfirmListener() {
            @Override
            public void confirmSucceed(String bitmapCode) {
                DialogLoadingUtil.showLoadingDialog(RegistActivity.this);
                Map<String,String> params = new HashMap<>();
                params.put("phone",mobile);
                params.put("type",REGIST_TYPE);
                params.put("imgCode",bitmapCode);
                getRegistCode(RegistActivity.this,params,"http://app-host.example/getCode.html");
            }
        });
    }

    private void initCodeSwitchFromServer(){
        // Sends platform, deviceId and deviceToken, with an empty string when the token is null.
        // Either callback makes the container visible again.
        llContainer.setVisibility(View.INVISIBLE);
        Map<String,String> params = new HashMap<>();
        params.put("platform",MyApp.platform);
        params.put("deviceId",MyApp.deviceId);
        params.put("deviceToken",(MyApp.devicetoken == null) ? "":MyApp.devicetoken);
        OKHttpUtil.getBitmapCodeSwitchFromServer("http://app-host.example//api/useImgCode.html", params,
                new OnCodeSwithListener() {
            @Override
            public void finishLoadCodeSwith(int resultCode,int need) {
                showBitmapCodeSwitchResult(resultCode,need);
            }

            @Override
            public void failedLoadCodeSwith(String expMsg) {
                failedShowBitmapCodeSwitchResult(expMsg);
            }
        });
    }

    /**
     * Clearing the text fires the phone watcher, which hides the icon and disables the button.
     */
    public void doDeleteInputPhone(View view){
        etPhone.setText("");
    }

    /**
     * Clearing fires the password watcher, which updates the icon and button the same way.
     */
    public void doDeleteInputPsw(View view){
        etPsw.setText("");
    }

    /**
     * Clearing fires the confirm-password watcher, with the same effect on icon and button.
     */
    public void doDeleteInputPswEnsure(View view){
        etEnsurePsw.setText("");
    }

    @OnClick(R.id.tv_regist_act_takecode)
    public void getCode(View view){
        String phone = etPhone.getText().toString().trim();
        String psw = etPsw.getText().toString().trim();
        String ensurePsw = etEnsurePsw.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toast(getString(R.string.please_input_telephone));
        }else if (TextUtils.isEmpty(psw)) {
            toast(getString(R.string.please_input_psw));
        } else if (TextUtils.isEmpty(ensurePsw)) {
            toast(getString(R.string.please_input_psw_again));
        } else{
            // Assigned before the format check, so an invalid number stays in mobile after the
            // early return.
            mobile = etPhone.getText().toString().trim();
            boolean isPhone  = MatchUtil.isValidMobile(mobile);
            if(! isPhone){
                toast(getString(R.string.please_input_right_phone));
                return;
            }
            boolean isValidPassWord = MatchUtil.isValidPassWord(psw);
            if (! isValidPassWord) {
                toast(getString(R.string.please_input_6_15_psw));
                return;
            }

            boolean isEnsurePsw = MatchUtil.isValidPassWord(ensurePsw);
            if (! isEnsurePsw) {
                toast(getString(R.string.please_input_6_15_psw));
                return;
            }

            boolean isPswSame = psw.equals(ensurePsw);
            if (! isPswSame) {
                toast(getString(R.string.inconformity_psw));
                return;
            }
            // The number goes into history before any request is sent, whatever the server later
            // replies.
            insertInputRegistPhone(phone);
            // With codeSwitch 0 the request goes out at once with phone and type only. With 1 the
            // popup collects an image code first. Any other value saves the history and does
            // nothing more.
            if(codeSwitch == 0){        //直接获取验证码
                DialogLoadingUtil.showLoadingDialog(RegistActivity.this);
                Map<String,String> params = new HashMap<>();
                params.put("phone",mobile);
                params.put("type",REGIST_TYPE);
                getRegistCode(this,params,"http://app-host.example/getCode.html");

            }else if(codeSwitch == 1){   //弹出图形验证码的PopupWindow
                popupWindow.showImageCodePopWindow(getContentRootView());
            }
        }
    }

    /**
     * Inserts only when no row has this phone. An existing row keeps its old InputTime, so
     * dropdown order follows first entry, not the latest use.
     */
    private void insertInputRegistPhone(String phone){
        RegistPhone registPhone = new RegistPhone();
        registPhone.setInputPhone(phone);
        registPhone.setInputTime(System.currentTimeMillis());
        RegistPhoneDao registPhoneDao = MyApp.getDaoSession().getRegistPhoneDao();
        RegistPhone savedPhone = registPhoneDao.queryBuilder().where(RegistPhoneDao.Properties.InputPhone.eq(phone)).build().unique();
        if(savedPhone == null){
            registPhoneDao.insert(registPhone);
        }

    }

    /**
     * Only the code-result callbacks are wired here. The two sign-up callbacks are left empty
     * because this request never reaches them.
     */
    private void getRegistCode(Object tag, Map<String,String> params , String urlPhoneCode){
        OKHttpUtil.getCodeFromNet(tag,params, urlPhoneCode, new OnRegistListener() {
            @Override
            public void onSucceedRegistCodeResult(int resultCode, String resultDesc) {
                getRegistCodeResult(resultCode,resultDesc);
            }

            @Override
            public void onSucceedRegist(int resultCode, String resultDesc, String sessionId, Long userId) {
            }

            @Override
            public void onErrorCodeResult(String expMsg) {
                failedGetRegistCode(expMsg);
            }

            @Override
            public void onErrorRegist(String expMsg) {
            }

        });
    }

    /**
     * Repeats getCode's checks and also requires a non-empty code and the agreement checkbox. Only
     * then does it send account, password and code.
     */
    public void doRegist(View view){
        //1.监测输入合法性；
        mobile = etPhone.getText().toString().trim();
        String password = etPsw.getText().toString().trim();
        String ensurePsw = etEnsurePsw.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            toast(getString(R.string.please_input_telephone));
            return;
        }else if (TextUtils.isEmpty(password)) {
            toast(getString(R.string.please_input_psw));
            return;
        } else if (TextUtils.isEmpty(ensurePsw)) {
            toast(getString(R.string.please_input_psw_again));
            return;
        }else if (TextUtils.isEmpty(code)) {
            toast(getString(R.string.please_input_code));
            return;
        }

        boolean isPhone  =MatchUtil.isValidMobile(mobile);
        if(! isPhone){
            // Uses a different message than getCode does for the same phone-format failure.
            toast(getString(R.string.please_input_11_num_telephone));
            return;
        }

        boolean isValidPassWord = MatchUtil.isValidPassWord(password);
        if (! isValidPassWord) {
            toast(getString(R.string.please_input_6_15_psw));
            return;
        }

        boolean isEnsurePsw = MatchUtil.isValidPassWord(ensurePsw);
        if (! isEnsurePsw) {
            toast(getString(R.string.please_input_6_15_psw));
            return;
        }

        boolean isPswSame = password.equals(ensurePsw);
        if (! isPswSame) {
            toast(getString(R.string.inconformity_psw));
            return;
        }

        if(!cBox.isChecked()){
            toast(getString(R.string.no_agree_server_clause));
            return;
        }

        // The account is the trimmed phone text, which is the same value just stored in mobile.
        String account = etPhone.getText().toString().trim();   //最初注册的时候，用户帐号为手机号，
        DialogLoadingUtil.showLoadingDialog(RegistActivity.this);
        Map<String,String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("code", code);
        // The response goes to getRegistResult, and a failure goes to failedShowRegistInUI. The
        // code-result callbacks stay empty.
        OKHttpUtil.doRegistInServer(this,params, "https://app-host.example/api/doRegister.html", new OnRegistListener() {
            @Override public void onSucceedRegistCodeResult(int resultCode, String resultDesc) {
            }

            @Override
            public void onSucceedRegist(int resultCode, String resultDesc, String sessionId, Long userId) {
                getRegistResult(resultCode,resultDesc,sessionId,userId);
            }

            @Override
            public void onErrorCodeResult(String expMsg) {
            }

            @Override
            public void onErrorRegist(String expMsg) {
                failedShowRegistInUI(expMsg);
            }
        });
    }

    @OnClick(R.id.tv_ac_regist_user)
    public void checkService(View view){
        checkServerOrSecurity(0);
    }

    @OnClick(R.id.tv_ac_regist_secure)
    public void checkSecurity(View view){
        checkServerOrSecurity(1);
    }

    /**
     * A webType of 0 opens the service page; any other value opens the security page.
     */
    private void checkServerOrSecurity(int webType){
        if (webType == 0) {
            WebViewActivity.lanuch(this, "http://app-host.example/service.html");
        } else {
            WebViewActivity.lanuch(this, "http://app-host.example/security.html");
        }
    }

    /* 弹出图形验证码结果  */
    private void showBitmapCodeSwitchResult(int resultCode,int need){
        // The container is revealed first. codeSwitch takes the server's need value only for
        // result code 100. A "login_account" extra then prefills the phone, which fires its
        // watcher.
        llContainer.setVisibility(View.VISIBLE);
        if(resultCode == 100){
            codeSwitch = need;
        }

        if(! TextUtils.isEmpty(getIntent().getStringExtra("login_account"))){
            etPhone.setText(getIntent().getStringExtra("login_account"));
        }
    }


    private void failedShowBitmapCodeSwitchResult(String expMsg){
        // On failure the container is still shown and the phone prefilled, but codeSwitch keeps
        // its current value.
        llContainer.setVisibility(View.VISIBLE);
        if(! TextUtils.isEmpty(getIntent().getStringExtra("login_account"))){
            etPhone.setText(getIntent().getStringExtra("login_account"));
        }
    }

    // 获取手机注册码
    private void getRegistCodeResult(int resultCode,String resultDesc){
        // Closes the loading dialog and the popup if it is open, so both the direct path and the
        // popup path end in the same state.
        DialogLoadingUtil.closeLoadingDialog(this);
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }

        if (resultCode == 100) {
            // A new CountDownUtil is attached to the take-code text and not kept in a field.
            new CountDownUtil(tvTakeCode, getString(R.string.take_auth_code) , true);
            toast(getString(R.string.auth_code_had_sended)+
                            etPhone.getText().toString()
                            + getString(R.string.please_check_auth_code)
            );
        }else if (resultCode == 500) {
            toast(getString(R.string.server_error));
        }else if (resultCode == 107) {   //验证码发送失败，请重新获取
            toast(getString(R.string.auth_code_send_failed));
        }else if (resultCode == 101) {   //注册时，发送验证码参数错误！
            // Code 101 only writes a log entry. The user sees no toast.
            log("注册时，发送验证码参数错误！","TAG");
        }else if(resultCode == 111){
            // Code 111 and every unlisted code show the server's description text.
            toast(resultDesc);
        }else{
            toast(resultDesc);
        }
    }

    // 获取手机注册码失败的响应
    private void failedGetRegistCode(String expMsg){
        // Clears the dialog and popup as on a reply. An empty message falls back to the generic
        // network-error string.
        DialogLoadingUtil.closeLoadingDialog(this);
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        if(TextUtils.isEmpty(expMsg)){
            toast(getString(R.string.net_error_check_dir));
        }else {
            toast(expMsg);
        }
    }

    private void getRegistResult(int resultCode,String resultDesc,String sessionId,Long userId){
        // For code 100 a user is built only when sessionId and userId are both non-null. Otherwise
        // the dialog closes and nothing else happens.
        DialogLoadingUtil.closeLoadingDialog(this);
        if (resultCode == 100) {
            if(sessionId != null && userId != null){
                User user = new User();
                UserSPUtil sputil = new UserSPUtil();
                user.setAccountType(0);
                // The id, account and session id stored in User are the values returned by the
                // UserSPUtil setters.
                user.setId(sputil.setUserId(userId));
                String phone = etPhone.getText().toString();
                user.setPhone(phone);
                user.setAccount(sputil.setUserAccount(phone));

                //默认昵称为手机号去掉中间4位后的字符串
                StringBuilder sb = new StringBuilder();
                // The nickname keeps the first three characters, adds four stars, then appends
                // from index 7. For example, 12345678901 becomes 123****8901.
                sb.append(phone.substring(0, 3));
                sb.append("****");
                sb.append(phone.substring(7));
                String nickName = new String(sb);
                user.setNickname(nickName);
                // The account type was set to 0 above, so this branch always runs and sets the
                // account to the phone text.
                if((user.getAccountType()).intValue() == 0){
                    user.setAccount(user.getPhone());
                }

                user.setPhotoUrl(null);
                user.setSessionId(sputil.setUserSessionId(sessionId));

                MyApp.user = user;// 保存用户信息在内存

                toast(getString(R.string.regist_succeed));

                //通知所有登录状态监听者
                if(Observer.loginLogoutObserver.size() > 0){
                    for(OnLoginLogoutListener listener:Observer.loginLogoutObserver){
                        listener.loginSucceed();
                    }
                }

                jumpTo(RegistSucceedActivity.class,true);
            }
        }else if(resultCode == 500){
            toast(getString(R.string.server_error_dir));
        }else if (resultCode == 104) {   //输入的密码不正确
            toast(getString(R.string.intput_again_for_wrong_psw));
        }else if (resultCode == 106) {   //输入的验证码有误！
            toast(getString(R.string.wrong_auth_code));
        }else if (resultCode == 108) {   //请重新获取验证码
            toast(getString(R.string.please_take_again_in_invalid_code));
        }else if(resultCode == 105){
            // Code 105 offers a dialog. The positive button passes the entered account and
            // password to LoginActivity, finishes this screen and plays the open transition;
            // cancel just closes the dialog.
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(RegistActivity.this);
            alertBuilder.setTitle(R.string.please_login_for_had_account);
            alertBuilder.setPositiveButton(getString(R.string.login), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(RegistActivity.this,LoginActivity.class);
                    intent.putExtra("account",etPhone.getText().toString());
                    intent.putExtra("password",etPsw.getText().toString());
                    startActivity(intent);
                    finish();
                    startActivityAnim(RegistActivity.this);
                }
            });
            alertBuilder.setNegativeButton(getString(R.string.cancel),null);
            alertBuilder.show();
        }else{
            toast(resultDesc);
        }
    }

    private void failedShowRegistInUI(String expMsg){
        // Sign-up request failure: closes the dialog, then shows the message or the network-error
        // string when the message is empty.
        DialogLoadingUtil.closeLoadingDialog(this);
        if(TextUtils.isEmpty(expMsg)){
            toast(getString(R.string.net_error_check_dir));
        }else {
            toast(expMsg);
        }
    }

}
