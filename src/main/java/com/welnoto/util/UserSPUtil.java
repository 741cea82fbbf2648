/*
 * Saves login and device details in one private preferences file named by USERINFO, shared by
 * every instance no matter which user is logged in. The constructor opens the file and replaces
 * the static editor. Setters put one value and commit synchronously, and getters read with fixed
 * defaults such as empty text or -1.
 */
package com.welnoto.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.welnoto.app.MyApp;

public class UserSPUtil {
    /**
     * user信息
     **/
    private static final String USERINFO = "user_info_for_longin";
    //key
    private static final String USEACCOUNT = "user_account_for_login";
    private static final String USER_NICK = "user_info_nick_name";
    private static final String USER_AVATOR_URL = "user_info_avator_link";
    private static final String SESSIONID = "user_session_for_longin";
    private static final String USERID = "user_id_for_longin";

    private static final String DEVICETOKEN = "android_device_devicetoken";

    //是否第一次安装
    private static final String ISFIRESTSTART = "isFirstStart";

    /**
     * Static, so each new UserSPUtil replaces it. Because every instance opens the same file,
     * whichever editor is current writes to the same store.
     */
    public static SharedPreferences.Editor editorUserinfo;// 接口
    private SharedPreferences spUserinfo;// 声明
    private static final String SkyLightEditTimeStr = "usersputil_sky_light_edit_time_str";
    private static final String SkyLightEditTime = "usersputil_sky_light_edit_time_long";

    public UserSPUtil() {
        spUserinfo = MyApp.context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        editorUserinfo = spUserinfo.edit();// 对sp进行编辑
    }

    /***
     * 保存用户信息相关的配置
     **/

    public String setUserAccount(String value) {
        // Setters like this one return their argument unchanged once the commit has run.
        editorUserinfo.putString(USEACCOUNT, value);
        editorUserinfo.commit();
        return value;
    }

    public String setUserSessionId(String sessionid) {
        editorUserinfo.putString(SESSIONID, sessionid);
        editorUserinfo.commit();
        return sessionid;
    }
    public Long setUserId(Long value) {
        // value must be non-null, since putLong unboxes it and a null Long throws
        // NullPointerException.
        editorUserinfo.putLong(USERID, value);
        editorUserinfo.commit();
        return value;
    }

    public String setUserAvatorUrl(String userAvatorUrl) {
        editorUserinfo.putString(USER_AVATOR_URL, userAvatorUrl);
        editorUserinfo.commit();
        return userAvatorUrl;
    }

    public String setUserNickName(String userNickName) {
        editorUserinfo.putString(USER_NICK, userNickName);
        editorUserinfo.commit();
        return userNickName;
    }


    public String getUserNickName() {
        return spUserinfo.getString(USER_NICK, "");
    }

    public String getUserAvatorUrl() {
        return spUserinfo.getString(USER_AVATOR_URL, "");
    }

    public String getUserAccount() {
        return spUserinfo.getString(USEACCOUNT, "");
    }

    public String getUserSessionId() {
        return spUserinfo.getString(SESSIONID, "");
    }

    public Long getUserId() {
        // -1 means no id has been saved.
        return spUserinfo.getLong(USERID, -1);
    }

    /**
     * 设备推送token配置
     **/
    public void setDeviceToken(String deviceToken) {
        editorUserinfo.putString(DEVICETOKEN, deviceToken);
        editorUserinfo.commit();
    }

    public String getDeviceToken() {
        return spUserinfo.getString(DEVICETOKEN, "");
    }


    //初次安装
    public void setIsFirstInstall(boolean isFisrtInstall) {
        editorUserinfo.putBoolean(ISFIRESTSTART, isFisrtInstall);
        editorUserinfo.commit();
    }

    public boolean getIsFirstInstall() {
        // Defaults to true, so it reads true until setIsFirstInstall(false) has been committed.
        return spUserinfo.getBoolean(ISFIRESTSTART, true);
    }

    //天光编辑保存最后一次编辑的时间
    public void setSkyLightEditTimeStr(String skyLightEditTimeStr) {
        // The edit time is kept twice, as text and as a long under separate keys. The two setters
        // are independent, so a caller must set both to keep them in step.
        editorUserinfo.putString(SkyLightEditTimeStr, skyLightEditTimeStr);
        editorUserinfo.commit();
    }

    public void setSkyLightEditTime(long skyLightEditTime) {
        editorUserinfo.putLong(SkyLightEditTime, skyLightEditTime);
        editorUserinfo.commit();
    }

    public String getSkyLightEditTimeStr() {
        return spUserinfo.getString(SkyLightEditTimeStr, "");
    }

    public long getSkyLightEditTime() {
        // Returns -1 when no edit time has been saved.
        return spUserinfo.getLong(SkyLightEditTime, -1l);
    }


}
