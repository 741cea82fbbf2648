/*
 * Base fragment for the app's screens; it extends SupportFragment and passes onCreate straight
 * through to it.
 */
package com.welnoto.fragment;

import android.os.Bundle;

import me.yokeyword.fragmentation.SupportFragment;

public class BaseFragment extends SupportFragment {
    private static final String TAG = "Fragmentation";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
