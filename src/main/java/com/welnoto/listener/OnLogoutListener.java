/*
 * Success and failure callbacks for a logout request, with code and message.
 */
package com.welnoto.listener;

public interface    OnLogoutListener {

    void onSucceedLogout(int code, String message);

    void onErrorLogout(String message);

}
