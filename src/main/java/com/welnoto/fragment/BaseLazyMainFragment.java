/*
 * Base for tab fragments that defers view setup to initLazyView, which the Fragmentation library's
 * lazy-init hook calls when the fragment first becomes visible. These fragments also hand the back
 * key to the host activity.
 */
package com.welnoto.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 主页面底部四个标签的基类：第一次可见时调用 initLazyView；返回键交给宿主回到第一个标签。
 */
public abstract class BaseLazyMainFragment extends SupportFragment {

    protected OnBackToFirstListener _mBackToFirstListener;

    /** 宿主 Activity 实现：返回键时回到第一个标签 (已在第一个标签则退出)。 */
    public interface OnBackToFirstListener {
        void onBackToFirstFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements the interface is kept; otherwise back presses are consumed
        // and ignored.
        if (context instanceof OnBackToFirstListener) {
            _mBackToFirstListener = (OnBackToFirstListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        _mBackToFirstListener = null;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initLazyView(savedInstanceState);
    }

    /** 第一次可见时初始化 (懒加载)。 */
    protected abstract void initLazyView(@Nullable Bundle savedInstanceState);

    @Override
    public boolean onBackPressedSupport() {
        if (_mBackToFirstListener != null) {
            _mBackToFirstListener.onBackToFirstFragment();
        }
        // Returning true consumes the back press even when there is no listener.
        return true;
    }
}
