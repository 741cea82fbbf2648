/*
 * Holds one home banner: what it opens, through type, productId and kindId, and its image file
 * name; it has only getters.
 */
package com.welnoto.bean;

/**
 * 首页轮播图
 */
public class BannerBean {

    // 1 打开商品
    private int type;
    private String productId;
    private String kindId;
    // 图片的文件名
    private String imgUrl;

    public int getType() {
        return type;
    }

    public String getProductId() {
        return productId;
    }

    public String getKindId() {
        return kindId;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
