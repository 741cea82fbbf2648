/*
 * Keeps two process-wide static lists of listeners, one for address events and one for login
 * success, exposed as public fields for notification. Registration skips null and already present
 * listeners, so each listener is held at most once. Removing an unknown listener does nothing. The
 * lists are plain ArrayLists with no locking.
 */
package com.welnoto.listener;

import java.util.ArrayList;
import java.util.List;

public class Observer {

    public static final List<OnAddressListener> addressObserver = new ArrayList<>();
    public static final List<OnLoginLogoutListener> loginLogoutObserver = new ArrayList<>();

    /**
     * 注册地址列表地址页面 被监听者
     */
    public static void registAddressTarget(OnAddressListener listener) {
        if (listener != null && !addressObserver.contains(listener)) {
            addressObserver.add(listener);
        }
    }

    /**
     * 注销地址页面
     */
    public static void unRegistAddressTarget(OnAddressListener listener) {
        // contains() compares with equals(), so only a listener equal to a registered one is
        // removed.
        if (addressObserver.contains(listener)) {
            addressObserver.remove(listener);
        }
    }

    /**
     * 注册登录成功监听者
     */
    public static void registLoginSucceedTarget(OnLoginLogoutListener listener) {
        if (listener != null && !loginLogoutObserver.contains(listener)) {
            loginLogoutObserver.add(listener);
        }
    }

    /**
     * 注销登录成功监听者
     */
    public static void unRegistLoginSucceedTarget(OnLoginLogoutListener listener) {
        if (loginLogoutObserver.contains(listener)) {
            loginLogoutObserver.remove(listener);
        }
    }
}
