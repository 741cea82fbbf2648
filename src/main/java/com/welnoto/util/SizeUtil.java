/*
 * Converts dp to pixels by screen density and rounds: at density 2, 1.3 dp gives (int) 3.1 = 3.
 */
package com.welnoto.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class SizeUtil {

    /**
     * dp 转 px（四舍五入）
     */
    public static int dipTopx(Context context, double dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
