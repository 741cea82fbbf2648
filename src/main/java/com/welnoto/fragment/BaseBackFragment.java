package com.welnoto.fragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 称为回退的fragment
 */
public class BaseBackFragment extends SupportFragment {
    /**
     * Hands the back press to the host activity, so the activity's own back handling decides
     * whether this fragment is popped.
     */
    private static final String TAG = "Fragmentation";

    //返回到前一个fragment
    protected void backToPreFragment() {
        //dispatch the OnBackPressed event to activity
        _mActivity.onBackPressed();
    }
}
