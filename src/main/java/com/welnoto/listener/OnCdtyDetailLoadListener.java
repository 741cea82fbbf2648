/*
 * Success and failure callbacks for loading one ProductDetailBean, with a result code and message.
 */
package com.welnoto.listener;

import com.welnoto.bean.ProductDetailBean;

public interface OnCdtyDetailLoadListener {
    void onSucceedLoadCdtyDetailListener(int code, String message, ProductDetailBean cdtyDetailBean);

    void onErrorLoadCdtyDetailListener(String message);
}
