/*
 * Two callback pairs: registration result with token and user id, and the code request result.
 */
package com.welnoto.listener;

public interface OnRegistListener {
    void onSucceedRegist(int code, String message, String token, Long userId);

    void onErrorRegist(String message);

    void onSucceedRegistCodeResult(int code, String msg);

    void onErrorCodeResult(String message);
}
