/*
 * Holds one order as shown in lists and details: ids, status code, money amounts, product, express
 * and recipient data. It is Serializable so it can be passed whole in an Intent. OrderAdapter
 * turns the int status into a label and chooses the row's buttons from it.
 */
package com.welnoto.bean;

import java.io.Serializable;

/**
 * 订单
 */
public class OrderInfoVo implements Serializable {

    private Long orderId;
    private Long productId;
    // 0 待付款，1 已付款待发货，2 已退款，3 已取消，4 已发货，5 已收货
    private int status;
    /**
     * total, price and fare are boxed Float values and can be null, unlike num and status.
     */
    private Float total;
    // 剩余付款时间（秒）
    private long lastPayTime;
    private String productName;
    private Float price;
    private int num;
    private String productImg;
    private String createTime;
    private Float fare;
    private String expressName;
    private String expressNumber;
    // 收货人、电话、地址
    private String name;
    private String phone;
    /**
     * Holds the recipient's address text; the field and getter are named addrss.
     */
    private String addrss;

    public Long getOrderId() {
        return orderId;
    }

    public Long getProductId() {
        return productId;
    }

    public int getStatus() {
        return status;
    }

    public Float getTotal() {
        return total;
    }

    public long getLastPayTime() {
        return lastPayTime;
    }

    public String getProductName() {
        return productName;
    }

    public Float getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }

    public String getProductImg() {
        return productImg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Float getFare() {
        return fare;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddrss() {
        return addrss;
    }
}
