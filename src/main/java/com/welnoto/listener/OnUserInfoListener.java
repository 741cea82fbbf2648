/*
 * Callbacks for loading user-center data and for password and nickname edits; all three share one
 * onError for failures.
 */
package com.welnoto.listener;

import com.welnoto.bean.UserCenterData;

public interface OnUserInfoListener {
    void onSucceedLoadUserInfo(int code, String message, UserCenterData userCenterData);

    void onSucceedEditPassword(int code, String message);

    void onSucceedEditNickName(int code, String message);

    void onError(String message);
}
