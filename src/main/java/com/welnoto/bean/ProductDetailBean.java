/*
 * Holds one product's detail data: name, price, shipping terms, whether it is on sale, and the
 * image lists. It is Serializable so it can travel in an Intent. The fare settings are Integer
 * values and can be null.
 */
package com.welnoto.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 商品详情
 */
public class ProductDetailBean implements Serializable {

    private Long productId;
    private String productName;
    private BigDecimal price;
    // 满多少包邮
    private Integer nofare;
    // 运费
    private Integer fare;
    // 1 在售
    private Integer isValid;
    /**
     * Separate lists for small and large pictures, alongside the single headImg.
     */
    private List<String> smallPic;
    private List<String> bigPic;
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

    public Integer getNofare() {
        return nofare;
    }

    public Integer getFare() {
        return fare;
    }

    public Integer getIsValid() {
        return isValid;
    }

    public List<String> getSmallPic() {
        return smallPic;
    }

    public List<String> getBigPic() {
        return bigPic;
    }

    public String getHeadImg() {
        return headImg;
    }
}
