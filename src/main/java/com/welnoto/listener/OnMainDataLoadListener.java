/*
 * Success and failure callbacks for loading a MainDataBean, with a code and message.
 */
package com.welnoto.listener;

import com.welnoto.bean.MainDataBean;

public interface OnMainDataLoadListener {

    void onFinishLoadMainData(int code, String message, MainDataBean mainDataBean);

    void onFailLoadMainData(String message);
}
