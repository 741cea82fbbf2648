/*
 * greenDAO entity recording one phone number typed during registration and the time it was typed,
 * keyed by a nullable Long ID.
 */
package com.welnoto.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 注册时输入过的手机号
 */
@Entity
public class RegistPhone {

    /**
     * A null id lets the database assign the row ID on insert.
     */
    @Id
    private Long id;
    private String inputPhone;
    /**
     * Nullable Long, so a missing time must be checked before unboxing.
     */
    private Long inputTime;

    public RegistPhone(Long id, String inputPhone, Long inputTime) {
        this.id = id;
        this.inputPhone = inputPhone;
        this.inputTime = inputTime;
    }

    public RegistPhone() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInputPhone() {
        return this.inputPhone;
    }

    public void setInputPhone(String inputPhone) {
        this.inputPhone = inputPhone;
    }

    public Long getInputTime() {
        return this.inputTime;
    }

    public void setInputTime(Long inputTime) {
        this.inputTime = inputTime;
    }
}
