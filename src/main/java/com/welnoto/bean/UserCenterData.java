/*
 * Holds the user centre data: user id, nickname and balance, the balance kept as a String.
 */
package com.welnoto.bean;

/**
 * 用户中心信息
 */
public class UserCenterData {

    private Long userId;
    private String nickname;
    // 余额
    private String remainCoins;

    public Long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemainCoins() {
        return remainCoins;
    }
}
