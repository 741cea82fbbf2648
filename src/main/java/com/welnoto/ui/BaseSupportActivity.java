/*
 * Shared base for activities built on the fragmentation library's SupportActivity. Each instance
 * adds itself to MyApp.activties in onCreate and removes itself in onDestroy, and it reports page
 * start/end and resume/pause to MobclickAgent. On create it also starts the push agent and, when
 * restored from saved state with no device token in memory, reloads the token from UserSPUtil.
 * Subclasses call its helpers for common query parameters, switching between network and
 * server-error views, toolbar setup, slide transitions, toasts, debug logging and small numeric
 * and file utilities. Back presses pop the fragment back stack while it has more than one entry,
 * and otherwise finish with the reverse slide.
 */
package com.welnoto.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.welnoto.R;
import com.welnoto.adapter.MyBaseQuickAdapter;
import com.welnoto.app.MyApp;
import com.welnoto.constant.Constant;
import com.welnoto.util.NetUtil;
import com.welnoto.util.ParamUtil;
import com.welnoto.util.SPUtil;
import com.welnoto.util.UserSPUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class BaseSupportActivity extends SupportActivity {

    // 是否应该显示通知图标
    private final boolean isShouldShowNotification = false;
    // ICON的ID
    private static final int NOTIFICATION_ID_ICON = 100;


    private static final String PACKAGE_URL_SCHEME = "package:";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so MyApp.activties holds each activity between
        // those two callbacks.
        MyApp.activties.add(this);
        final PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.onAppStart();
        // This runs only on recreation from saved state while no token is in memory. A stored
        // token is restored, and an empty stored value becomes "" rather than null, so later
        // recreations skip this branch.
        if (savedInstanceState != null && MyApp.devicetoken == null) {
            UserSPUtil sp = new UserSPUtil();
            String deviceToken = sp.getDeviceToken();
            if (TextUtils.isEmpty(deviceToken)) {
                MyApp.devicetoken = "";
            } else {
                MyApp.devicetoken = deviceToken;
            }
        }
    }

    @Override
    protected void onResume() {
        deleteIconToStatusbar();
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When ParamUtil reports the app as backgrounded after this activity stops,
        // addIconToStatusbar is called with the app icon; onResume calls deleteIconToStatusbar.
        boolean isBackgound = ParamUtil.isAppBackgound(this);
        if (isBackgound) {
            addIconToStatusbar(R.mipmap.ic_sldmall);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApp.activties.remove(this);
        // Only the MainActivity subclass also calls deleteIconToStatusbar on destroy.
        if (this instanceof MainActivity) {
            deleteIconToStatusbar();
        }
    }

    private void addIconToStatusbar(int iconId) {
    }

    private void deleteIconToStatusbar() {
    }

    /**
     * 获取公共参数,默认前边没有&
     */
    public String getPublicParameter(boolean isAppend) {
        // Example: with isAppend false, version 3, platform android, deviceId d1 and no user, the
        // result is ?version=3&platform=android&deviceId=d1& . A logged-in user adds
        // &userId=..&sessionId=.. before the final &. The trailing & lets callers append further
        // pairs directly.
        StringBuilder sb = new StringBuilder();
        if (isAppend) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        sb.append("version").append("=").append(MyApp.version).append("&")
                .append("platform").append("=").append(MyApp.platform).append("&")
                .append("deviceId").append("=").append(MyApp.deviceId);
        if (MyApp.user != null) {
            sb.append("&").append("userId").append("=").append(MyApp.user.getId()).append("&")
                    .append("sessionId").append("=").append(MyApp.user.getSessionId());
        }
        sb.append("&");
        return sb.toString();
    }

    @Override
    public void onBackPressedSupport() {
        // More than one entry means a fragment can be popped. With one or zero entries the root
        // fragment stays, so the activity finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1)
            pop();
        else {
            finish();
            backActivityAnim(this);
        }
    }
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置横向动画
        return new DefaultHorizontalAnimator();
    }
    /**
     * 判断网络 如果为空则Toast提示
     *
     * @return 没网为True
     */
    public boolean toastNetDisAble(Context context) {
        boolean result = false;
        if (!NetUtil.isNetworkAvailable(context)) {
            toast(context.getResources().getString(R.string.no_net_dir));
            result = true;
        }
        return result;
    }

    /**
     * 比较是否是新版
     */
    public boolean isNewVersion(Integer androidVersionCode, String andriodVersionName) {
        SPUtil sp = new SPUtil(getApplicationContext()); // 初始sp
        String localVersionName = ParamUtil.getVersionName();// 获取版本version
        int localVersionCode = ParamUtil.getVersionCode();// 获取版本号
        boolean result = false;
        // The result is true only when the remote code is greater than the local code and the
        // trimmed remote name differs from the local name. With local 5/"1.2", remote 6/"1.3"
        // returns true and stores "1.3" through setNewVersion, while remote 6/"1.2" returns false.
        // If either argument is null, it returns false and SP is not touched.
        if (null != andriodVersionName && null != androidVersionCode) {// 版本不是空
            boolean verisonCodeCompare = localVersionCode < androidVersionCode ? true : false;// 比较号
            boolean verisonNameCompare = localVersionName.equals(andriodVersionName.trim()) == false ? true : false;// 比较名字
            if (verisonCodeCompare && verisonNameCompare) {
                result = true;
            }
            if (result) {
                sp.setNewVersion(andriodVersionName);// 如果是新的，就保存到SP
            }
        }
        return result;
    }

    /***
     * 获取contentview的根view
     */
    public View getContentRootView() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // Returns the first child of the android.R.id.content frame, which is the view given to
        // setContentView.
        return content.getChildAt(0);
    }

    /**
     * Reads the status bar height from the internal dimen resource via reflection.
     *
     * @return Returns the height of the status bar (in pixels), or 0 on failure.
     */
    public int getStatusBarHeight() {
        int result = 0;
        try {
            // Loads com.android.internal.R$dimen, reads its status_bar_height field as a resource
            // id and resolves that id to pixels. Any exception along this chain is printed and
            // leaves the result at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean isOutOfBounds(Context context, MotionEvent event) {
        // A touch counts as outside when it lies more than the scaled window touch slop past any
        // decor view edge. For example, with slop 16 and width 1080, x = 1097 is outside and x =
        // 1096 is inside.
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /***
     * 判断，最终权限
     *
     * @param grantResults
     * @return true,全是true
     */
    public boolean hasAllPermissionGranted(int[] grantResults) {
        // An empty array yields true. The loop stops at the first denial.
        boolean result = true;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                result = false;
                break;
            }
        }
        return result;
    }

    /***
     * 打开应用设置
     */
    public void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI selects this app's details page in system settings.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    public long getFolderSize(File file) throws IOException {
        // Sums file lengths recursively through subdirectories. When listFiles returns null or an
        // empty array, that directory adds 0, and directory entries themselves add no size.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            if (null != fileList && fileList.length != 0) {
                for (int i = 0; i < fileList.length; i++) {
                    if (fileList[i].isDirectory()) {
                        size = size + getFolderSize(fileList[i]);
                    } else {
                        size = size + fileList[i].length();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 提供(相对)精确的除法运算。当发生除不尽的情况时，由scale参数指 定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Going through Double.toString keeps each double's short decimal form, so 0.1 is used as
        // exactly 0.1. Under HALF_UP, div(10, 3, 2) gives 3.33 and div(2, 3, 2) gives 0.67. A zero
        // divisor makes BigDecimal.divide throw ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public void logoutForced(Context context) {
        // Builds a non-cancelable dialog whose only button clears MyApp.user and resets the stored
        // user id to -1 and the session id to null. The button itself starts no screen.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("退出登录");
        dialog.setMessage("登录信息已过期，请重新登录！");
        dialog.setCancelable(false);
        dialog.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyApp.user = null;
                UserSPUtil sp = new UserSPUtil();
                sp.setUserId(-1L);
                sp.setUserSessionId(null);
            }
        });
        dialog.show();
    }

    /**
     * 用来展示后台和服务器交互时的ui服务错误界面
     *
     * @param serverError 服务器错误view
     * @param hasNet      有网络view
     * @param noNet       没网络view
     */
    public void showServerErroer(View serverError, final View hasNet, final View noNet) {
        // Each view is null-checked, so callers may pass only the views their layout has.
        if (null != hasNet) {
            hasNet.setVisibility(View.INVISIBLE);
        }
        if (null != noNet) {
            noNet.setVisibility(View.INVISIBLE);
        }
        if (null != serverError) {
            serverError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏服务错误界面，显示有网络的界面
     *
     * @param serverError 服务器错误view
     * @param hasNet      有网络view
     * @param noNet       没网络view
     */
    public void hideServerErroer(View serverError, final View hasNet, final View noNet) {
        // Gives the same visibility result as showHasNet.
        showHasNet(serverError, hasNet, noNet);
    }

    public void showHasNet(View serverError, final View hasNet, final View noNet) {
        if (null != hasNet) {
            hasNet.setVisibility(View.VISIBLE);
        }
        if (null != noNet) {
            noNet.setVisibility(View.INVISIBLE);
        }
        if (null != serverError) {
            // The error view becomes GONE while the other inactive view becomes INVISIBLE, so only
            // the error view gives up its layout space.
            serverError.setVisibility(View.GONE);
        }
    }

    public void showNoNet(final View serverError, final View hasNet, final View noNet) {
        if (null != hasNet) {
            hasNet.setVisibility(View.INVISIBLE);
        }
        if (null != noNet) {
            noNet.setVisibility(View.VISIBLE);
        }
        if (null != serverError) {
            serverError.setVisibility(View.GONE);
        }
    }

    public boolean isShowErrorView(View serverErrorView) {
        // Requires a non-null view; isShowNoNetView instead returns false for null.
        return serverErrorView.getVisibility() == View.VISIBLE;
    }

    public boolean isShowNoNetView(View noNet) {
        return null != noNet && noNet.getVisibility() == View.VISIBLE;
    }

    public boolean setLoadMoreNoNetState(final RecyclerView rlv, final MyBaseQuickAdapter<?, ? extends BaseViewHolder> adapter) {
        // The failure is scheduled only when the list is idle, runs 100 ms later, and the method
        // returns true. If the RecyclerView is still computing layout at that moment, loadMoreFail
        // is skipped and not retried. Returns false when either argument is null or the list is
        // scrolling.
        if (null != rlv && null != adapter) {
            if (rlv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                rlv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rlv.isComputingLayout() == true) {
                        } else {
                            adapter.loadMoreFail();
                        }
                    }
                }, 100);
                return true;
            }
        }
        return false;
    }

    /**
     * @param cls
     * @param isBack 是否结束当前界面
     */
    public void jumpTo(Class<?> cls, boolean isBack) {
        // Starts cls with the forward slide. With isBack, the current activity is finished so it
        // leaves the back stack. The Intent overload below applies no animation.
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        startActivityAnim(this);
        if (isBack) {
            finish();
        }
    }

    public void jumpTo(Intent intent, boolean isBack) {
        startActivity(intent);
        if (isBack) {
            finish();
        }
    }

    public void toast(String text) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }

    }

    public void log(String s) {
        log(s, "TAG");
    }

    public void log(String s, String tag) {
        // Logs only when MyApp.DEBUG is set, prefixing the caller's simple class name. The
        // one-argument form uses the tag TAG.
        if (MyApp.DEBUG) {
            Log.d(tag, "来自" + this.getClass().getSimpleName() + ":" + s);
        }
    }

    public void toastAndLog(String toastStr, String logStr) {
        toast(toastStr);
        log(logStr);
    }

    public void startActivityAnim(Activity activity) {

        // Affects the transition of the startActivity or finish call just made: forward navigation
        // enters from the right and exits to the left, and backActivityAnim mirrors this.
        activity.overridePendingTransition(R.anim.activity_in_from_right,
                R.anim.activity_out_from_left);
    }

    public void backActivityAnim(Activity activity) {
        activity.overridePendingTransition(R.anim.activity_in_from_left,
                R.anim.activity_out_from_right);
    }

    private boolean isEmpty(EditText... texts) {
        // Stops at the first empty field, sets an error message on it and returns true, so later
        // fields are not checked. With no arguments it returns false.
        boolean result = false;
        for (EditText text : texts) {
            String content = text.getText().toString();
            if (TextUtils.isEmpty(content)) {
                SpannableString ss = new SpannableString("不能为空！");
                text.setError(ss);
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 用来初始化Toobar
     *
     * @param res
     */
    public Toolbar initToolbar(@IdRes int res, @StringRes int title, @DrawableRes int icon, View.OnClickListener listener) {
        // Returns null without changes if the toolbar or its R.id.toolbar_title child is missing.
        // Otherwise it sets the title text and installs the toolbar as the support action bar. It
        // sets the navigation icon only for a positive drawable id, wires listener to the
        // navigation button, and hides the default title so only the custom TextView shows.
        Toolbar toolbar = (Toolbar) findViewById(res);
        if (null == toolbar) {
            return null;
        }
        TextView tv = (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (null == tv) {
            return null;
        }
        tv.setText(title);
        // 给导航条使用，代替ActionBar
        setSupportActionBar(toolbar);
        if (icon > 0) {
            toolbar.setNavigationIcon(icon);          //导航条图标
        }
        tv.setText(title);    //导航条标题
        setSupportActionBar(toolbar);           //给导航条使用，代替ActionBar
        toolbar.setNavigationOnClickListener(listener); //导航条监听

        //设置支持navigation
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false); // 不显示默认的title
        }
        return toolbar;
    }

    /**
     * 用来初始折叠界面的效果
     *
     * @param headerView
     * @param resource
     * @param position
     */
    public void setHeaderImage(View headerView, @DrawableRes int resource, Constant.Position position, View.OnClickListener listener) {
        ImageView iv = null;
        switch (position) {
            default:
                break;
        }
        iv.setImageResource(resource);
        if (listener != null) {
            iv.setOnClickListener(listener);
        }
    }

    public void KeyBoardCancle() {
        // peekDecorView returns null when the window has no decor yet, and then nothing is hidden.
        View view = getWindow().peekDecorView();//set null if have not view
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is only logged; the event still goes to the superclass, so default handling
        // is kept.
        if (keyCode == KeyEvent.KEYCODE_MENU) {// 按下的是MENU键
            Log.i("TAGK", "onKEYCODE_MENU_Pressed");

        }
        return super.onKeyDown(keyCode, event);
    }
}
