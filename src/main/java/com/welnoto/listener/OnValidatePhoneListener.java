/*
 * Callbacks for phone validation returning the phone and a status string, or a failure message.
 */
package com.welnoto.listener;

public interface OnValidatePhoneListener {

    void finishValidatePhone(int code, String message, String phone, String status);

    void failedValidatePhone(String message);

}
