/*
 * Holds one page of orders together with its page number and the total page count.
 */
package com.welnoto.bean;

import java.util.List;

/**
 * 订单列表的一页
 */
public class OrderInfoVoList {

    private List<OrderInfoVo> orderInfoList;
    private int page;
    private int totalPage;

    public List<OrderInfoVo> getOrderInfoList() {
        return orderInfoList;
    }

    public int getPage() {
        return page;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
