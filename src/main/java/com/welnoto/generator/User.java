/*
 * greenDAO entity holding one signed-in user's profile and session. It stores the account and its
 * type, phone, nickname, photo path, session ID and remaining coin balance. Each field is nullable
 * and is read and written through plain getters and setters.
 */
package com.welnoto.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 当前登录的用户
 */
@Entity
public class User {

    /**
     * A null id lets the database assign the row ID on insert.
     */
    @Id
    private Long id;
    private String account;
    /**
     * The account type is a nullable Integer, so an unset type reads back as null rather than 0
     * and must be checked before unboxing.
     */
    private Integer accountType;
    private String phone;
    private String nickname;
    private String photoUrl;
    private String sessionId;
    /**
     * The coin balance is kept as text, not as a number, so any arithmetic needs parsing first and
     * must handle a null or non-numeric value.
     */
    private String remainCoins;

    public User(Long id, String account, Integer accountType, String phone, String nickname, String photoUrl, String sessionId, String remainCoins) {
        this.id = id;
        this.account = account;
        this.accountType = accountType;
        this.phone = phone;
        this.nickname = nickname;
        this.photoUrl = photoUrl;
        this.sessionId = sessionId;
        this.remainCoins = remainCoins;
    }

    public User() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Integer getAccountType() {
        return this.accountType;
    }

    public void setAccountType(Integer accountType) {
        this.accountType = accountType;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhotoUrl() {
        return this.photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getRemainCoins() {
        return this.remainCoins;
    }

    public void setRemainCoins(String remainCoins) {
        this.remainCoins = remainCoins;
    }
}
