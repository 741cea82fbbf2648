/*
 * Success and failure callbacks for an address modification request.
 */
package com.welnoto.listener;

public interface OnAddressModifyListener {
    
    void onSucceedModifyAddress(int code, String message);
    
    void onErrorModifyAddress(String message);
}
