/*
 * Success and failure callbacks for loading one OrderInfoVo, with code and message.
 */
package com.welnoto.listener;

import com.welnoto.bean.OrderInfoVo;

public interface OnOrderDetailListener {

    void onSucceedLoadOrderDetail(int code, String message, OrderInfoVo orderInfoVo);

    void onErrorLoadOrderDetail(String message);

}
