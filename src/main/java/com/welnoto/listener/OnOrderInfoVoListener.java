/*
 * Success and failure callbacks for loading an OrderInfoVoList, with a code and message.
 */
package com.welnoto.listener;

import com.welnoto.bean.OrderInfoVoList;

public interface OnOrderInfoVoListener {
    void onSucceedLoadOrderInfoList(int code, String message, OrderInfoVoList orderInfoVoList);

    void onErrorLoadOrderInfoList(String message);
}
