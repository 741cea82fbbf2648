/*
 * Lists payment method names, each with a radio button. Exactly one row, selectedPos, is checked,
 * and the first row is checked at the start. A row click only informs the listener; the selection
 * moves only when setDefSelect is called.
 */
package com.welnoto.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseViewHolder;
import com.welnoto.R;

import java.util.List;

/**
 * 支付方式列表：每行一个支付方式名称和单选标记，默认选中第一项；点击条目回调 OnDataItemClickListener。
 */
public class PayTypeListAdapter extends MyBaseQuickAdapter<String, BaseViewHolder> {

    public interface OnDataItemClickListener {
        void onDataItemClick(View itemView, int pos);
    }

    /**
     * A row index. A value outside the list leaves every radio button unchecked.
     */
    private int selectedPos = 0;
    private OnDataItemClickListener onDataItemClickListener;

    public PayTypeListAdapter(Context context, List<String> data) {
        super(R.layout.item_pay_type, data);
    }

    public void setOnDataItemClickListener(OnDataItemClickListener listener) {
        this.onDataItemClickListener = listener;
    }

    /** 选中第 pos 项 (其他项取消选中)。 */
    public void setDefSelect(int pos) {
        this.selectedPos = pos;
        // Every row is rebound because the previously checked row is not tracked.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_item_pay_type_name, item);
        RadioButton rbtnSelect = helper.getView(R.id.rbtn_item_pay_type_select);
        // Because every bind sets the checked state, a recycled row cannot keep a stale check.
        rbtnSelect.setChecked(helper.getLayoutPosition() == selectedPos);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDataItemClickListener != null) {
                    onDataItemClickListener.onDataItemClick(v, helper.getAdapterPosition());
                }
            }
        });
    }
}
