/*
 * Login callbacks passing userId before accessToken, the reverse order of OnLoginListener's token
 * then userId.
 */
package com.welnoto.listener;

public interface OnWxLoginListener {

    void wxLoginResult(int resultCode, String resultMessage, Long userId, String accessToken);

    void wxLoginFalied(String exceptionMessage);

}
