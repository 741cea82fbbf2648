/*
 * Holds one delivery address. It is Serializable so AddressAdapter can put it in an Intent extra
 * for NewAddressActivity. Province, city and area are kept as separate fields next to the full
 * addressInfo text. AddressAdapter treats a null isDefault as not default.
 */
package com.welnoto.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressBean implements Serializable {

    private Long id;
    /**
     * There is only a setter; nothing here reads the value back.
     */
    private Long userId;
    private String username;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String addressInfo;
    // 1 默认地址
    private Integer isDefault;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    /**
     * AddressAdapter sets this to 1 when an address is picked as the new default.
     */
    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }
}
