/*
 * Hosts four bottom-tab pages (home, hot, category, user) in one FrameLayout. It switches between
 * them by hiding every tagged fragment and then showing, or adding, the one for the checked radio
 * button. Tab changes reach switchFragment through the radio group's listener, and the buttons'
 * checked state is what getShowFragmentPosition reads back as the current tab. Fragments are
 * looked up by fixed tags, so after recreation onRestoreInstanceState can find them again and
 * re-hide the unchecked ones. showedPos and kindBeans are state that other code sets and reads
 * through the public setters and getter. A new intent closes the other tracked activities and
 * selects a tab.
 */
package com.welnoto.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnoto.R;
import com.welnoto.app.MyApp;
import com.welnoto.bean.MainDataBean;
import com.welnoto.customview.NestRadioGroup;
import com.welnoto.fragment.BaseLazyMainFragment;
import com.welnoto.fragment.HotRecommendFragment;
import com.welnoto.fragment.NewHomePageFragment;
import com.welnoto.fragment.ParentCategoryFragment;
import com.welnoto.fragment.UserInfoFragment;

import java.util.List;

public class MainActivity extends BaseSupportActivity implements
        BaseLazyMainFragment.OnBackToFirstListener {
    private static final long WAIT_TIME = 2000L;
    private long TOUCH_TIME = 0;
    private FragmentManager fm;

    @BindView(R.id.ll_main_act_parent)
    LinearLayout llParent;

    private FragmentTransaction ft;
    /**
     * Not bound by ButterKnife; initRadioButton assigns it and rBtnMain, so both are null until
     * onCreate reaches that call.
     */
    NestRadioGroup radioGroup;
    RadioButton rBtnMain;

    @BindView(R.id.rbtn_main_act_hot)
    RadioButton rbtnHot;
    @BindView(R.id.rbtn_main_act_category)
    RadioButton rBtnCategory;
    @BindView(R.id.rbtn_main_act_user)
    RadioButton rBtnUser;


    // tag 跟positon,fragment无关而改变
    private static String fragment1Tag = "fragment1Tag";
    private static String fragment2Tag = "fragment2Tag";
    private static String fragment3Tag = "fragment3Tag";
    private static String fragment4Tag = "fragment4Tag";
    /*
     * 记录当前显示的是第几页，数值相当于ViewPager的position 非1/2/3/4，与tag相关，与fragment无关
     */
    private int showedPos;
    /**
     * Keeps the caller's list reference as given; getKindBeans hands back that same list, or null
     * before setKindBeans is called.
     */
    private List<MainDataBean.MainKindBean> kindBeans;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initFragments();
        initRadioButton();

        // On a fresh start showedPos is still 0 here, and the home tab is shown by calling
        // switchFragment directly rather than through the radio group listener.
        switchFragment(R.id.rbtn_main_act_main, showedPos);

    }

    private void initFragments() {

        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();

    }

    private void initRadioButton() {
        radioGroup = (NestRadioGroup) this.findViewById(R.id.rgroup_main_buttom);
        rBtnMain = (RadioButton) this.findViewById(R.id.rbtn_main_act_main);
        rbtnHot = (RadioButton) this.findViewById(R.id.rbtn_main_act_hot);
        rBtnCategory = (RadioButton) this.findViewById(R.id.rbtn_main_act_category);
        rBtnUser = (RadioButton) this.findViewById(R.id.rbtn_main_act_user);

        // Any checked change the group reports lands here, and it passes the field so the category
        // page gets the position that setShowedPos stored last.
        radioGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                /*
                 * showedPos属于主页碎片的数值，其他碎片切换时不改变该数值
                 */
                switchFragment(checkedId, showedPos);

            }
        });

    }


    /**
     * Builds one transaction that hides all four tabs found by tag and then shows the chosen one,
     * adding it on first use. An unknown id leaves every tab hidden. Because the hide comes before
     * the show for the same fragment, re-selecting the current tab still ends with it shown. The
     * parameter showedPos shadows the field, and fm and ft here are fresh locals, not the fields.
     */
    public void switchFragment(int checkedId, int showedPos) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment homePageFragment = fm.findFragmentByTag(fragment1Tag);
        Fragment hotRecommendFragment = fm.findFragmentByTag(fragment2Tag);
        Fragment categoryFragment = fm.findFragmentByTag(fragment3Tag);
        Fragment userInfoFragment = fm.findFragmentByTag(fragment4Tag);

        if (homePageFragment != null) {
            ft.hide(homePageFragment);
        }
        if (hotRecommendFragment != null) {
            ft.hide(hotRecommendFragment);
        }
        if (categoryFragment != null) {
            ft.hide(categoryFragment);
        }
        if (userInfoFragment != null) {
            ft.hide(userInfoFragment);
        }

        switch (checkedId) {
            case R.id.rbtn_main_act_main:
                if (homePageFragment == null) {
                    homePageFragment = new NewHomePageFragment();
                    ft.add(R.id.fl_main_content, homePageFragment, fragment1Tag);
                    // Each first-time add goes on the back stack, so the stack gains one entry per
                    // tab opened, at most four.
                    ft.addToBackStack(null);
                } else {
                    ft.show(homePageFragment);
                }
                break;
            case R.id.rbtn_main_act_hot:
                if (hotRecommendFragment == null) {
                    hotRecommendFragment = new HotRecommendFragment();
                    ft.add(R.id.fl_main_content, hotRecommendFragment, fragment2Tag);
                    ft.addToBackStack(null);
                } else {
                    ft.show(hotRecommendFragment);
                }
                break;
            case R.id.rbtn_main_act_category:
                if (categoryFragment == null) {
                    // Only the category fragment takes the page position. It is passed at creation
                    // and pushed again through setShowedPos each time the tab is re-shown; for
                    // example, a stored 2 reaches an existing fragment as setShowedPos(2).
                    categoryFragment = ParentCategoryFragment.newInstance(showedPos);
                    ft.add(R.id.fl_main_content, categoryFragment, fragment3Tag);
                    ft.addToBackStack(null);
                } else {
                    ((ParentCategoryFragment) categoryFragment).setShowedPos(showedPos);
                    ft.show(categoryFragment);
                }
                break;
            case R.id.rbtn_main_act_user:
                if (userInfoFragment == null) {
                    userInfoFragment = new UserInfoFragment();
                    ft.add(R.id.fl_main_content, userInfoFragment, fragment4Tag);
                    ft.addToBackStack(null);
                } else {
                    ft.show(userInfoFragment);
                }
                break;
            default:
                break;
        }

        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, though the change may then be missing from that saved state.
        ft.commitAllowingStateLoss();

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Walks the group's children, accepting either a bare RadioButton or a FrameLayout whose
        // first child is cast to one. It hides the fragment of every unchecked tab so that only
        // the checked tab's page is visible after the fragments are restored. One small
        // transaction is committed per tab.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton mTab = null;
            View view = radioGroup.getChildAt(i);
            if (view instanceof RadioButton) {
                mTab = (RadioButton) view;
            } else if (view instanceof FrameLayout && ((FrameLayout) view).getChildCount() > 0) {
                mTab = (RadioButton) ((FrameLayout) view).getChildAt(0);
            }

            if (mTab != null) {
                FragmentManager fm = getSupportFragmentManager();

                Fragment fragment = null;

                FragmentTransaction ft = fm.beginTransaction();

                if (mTab.getId() == R.id.rbtn_main_act_main) {
                    fragment = fm.findFragmentByTag(fragment1Tag);
                } else if (mTab.getId() == R.id.rbtn_main_act_hot) {
                    fragment = fm.findFragmentByTag(fragment2Tag);
                } else if (mTab.getId() == R.id.rbtn_main_act_category) {
                    fragment = fm.findFragmentByTag(fragment3Tag);
                } else if (mTab.getId() == R.id.rbtn_main_act_user) {
                    fragment = fm.findFragmentByTag(fragment4Tag);
                }

                if (fragment != null && mTab != null && !mTab.isChecked()) {
                    ft.hide(fragment);
                }

                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finishOtherActivity();
        // A missing extra gives 0, which selects the home tab.
        int pos = intent.getIntExtra("main_activity_tag_position", 0);
        showPositionFragment(pos);
    }

    private void finishOtherActivity() {
        // Finishes every tracked activity that is not a MainActivity, leaving only the tab host.
        for (Activity act : MyApp.activties) {
            if (!(act instanceof MainActivity)) {
                act.finish();
            }
        }
    }

    /*
     * 重写fragment的回退键显示第一个碎片
     */
    @Override
    public void onBackToFirstFragment() {
        // Back on the home tab closes this activity and every other tracked one. From any other
        // tab it only moves the checked state to the home button.
        if (rBtnMain.isChecked()) {
            this.finish();
            if (MyApp.activties.size() > 0) {
                for (Activity act : MyApp.activties) {
                    act.finish();
                }
            }
        } else {
            rBtnMain.setChecked(true);
            rBtnCategory.setChecked(false);
            rbtnHot.setChecked(false);
            rBtnUser.setChecked(false);
        }
    }


    public int getShowFragmentPosition() {
        // Maps the checked button to 0 home, 1 hot, 2 category and 3 user, the same numbers
        // showPositionFragment accepts. If no button is checked, the result stays 0.
        int pos = 0;
        if (rBtnMain.isChecked()) {
            pos = 0;
        } else if (rbtnHot.isChecked()) {
            pos = 1;
        } else if (rBtnCategory.isChecked()) {
            pos = 2;
        } else if (rBtnUser.isChecked()) {
            pos = 3;
        }
        return pos;
    }

    /**
     * fragment回到前一个页面直接解决。
     */
    public void showPositionFragment(int position) {
        // Checks exactly one button and unchecks the rest. Any value outside 0 to 3, such as -1 or
        // 7, is treated like 0 and selects home.
        if (position == 0) {
            rBtnMain.setChecked(true);
            rBtnCategory.setChecked(false);
            rbtnHot.setChecked(false);
            rBtnUser.setChecked(false);
        } else if (position == 1) {
            rBtnMain.setChecked(false);
            rBtnCategory.setChecked(false);
            rbtnHot.setChecked(true);
            rBtnUser.setChecked(false);
        } else if (position == 2) {
            rBtnMain.setChecked(false);
            rBtnCategory.setChecked(true);
            rbtnHot.setChecked(false);
            rBtnUser.setChecked(false);
        } else if (position == 3) {
            rBtnMain.setChecked(false);
            rBtnCategory.setChecked(false);
            rbtnHot.setChecked(false);
            rBtnUser.setChecked(true);
        } else {
            rBtnMain.setChecked(true);
            rBtnCategory.setChecked(false);
            rbtnHot.setChecked(false);
            rBtnUser.setChecked(false);
        }
    }

    /**
     * Only stored here; it takes effect the next time the category tab is switched to through the
     * radio group listener.
     */
    public void setShowedPos(int pos) {
        this.showedPos = pos;

    }


    public void setKindBeans(List<MainDataBean.MainKindBean> kindBeans) {
        this.kindBeans = kindBeans;
    }

    public List<MainDataBean.MainKindBean> getKindBeans() {
        return kindBeans;
    }

    /*
     * 点击软键盘时，点击键盘之外的布局，键盘隐藏
     */

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only the down event is tested, so moving or lifting the finger outside the field does
        // not trigger another hide. The event is always passed on, so the touched view still
        // receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isHideInput(view, ev)) {
                hideSoftInput(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only when the focused view is an EditText and the touch lies outside its bounds in the
     * window. With the field at left 20, top 100, width 300 and height 50, right is 320 and bottom
     * 150: a touch at (200, 120) gives false and one at (200, 400) gives true. The comparisons are
     * strict, so a touch exactly on an edge counts as outside.
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top
                    && ev.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * 多种隐藏软件盘方法的其中一种
     * @param token
     */
    private void hideSoftInput(IBinder token) {
        // Without a window token there is nothing to hide from. HIDE_NOT_ALWAYS leaves open a
        // keyboard that was shown with SHOW_FORCED.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
