/*
 * Groups the home screen payload: banners, scrolling notes, categories and several product lists,
 * one per section. Only getters are offered, except on MainKindBean, whose kindName and
 * client-side selected flag can be set; KindAdapter reads that flag to colour a tab and show its
 * indicator. Note carries just the text of one notice.
 */
package com.welnoto.bean;

import java.util.List;

/**
 * 首页数据：轮播图、公告、分类和各栏商品
 */
public class MainDataBean {

    private List<BannerBean> banners;
    private List<Note> notes;
    private List<MainKindBean> kinds;
    private List<ProductBean> products;
    private List<ProductBean> cheapProducts;
    private List<ProductBean> hotProducts;
    private List<ProductBean> newProducts;
    /**
     * The sjpb, lift and sm lists hold ProductBean items like the other sections.
     */
    private List<ProductBean> sjpbProducts;
    private List<ProductBean> liftProducts;
    private List<ProductBean> smProducts;

    public List<BannerBean> getBanners() {
        return banners;
    }

    public List<Note> getNotes() {
        return notes;
    }

    public List<MainKindBean> getKinds() {
        return kinds;
    }

    public List<ProductBean> getProducts() {
        return products;
    }

    public List<ProductBean> getCheapProducts() {
        return cheapProducts;
    }

    public List<ProductBean> getHotProducts() {
        return hotProducts;
    }

    public List<ProductBean> getNewProducts() {
        return newProducts;
    }

    public List<ProductBean> getSjpbProducts() {
        return sjpbProducts;
    }

    public List<ProductBean> getLiftProducts() {
        return liftProducts;
    }

    public List<ProductBean> getSmProducts() {
        return smProducts;
    }

    /**
     * 商品分类
     */
    public static class MainKindBean {
        private String id;
        private String kindName;
        // 只在客户端使用：分类标签是否选中
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getKindName() {
            return kindName;
        }

        public void setKindName(String kindName) {
            this.kindName = kindName;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * 首页滚动公告
     */
    public static class Note {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
