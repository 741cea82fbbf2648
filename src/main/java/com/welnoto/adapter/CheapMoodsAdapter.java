/*
 * Reuses MoodsAdapter's binding with the item_cheap_moods layout, which must contain the same view
 * ids.
 */
package com.welnoto.adapter;

import android.content.Context;

import com.welnoto.R;
import com.welnoto.bean.ProductBean;

import java.util.List;

/**
 * 特惠商品 (三列)：商品图、名称、特惠价；点击条目回调 OnDataItemClickListener。
 */
public class CheapMoodsAdapter extends MoodsAdapter {

    public CheapMoodsAdapter(Context context, List<ProductBean> data) {
        super(R.layout.item_cheap_moods, context, data);
    }
}
