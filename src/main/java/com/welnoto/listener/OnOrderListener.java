/*
 * Success and failure callbacks for committing an order; success returns an OrderInfoVo.
 */
package com.welnoto.listener;

import com.welnoto.bean.OrderInfoVo;

public interface OnOrderListener {
        void onSucceedCommitOrder(int code, String message, OrderInfoVo orderInfoVo);

        void onErrorCommitOrder(String message);
}
