/*
 * Keyword search callbacks; success passes only a code and a ProductBean list, without a message.
 */
package com.welnoto.listener;

import com.welnoto.bean.ProductBean;

import java.util.List;

public interface OnSearchKeyDataLoadListener {
    void onFinishLoadSearchKeyData(int code, List<ProductBean> cdtyList);

    void onFailLoadSearchKeyData(String message);
}
