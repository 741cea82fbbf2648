/*
 * Callbacks for a new address, an edit carrying the changed bean, and deletion by id.
 */
package com.welnoto.listener;

import com.welnoto.bean.AddressBean;

public interface OnAddressListener {

    void newAddress();

    void modifyAddress(AddressBean addressBean);

    void deleteAddress(Long addressId);

}
