/*
 * Success and failure callbacks delivering a list of payment type strings.
 */
package com.welnoto.listener;

import java.util.List;

public interface OnPayTypeListListener {

    void onSuccessPayTypeList(int code, String message, List<String> payTypeList);

    void onErroPayTypeList(String message);

}
