/*
 * Holds one product for list screens; MoodsAdapter shows its name, price and the head image whose
 * file name is added to the image path.
 */
package com.welnoto.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 列表里的商品（首页各栏、爆款、分类、搜索）
 */
public class ProductBean implements Serializable {

    private Long productId;
    private String productName;
    /**
     * A null price is shown as an empty string in MoodsAdapter.
     */
    private BigDecimal price;
    // 商品头图的文件名
    private String headImg;

    public Long getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getHeadImg() {
        return headImg;
    }
}
