package com.welnoto.constant;

/**
 * 全局常量
 */
public class Constant {

    // 服务器出错时给用户看的提示
    public static final String SERVER_DESC = "服务器异常，请稍后重试！";

    /**
     * 折叠界面头图的位置（BaseSupportActivity.setHeaderImage）
     */
    public enum Position {
    }
}
