// Stand-in for Fragmentation (me.yokeyword.fragmentation, not served here): a support Fragment
// that reports when it becomes visible to the user (lazy init, visible/invisible) and can take
// the back key.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * "Visible" means: resumed, not hidden, the selected page when inside a ViewPager
 * (getUserVisibleHint), and the parent fragment (if any) visible too.
 */
public class SupportFragment extends Fragment {
    protected SupportActivity _mActivity;

    private boolean mIsSupportVisible = false;
    private boolean mLazyInitDone = false;
    private Bundle mSaveInstanceState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SupportActivity) {
            _mActivity = (SupportActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSaveInstanceState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mIsSupportVisible && shouldBeVisible()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIsSupportVisible) {
            dispatchSupportVisible(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (mIsSupportVisible) {
                dispatchSupportVisible(false);
            }
        } else if (!mIsSupportVisible && shouldBeVisible()) {
            dispatchSupportVisible(true);
        }
    }

    // ViewPager(FragmentPagerAdapter)选中/取消选中页面时调用
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // ViewPager 先设主页面再发出 onPageSelected：可见回调放到下一轮消息，宿主此时已记下所选页
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!mIsSupportVisible && shouldBeVisible()) {
                        dispatchSupportVisible(true);
                    }
                }
            });
        } else if (mIsSupportVisible) {
            dispatchSupportVisible(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 新的view需要重新懒加载
        mLazyInitDone = false;
        mIsSupportVisible = false;
    }

    /**
     * Called once per view, the first time the fragment becomes visible (before onSupportVisible).
     */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Called each time the fragment becomes visible to the user.
     */
    public void onSupportVisible() {
    }

    /**
     * Called each time the fragment stops being visible to the user.
     */
    public void onSupportInvisible() {
    }

    /**
     * The back key, handed down by SupportActivity. Return true to consume it.
     */
    public boolean onBackPressedSupport() {
        return false;
    }

    /**
     * The SupportFragment added before this one in the same FragmentManager, or null.
     */
    public SupportFragment getPreFragment() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return null;
        }
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.indexOf(this) - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SupportFragment) {
                return (SupportFragment) fragment;
            }
        }
        return null;
    }

    boolean isSupportVisible() {
        return mIsSupportVisible;
    }

    private boolean shouldBeVisible() {
        return isResumed() && !isHidden() && getUserVisibleHint() && isParentVisible();
    }

    // 本应用的父 fragment 都是 SupportFragment
    private boolean isParentVisible() {
        Fragment parent = getParentFragment();
        return parent == null || ((SupportFragment) parent).mIsSupportVisible;
    }

    private void dispatchSupportVisible(boolean visible) {
        mIsSupportVisible = visible;
        if (visible) {
            if (!mLazyInitDone) {
                mLazyInitDone = true;
                onLazyInitView(mSaveInstanceState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        // 子fragment随父fragment一起可见/不可见
        if (isAdded()) {
            List<Fragment> children = getChildFragmentManager().getFragments();
            for (Fragment child : children) {
                if (!(child instanceof SupportFragment)) {
                    continue;
                }
                SupportFragment supportChild = (SupportFragment) child;
                if (visible && !supportChild.mIsSupportVisible && supportChild.shouldBeVisible()) {
                    supportChild.dispatchSupportVisible(true);
                } else if (!visible && supportChild.mIsSupportVisible) {
                    supportChild.dispatchSupportVisible(false);
                }
            }
        }
    }
}
