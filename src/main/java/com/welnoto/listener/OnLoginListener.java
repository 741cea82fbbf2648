/*
 * Login callbacks: code, message, token and user id on success, or an exception message.
 */
package com.welnoto.listener;

public interface OnLoginListener {
    void loginResult(int resultCode, String resultMessage, String token, Long userId);

    void loginFalied(String exceptionMessage);
}
