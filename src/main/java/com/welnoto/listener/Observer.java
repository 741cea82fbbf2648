package com.welnoto.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * Static registries, so a listener stays referenced until it is explicitly unregistered.
 */
public class Observer {

    public static final List<OnAddressListener> addressObserver = new ArrayList<>();
    public static final List<OnLoginLogoutListener> loginLogoutObserver = new ArrayList<>();

    /**
     * 注册地址列表地址页面 被监听者
     */
    public static void registAddressTarget(OnAddressListener l) {
        // Null and duplicate listeners are ignored, so each appears at most once.
        if (l != null && !addressObserver.contains(l)) {
            addressObserver.add(l);
        }
    }

    /**
     * 注销地址页面
     */
    public static void unRegistAddressTarget(OnAddressListener l) {
        // Unregistering a listener that was never added does nothing.
        if (addressObserver.contains(l)) {
            addressObserver.remove(l);
        }
    }

    /**
     * 注册登录成功监听者
     */
    public static void registLoginSucceedTarget(OnLoginLogoutListener l) {
        if (l != null && !loginLogoutObserver.contains(l)) {
            loginLogoutObserver.add(l);
        }
    }

    /**
     * 注销登录成功监听者
     */
    public static void unRegistLoginSucceedTarget(OnLoginLogoutListener l) {
        if (loginLogoutObserver.contains(l)) {
            loginLogoutObserver.remove(l);
        }
    }
}
