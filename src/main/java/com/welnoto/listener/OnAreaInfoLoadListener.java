/*
 * Success and failure callbacks for loading a list of AreaBean records.
 */
package com.welnoto.listener;

import com.welnoto.generator.AreaBean;

import java.util.List;

public interface OnAreaInfoLoadListener {
    void finishLoadAreaInfo(int code, String message, List<AreaBean> areaBeens);

    void errorLoadAreaInfo(String message);
}
