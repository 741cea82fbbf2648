/*
 * Success and failure callbacks for loading further ProductBean items.
 */
package com.welnoto.listener;

import com.welnoto.bean.ProductBean;

import java.util.List;

public interface OnCdtyLoadMoreListener {
    void onSucceedLoadMoreCdty(int code, String message, List<ProductBean> cdtyListBeen);

    void onErrorLoadMoreCdty(String message);
}
