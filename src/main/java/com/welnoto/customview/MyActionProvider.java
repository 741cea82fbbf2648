/*
 * Supplies a toolbar action view made of a single icon. The icon resource, the click listener and
 * its what code are stored on the provider, so they can be set before or after onCreateActionView
 * inflates the view. A click reports that code to the listener.
 */
package com.welnoto.customview;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.welnoto.R;

/**
 * 工具栏右侧的图标按钮：setIcon 设置图标，点击时回调 OnClickListener.onClick(what)。
 */
public class MyActionProvider extends ActionProvider {

    public interface OnClickListener {
        void onClick(int what);
    }

    private ImageView ivIcon;
    private int iconRes;
    private int what;
    private OnClickListener listener;

    public MyActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_action_provider, null, false);
        ivIcon = (ImageView) view.findViewById(R.id.iv_item_action_provider_icon);
        // Zero means no icon has been set yet, so the layout's own image is kept.
        if (iconRes != 0) {
            ivIcon.setImageResource(iconRes);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(what);
                }
            }
        });
        return view;
    }

    public void setIcon(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        // Before the action view exists ivIcon is null; the stored resource is applied later, when
        // the view is created.
        if (ivIcon != null) {
            ivIcon.setImageResource(iconRes);
        }
    }

    public void setOnClickListener(int what, OnClickListener listener) {
        this.what = what;
        this.listener = listener;
    }
}
