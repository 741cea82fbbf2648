/*
 * Hosts two child fragments in one container and keeps exactly one visible: position 0 shows the
 * full category list, and any other position shows the new category page. The position comes from
 * the arguments set by newInstance and can be changed with setShowedPos. It is applied each time
 * the fragment resumes or is unhidden. Each switch hides whichever children already exist, then
 * shows the chosen one or creates it on first use, so children are reused after creation.
 */
package com.welnoto.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnoto.R;

/*父类分类Fragment*/
public class ParentCategoryFragment extends BaseLazyMainFragment {
    /*parent的tag*/
    private static final String TAG = "parent_category_fragment_tag";
    /* 子：分类之间切换标签 */
    private final String categoryChildTag = "fragment_child_Tag_01";
    /**
     * Both tags let switchChildFragment find existing children in the child fragment manager, so
     * the two values must differ.
     */
    private final String newCategoryChildTag = "fragment_child_Tag_02";
    //展示了那个fragment
    private int showedPos;

    public static ParentCategoryFragment newInstance(int showPos) {
        ParentCategoryFragment fragment = new ParentCategoryFragment();
        Bundle bundle = new Bundle();
        // TAG doubles as the argument key, and onCreate reads it back with default 0.
        bundle.putInt(TAG, showPos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Without arguments showedPos stays 0, so the full category list is shown.
            showedPos = bundle.getInt(TAG, 0);
        }
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parent_category, container, false);
    }

    /**
     * Only stores the value; it takes effect on the next onResume or unhide.
     */
    public void setShowedPos(int showPos) {
        this.showedPos = showPos;
    }

    @Override
    public void onResume() {
        super.onResume();
        switchChildFragment(showedPos);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show switches do not pass through onResume, so the position is applied again
        // here when the fragment becomes visible.
        if (!hidden) {
            switchChildFragment(showedPos);
        }
    }

    /*0:显示全部商品，其他:显示新分类栏目的商品*/
    private void switchChildFragment(int pos) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment categoryFragment = fm.findFragmentByTag(categoryChildTag);
        Fragment newCategoryFragment = fm.findFragmentByTag(newCategoryChildTag);
        // Hiding both children first means only the chosen one is visible after the commit,
        // whichever was showing before.
        if (null != categoryFragment) {
            ft.hide(categoryFragment);
        }
        if (null != newCategoryFragment) {
            ft.hide(newCategoryFragment);
        }
        // Example: pos 2 takes the else branch and shows NewCategoryFragment; only 0 selects
        // CategoryFragment.
        if (pos == 0) {//跳转到全部商品类别界面
            if (null == categoryFragment) {
                categoryFragment = new CategoryFragment();
                ft.add(R.id.fg_parent_category_root, categoryFragment, categoryChildTag);
                // Each child records one back-stack entry when it is first created; later switches
                // use show and hide and record none.
                ft.addToBackStack(null);
            } else {
                ft.show(categoryFragment);
            }
        } else {//显示新类别
            if (null == newCategoryFragment) {
                newCategoryFragment = NewCategoryFragment.newInstance();
                ft.add(R.id.fg_parent_category_root, newCategoryFragment, newCategoryChildTag);
                ft.addToBackStack(null);
            } else {
                ft.show(newCategoryFragment);
            }
        }
        /**
         * 允许丢失提交
         * Allows committing a transaction after it's state has been saved.
         * Such a transaction will not be committed until that state is restored.
         * This is dangerous. It means the commit can be lost.
         * But this is useful when it doesn't matter much (e.g., logging an analytics event) and you really don't want to drop the fragment's UI state.
         */
        ft.commitAllowingStateLoss();
    }
}
