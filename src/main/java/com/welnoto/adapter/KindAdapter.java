/*
 * Shows category tabs, one per MainKindBean, styled by that bean's selected flag. The adapter
 * keeps no selection of its own, so the caller sets the flags and then refreshes the list.
 */
package com.welnoto.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.welnoto.R;
import com.welnoto.bean.MainDataBean;

import java.util.List;

/**
 * 分类页顶部横向的类别标签：选中的类别文字变红并显示下划线。
 */
public class KindAdapter extends MyBaseQuickAdapter<MainDataBean.MainKindBean, BaseViewHolder> {

    private Context context;

    public KindAdapter(Context context, List<MainDataBean.MainKindBean> data) {
        super(R.layout.item_kind, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MainDataBean.MainKindBean item) {
        TextView tvName = helper.getView(R.id.tv_item_kind_name);
        tvName.setText(item.getKindName());
        // The color and the indicator are both set on every bind, so a recycled row never keeps
        // another row's selected look.
        tvName.setTextColor(ContextCompat.getColor(context,
                item.isSelected() ? R.color.item_kind_selected : R.color.item_text_main));
        helper.setVisible(R.id.v_item_kind_indicator, item.isSelected());
    }
}
