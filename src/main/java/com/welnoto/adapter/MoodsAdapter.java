/*
 * Binds products to grid rows showing name, price and head image, and forwards row clicks with
 * their position. The protected constructor lets subclasses such as CheapMoodsAdapter supply
 * another layout while reusing this binding.
 */
package com.welnoto.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnoto.R;
import com.welnoto.bean.ProductBean;

import java.util.List;

/**
 * 商品网格 (两列)：商品图、名称、价格；点击条目回调 OnDataItemClickListener。
 */
public class MoodsAdapter extends MyBaseQuickAdapter<ProductBean, BaseViewHolder> {

    public interface OnDataItemClickListener {
        void onDataItemClick(View itemView, int pos);
    }

    private Context context;
    private OnDataItemClickListener onDataItemClickListener;

    public MoodsAdapter(Context context, List<ProductBean> data) {
        this(R.layout.item_moods, context, data);
    }

    /**
     * The layout passed in must contain the tv_item_moods_name, tv_item_moods_price and
     * iv_item_moods_pic ids that convert looks up.
     */
    protected MoodsAdapter(int layoutResId, Context context, List<ProductBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    public void setOnDataItemClickListener(OnDataItemClickListener listener) {
        this.onDataItemClickListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, ProductBean item) {
        helper.setText(R.id.tv_item_moods_name, item.getProductName());
        // A null price shows an empty string. Otherwise BigDecimal's toString is used, so 12.50
        // shows as ￥12.50.
        helper.setText(R.id.tv_item_moods_price, item.getPrice() == null ? "" : "￥" + item.getPrice());
        ImageView ivPic = helper.getView(R.id.iv_item_moods_pic);
        // The image path is a fixed prefix plus headImg. The placeholder shows while loading and
        // picture_loading_failed shows if the load fails.
        Glide.with(context).load("http://images.example/pic/" + item.getHeadImg()).centerCrop()
                .placeholder(R.color.item_pic_placeholder)
                .error(R.mipmap.picture_loading_failed)
                .into(ivPic);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDataItemClickListener != null) {
                    // The position can be -1 for a row that is being removed, and it is passed on
                    // as is.
                    onDataItemClickListener.onDataItemClick(v, helper.getAdapterPosition());
                }
            }
        });
    }
}
