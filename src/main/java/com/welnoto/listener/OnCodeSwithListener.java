/*
 * Callbacks receiving a result code plus an int codeSwith value, or a failure message.
 */
package com.welnoto.listener;

public interface OnCodeSwithListener {

    void finishLoadCodeSwith(int code, int codeSwith);

    void failedLoadCodeSwith(String message);
}
