/*
 * Wraps a SharedPreferences store for app settings and login details, and picks the store once, in
 * the constructor. When MyApp.user is null it uses the default preferences; otherwise it uses a
 * private file named after the user's id. Each setter puts one or more values and commits
 * synchronously, and each getter reads with a fixed default. Settings are therefore kept apart per
 * user, and values saved while logged out are not seen after login.
 */
package com.welnoto.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welnoto.app.MyApp;

/**
 * 存储键值对数据
 */
public class SPUtil {
    private SharedPreferences sp;// 声明
    /**
     * Public and shared by all setters here. Writes made through it by other code take effect only
     * after a commit or apply.
     */
    public SharedPreferences.Editor editor;// 接口

    public SPUtil(final Context context) {
        /****
         * 判断当前用户是否登陆，如果没有登陆就存默认数据
         * 如果登陆了就根据用户存储
         *
         */
        if (MyApp.user == null) {
            sp = PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            // The store is chosen at construction, so an instance made before login keeps using
            // the default store. A new SPUtil is needed after the user changes.
            String name = String.valueOf(MyApp.user.getId());
            sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        editor = sp.edit();// 对sp进行编辑
    }
    public SharedPreferences getSharedPreferences(){
        return sp;
    }
    /**
     * 显示新版本提示
     **/
    public boolean isShowMainDialogNewVersion(String androidVersion) {
        // The version string itself is the key, so each version has its own flag, which stays
        // false until set.
        return sp.getBoolean(androidVersion, false);
    }

    /**
     * 保存新版本提示
     **/
    public void setShowMainDialogNewVersion(String androidVersion, boolean isShow) {
        editor.putBoolean(androidVersion, isShow);
        editor.commit();
    }

    /**
     * 允许接收broadcast通知
     **/
    public boolean isAllowNotify() {
        // Notifications and night-disturb both default to true when never saved.
        return sp.getBoolean("notify", true);
    }

    public void setAllowNotify(boolean notify) {
        editor.putBoolean("notify", notify);
        editor.commit();
    }

    /**
     * 允许夜间免扰
     **/
    public boolean isAllowNightDisturb() {
        return sp.getBoolean("nightdisturb", true);
    }

    public void setAllowNightDisturb(boolean nightdisturb) {
        editor.putBoolean("nightdisturb", nightdisturb);
        editor.commit();
    }

    /**
     * 存储当前系统的周期值
     **/
    public String getSystemPeriodId() {
        // Empty text means no period id has been saved.
        return sp.getString("SystemPeriodId", "");
    }

    public void setSystemPeriodId(String systermPeriodId) {
        editor.putString("SystemPeriodId", systermPeriodId);
        editor.commit();
    }

    /**
     * 记住登陆账号密码
     **/
    public void setRememberPassword(boolean remeberPassword) {
        editor.putBoolean("RememberPassword", remeberPassword);
        editor.commit();
    }

    public boolean isRememberPassword() {
        return sp.getBoolean("RememberPassword", false);
    }

    /**
     * 是否记住密码时，要记住记住的账号和密码
     **/
    public void setAccount(String account) {
        editor.putString("account", account);
        editor.commit();
    }

    public String getAccount() {
        return sp.getString("account", "");
    }

    public void setPassword(String password) {
        editor.putString("password", password);
        editor.commit();
    }

    public String getPassword() {
        return sp.getString("password", "");
    }
    /**
     * 获取新版本信息以及版本号
     **/
    public void setNewVersion(String newVersion) {
        editor.putString("newVersion", newVersion);
        editor.commit();
    }
    public String getNewVersion() {
        return sp.getString("newVersion", "");
    }
    /**
     * 控制窗口是否被创建
     **/
    public void setIsUpdate(boolean isUpdate) {
        editor.putBoolean("isUpdate", isUpdate);
        editor.commit();
    }
    public boolean getIsUpdate() {
        return sp.getBoolean("isUpdate", false);
    }

    /**
     * 控设置微信支付返回的标示
     **/
    public void setWxPayOrderId(String wxPayOrderId) {
        editor.putString("payOrderId", wxPayOrderId);
        editor.commit();
    }

    /**
     * The action and payOrderId keys are written and read separately. Each getter returns empty
     * text until its own setter has run.
     */
    public String getWxAction() {
        return sp.getString("action", "");
    }

    public void setWxAction(String action) {
        editor.putString("action", action);
        editor.commit();
    }
    public String getWxPayOrderId() {
        return sp.getString("payOrderId", "");
    }
    /**
     * All four share fields go into one commit, so they are saved together.
     */
    public void setShareInfo(String shareLink, String shareTitle, String shareImage, String shareContent) {
        editor.putString("shareLink", shareLink);
        editor.putString("shareTitle", shareTitle);
        editor.putString("shareImage", shareImage);
        editor.putString("shareContent", shareContent);
        editor.commit();
    }

}
