/*
 * Empty screen: onCreate only calls super and sets no layout.
 */
package com.welnoto.ui;

import android.os.Bundle;

/**
 * 全部心情
 */
public class AllMoodsActivity extends BaseSupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
