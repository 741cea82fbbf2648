/*
 * Binds each order to a row showing order number, status text, product image, name, unit price,
 * quantity and total, plus up to two action buttons chosen by status. Status 0 shows pay and
 * cancel, status 1, 2, 3 or 5 shows only view, and any other status hides both buttons along with
 * their container. Clicks only forward the position and order to the listeners. Images load
 * through Glide tied to the fragment given to setFragment, which must be called before the first
 * row is bound.
 */
package com.welnoto.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnoto.R;
import com.welnoto.bean.OrderInfoVo;

import java.util.List;

/**
 * 订单列表：订单号、状态、商品图/名称/单价/数量、合计，以及随状态变化的左右按钮
 * (0 待付款：去支付 + 取消订单；1、2、3、5：去查看；4 待签收：无按钮)。
 */
public class OrderAdapter extends MyBaseQuickAdapter<OrderInfoVo, BaseViewHolder> {

    /** 条目里左右两个按钮的点击。 */
    public interface OnClickCallBackListener {
        void onClickLeftBtn(int pos, OrderInfoVo orderInfoVo);

        void onClickRightBtn(int pos, OrderInfoVo orderInfoVo);
    }

    /** 整个条目的点击。 */
    public interface OnDataItemClickListener {
        void onDataItemClick(View view, int pos, OrderInfoVo orderInfoVo);
    }

    /**
     * Used as Glide's lifecycle owner in convert, so it must be set before binding starts.
     */
    private Fragment fragment;
    private OnClickCallBackListener clickCallBackListener;
    private OnDataItemClickListener dataItemClickListener;

    public OrderAdapter(Context context, List<OrderInfoVo> data) {
        super(R.layout.item_order, data);
    }

    /** 图片随该 fragment 的生命周期载入。 */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setClickCallBackListener(OnClickCallBackListener listener) {
        this.clickCallBackListener = listener;
    }

    public void setDataItemClickListener(OnDataItemClickListener listener) {
        this.dataItemClickListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OrderInfoVo item) {
        helper.setText(R.id.tv_item_order_id, "订单号：" + item.getOrderId());
        helper.setText(R.id.tv_item_order_status, getStatusText(item.getStatus()));
        helper.setText(R.id.tv_item_order_name, item.getProductName());
        helper.setText(R.id.tv_item_order_price, "￥" + item.getPrice());
        helper.setText(R.id.tv_item_order_num, "x" + item.getNum());
        // Example: num 2 with total 39.8 shows 共2件商品  合计：￥39.8, using Float's default text form.
        helper.setText(R.id.tv_item_order_total, "共" + item.getNum() + "件商品  合计：￥" + item.getTotal());

        ImageView ivPic = helper.getView(R.id.iv_item_order_pic);
        Glide.with(fragment).load("http://images.example/pic/" + item.getProductImg()).centerCrop()
                .placeholder(R.color.item_pic_placeholder)
                .error(R.mipmap.picture_loading_failed)
                .into(ivPic);

        TextView tvLeft = helper.getView(R.id.tv_item_order_left);
        TextView tvRight = helper.getView(R.id.tv_item_order_right);
        // Each branch sets both buttons' visibility because rows are recycled, so a recycled row
        // never keeps buttons from another status.
        int status = item.getStatus();
        if (status == 0) {
            tvLeft.setVisibility(View.VISIBLE);
            tvLeft.setText("去支付");
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText("取消订单");
        } else if (status == 1 || status == 2 || status == 3 || status == 5) {
            tvLeft.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText("去查看");
        } else {
            tvLeft.setVisibility(View.GONE);
            tvRight.setVisibility(View.GONE);
        }
        // Example: status 4 leaves both buttons gone, so the whole button row is hidden.
        helper.setVisible(R.id.ll_item_order_buttons, tvLeft.getVisibility() == View.VISIBLE
                || tvRight.getVisibility() == View.VISIBLE);

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallBackListener != null) {
                    // The position is not checked and can be -1 for a row that is being removed.
                    clickCallBackListener.onClickLeftBtn(helper.getAdapterPosition(), item);
                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallBackListener != null) {
                    clickCallBackListener.onClickRightBtn(helper.getAdapterPosition(), item);
                }
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataItemClickListener != null) {
                    dataItemClickListener.onDataItemClick(v, helper.getAdapterPosition(), item);
                }
            }
        });
    }

    /**
     * Maps status codes 0 to 5 to their labels; any other code gives an empty string.
     */
    private static String getStatusText(int status) {
        switch (status) {
            case 0:
                return "待付款";
            case 1:
                return "待发货";
            case 2:
                return "已退款";
            case 3:
                return "已取消";
            case 4:
                return "待签收";
            case 5:
                return "已签收";
            default:
                return "";
        }
    }
}
