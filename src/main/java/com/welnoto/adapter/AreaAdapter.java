/*
 * Lists region names, one per row, for picking a province, city or district. A row click passes
 * the view and its position to the listener, and the caller works out the chosen region from that
 * position.
 */
package com.welnoto.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.welnoto.R;
import com.welnoto.generator.AreaBean;

import java.util.List;

/**
 * 省 / 市 / 区县选择列表：每行一个地区名称；点击条目回调 OnDataItemClickListener。
 */
public class AreaAdapter extends MyBaseQuickAdapter<AreaBean, BaseViewHolder> {

    public interface OnDataItemClickListener {
        void onDataItemClick(View itemView, int pos);
    }

    /**
     * Left null until it is set; clicks made before then are ignored.
     */
    private OnDataItemClickListener onDataItemClickListener;

    public AreaAdapter(List<AreaBean> data) {
        super(R.layout.item_area, data);
    }

    public void setOnDataItemClickListener(OnDataItemClickListener listener) {
        this.onDataItemClickListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, AreaBean item) {
        helper.setText(R.id.tv_item_area_name, item.getName());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDataItemClickListener != null) {
                    // getAdapterPosition() can be -1 for a row that is being removed, and it is
                    // forwarded without a check.
                    onDataItemClickListener.onDataItemClick(v, helper.getAdapterPosition());
                }
            }
        });
    }
}
