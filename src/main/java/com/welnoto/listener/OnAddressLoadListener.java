/*
 * Success and failure callbacks for loading an address list; failure carries only a message.
 */
package com.welnoto.listener;

import com.welnoto.bean.AddressBean;

import java.util.List;

public interface OnAddressLoadListener {

    void onSucceedLoadAddress(int code, String message, List<AddressBean> addressBeens);

    void onFailedLoadAddress(String message);

}
