/*
 * Keeps radio buttons mutually exclusive even when each is wrapped as the first child of a
 * FrameLayout. When a child is added, the hierarchy listener finds its button, gives it an ID if
 * needed and attaches one shared checked-change listener. When a button turns on, that listener
 * unchecks the previous button by ID, records the new ID and notifies the group listener. A
 * wrapper must already contain its button when it is added to the group.
 */
package com.welnoto.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可嵌套的单选组：单选按钮可以是直接子控件，也可以是某个 FrameLayout 子控件的第一个子控件
 * (便于在按钮上叠加角标)。同组按钮互斥，选中变化 (点击或代码 setChecked) 时回调监听。
 */
public class NestRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }

    private int mCheckedId = View.NO_ID;
    /**
     * True while the group itself unchecks the previous button, so the shared listener ignores the
     * callback that this causes.
     */
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks are ignored; only a button turning on changes the selection.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            mProtectFromCheckedChange = true;
            if (mCheckedId != View.NO_ID && mCheckedId != buttonView.getId()) {
                setCheckedStateForView(mCheckedId, false);
            }
            // The guard is lowered before setCheckedId, so later user clicks are handled again.
            mProtectFromCheckedChange = false;
            setCheckedId(buttonView.getId());
        }
    };

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                RadioButton button = findRadioButton(child);
                if (button == null) {
                    return;
                }
                if (button.getId() == View.NO_ID) {
                    // Selection is tracked by ID, so a button without one gets a generated ID.
                    button.setId(View.generateViewId());
                }
                button.setOnCheckedChangeListener(mChildListener);
                // 布局里已选中的按钮成为当前选中项
                if (button.isChecked()) {
                    mProtectFromCheckedChange = true;
                    if (mCheckedId != View.NO_ID) {
                        setCheckedStateForView(mCheckedId, false);
                    }
                    mProtectFromCheckedChange = false;
                    mCheckedId = button.getId();
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                RadioButton button = findRadioButton(child);
                if (button != null) {
                    // Detaching the shared listener stops a removed button from changing the
                    // group's selection.
                    button.setOnCheckedChangeListener(null);
                }
            }
        });
    }

    /** 直接的 RadioButton，或 FrameLayout 里的第一个子控件 (为 RadioButton 时)。 */
    private static RadioButton findRadioButton(View child) {
        if (child instanceof RadioButton) {
            return (RadioButton) child;
        }
        // Only the first child is examined, and only for FrameLayout wrappers; other containers
        // are not searched.
        if (child instanceof FrameLayout && ((ViewGroup) child).getChildCount() > 0) {
            View first = ((ViewGroup) child).getChildAt(0);
            if (first instanceof RadioButton) {
                return (RadioButton) first;
            }
        }
        return null;
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches all descendants, so a button nested in a wrapper is found by its
        // ID.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }
}
