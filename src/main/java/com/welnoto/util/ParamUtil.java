/*
 * Static helpers for app and device facts: fixed version values, whether the app's process is in
 * the foreground, whether a package is debuggable, and a device identifier. The identifier is
 * built from telephony and Android ID values when READ_PHONE_STATE is granted, and comes from
 * Installation.id otherwise. isSpace guards isAppDebug against blank package names.
 */
package com.welnoto.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.welnoto.app.MyApp;

import java.util.List;
import java.util.UUID;

public final class ParamUtil {

    /**
     * 返回当前程序版本名
     */
    public static String getVersionName() {
        // Returns a literal instead of reading package metadata, so the result changes only when
        // this literal does; getVersionCode likewise returns 2.
        String versionName ="1.0";
        if (versionName == null) {
            versionName = "1.0";
        }
        return versionName;
    }
    /**
     * 返回当前程序版本号
     */
    public static int getVersionCode() {
        int versionCode=2;
        if (versionCode <= 0) {
            versionCode = 1;
        }
        return versionCode;
    }

    /**
     * 判断程序App是否处于后台
     */
    public static boolean isAppBackgound(final Context context) {
        boolean flag = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            // Only the entry whose process name equals the package name counts. If none matches,
            // the result stays false, and any exception also yields false.
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    // The application is in the background
                    if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        flag = true;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 检查项目是否是debug状况下
     **/
    public static boolean isAppDebug(String packageName) {
        boolean flag = false;
        if (!isSpace(packageName)) {
            try {
                PackageManager pm = MyApp.context.getPackageManager();
                // An unknown package throws NameNotFoundException and yields false. A null or
                // blank name skips the lookup and also yields false.
                ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
                flag = ai != null && (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 获取设备唯一标识，无读取手机状态权限时使用安装标识
     */
    public static String getUniqueId() {
        TelephonyManager tm = (TelephonyManager) MyApp.context.getBaseContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String uniqueId = null;
        if (ActivityCompat.checkSelfPermission(MyApp.context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            final String tmDevice, tmSerial, androidId;
            // Concatenating with an empty string turns a null return into the text "null", so
            // hashCode below is never called on null.
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
            androidId = "" + Settings.Secure.getString(MyApp.context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The high 64 bits are the Android ID's hash, sign-extended to a long. The low 64 bits
            // put the device ID's hash in the upper half and OR in the SIM serial's hash. Equal
            // inputs therefore always give the same UUID.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            uniqueId = deviceUuid.toString() + "IMEI：" + tmDevice;
        } else {
            uniqueId = Installation.id(MyApp.context);
        }
        return uniqueId;
    }

    /**
     * 判断字符串是否为空
     */
    private static boolean isSpace(String s) {
        // True for null, empty or whitespace-only text. For example, "  " gives true, while " a"
        // returns false at the a.
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
