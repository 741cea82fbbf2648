/*
 * Single callback for login success; Observer's login list holds these listeners.
 */
package com.welnoto.listener;

public interface OnLoginLogoutListener {

    void loginSucceed();

}
