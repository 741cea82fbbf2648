/*
 * greenDAO entity recording one account string entered at login and the time it was entered, keyed
 * by a nullable Long ID.
 */
package com.welnoto.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 登录过的账号
 */
@Entity
public class LoginAccount {

    /**
     * A null id lets the database assign the row ID on insert.
     */
    @Id
    private Long id;
    private String loginInputAccount;
    /**
     * Nullable Long, so a missing time must be checked before unboxing to long.
     */
    private Long loginInputTime;

    public LoginAccount(Long id, String loginInputAccount, Long loginInputTime) {
        this.id = id;
        this.loginInputAccount = loginInputAccount;
        this.loginInputTime = loginInputTime;
    }

    public LoginAccount() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLoginInputAccount() {
        return this.loginInputAccount;
    }

    public void setLoginInputAccount(String loginInputAccount) {
        this.loginInputAccount = loginInputAccount;
    }

    public Long getLoginInputTime() {
        return this.loginInputTime;
    }

    public void setLoginInputTime(Long loginInputTime) {
        this.loginInputTime = loginInputTime;
    }
}
