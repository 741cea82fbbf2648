/*
 * Shows the registration-success screen. It inflates the layout, binds the back-home text's click
 * handler, and sets a toolbar whose back action finishes the activity.
 */
package com.welnoto.ui;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnoto.R;

public class RegistSucceedActivity extends BaseSupportActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_succeed);
        // Binding must follow setContentView, because the binding searches the window's decor
        // view.
        ButterKnife.bind(this);
        initHeaderView();
    }

    private void initHeaderView() {
        initToolbar(R.id.toolbar, R.string.regist_account, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.tv_registsucceed_act_backhome)
    public void backHomePage(View view){
        // Sends the user to MainActivity through the base class's jumpTo.
        jumpTo(MainActivity.class,true);
    }
}
