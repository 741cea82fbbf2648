/*
 * Callbacks delivering a phone string; the code is a boxed Integer, so it can be null.
 */
package com.welnoto.listener;

public interface OnUserPhoneListener {

    void onSucceedLoadInfo(Integer code, String message, String userPhone);

    void onErrorLoadInfo(String message);
}
