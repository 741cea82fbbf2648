package com.welnoto.bean;

/**
 * 轮播图的一项（旧首页 HomePageFragment 只保存它的列表，不读取内容）
 */
public class BannerItem {
}
