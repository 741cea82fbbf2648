/*
 * Shows an order list split across five tabs, each tab a UserOrderFragment built with a different
 * argument, hosted in a ViewPager that the TabLayout mirrors. onCreate looks up the views, sets
 * the toolbar and then wires the pager. Both a tab listener and a page listener write the same
 * currentPage field, which getCurrentPage hands to other code, and onDestroy removes both
 * listeners. The toolbar action item jumps to MainActivity.
 */
package com.welnoto.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.welnoto.R;
import com.welnoto.adapter.MainPagerAdapter;
import com.welnoto.customview.MyActionProvider;
import com.welnoto.fragment.UserOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：付款记录界面
 */
public class PayRecordActivity extends BaseSupportActivity implements MyActionProvider.OnClickListener{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabListener tabListener;
    private PageListener pageListener;
    private MainPagerAdapter pagerAdapter;
    private MyActionProvider myActionProvider;
    /**
     * Index of the visible tab, 0 to 4, kept in step by TabListener and PageListener; it stays 0
     * until a selection event fires.
     */
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_record);
        initView();
        initHeaderView();
        // Must run after initView, because blockViewPager uses tabLayout and viewPager.
        blockViewPager();
    }

    private void initHeaderView() {
        // The back arrow closes the screen and then plays the back transition from the base class.
        initToolbar(R.id.toolbar, R.string.pay_record, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                backActivityAnim(PayRecordActivity.this);
            }
        });
    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tablayout_act_payrecord);
        viewPager = (ViewPager) findViewById(R.id.vpager_act_payrecord);
    }
    
    private void blockViewPager() {
        pageListener = new PageListener();
        tabListener = new TabListener();
        List<String> titles = new ArrayList<String>();
        titles.add("全部");
        titles.add("待付款");
        titles.add("待发货");
        titles.add("待收货");
        titles.add("已完成");
        // The adapter starts with an empty fragment list; fragments are appended through its
        // public fragments field below, and notifyDataSetChanged reports the new count before the
        // pager is attached.
        pagerAdapter = new MainPagerAdapter(new ArrayList<>(), titles, getSupportFragmentManager(), this);
        // Each newInstance argument lines up by index with the title at the same position, e.g. -1
        // goes with 全部 at index 0 and 5 with 已完成 at index 4, so adding a tab means adding to both
        // lists in the same order.
        UserOrderFragment fragment_all = UserOrderFragment.newInstance(-1);
        UserOrderFragment fragment_payed = UserOrderFragment.newInstance(0);
        UserOrderFragment fragment_sended = UserOrderFragment.newInstance(1);
        UserOrderFragment fragment_rece = UserOrderFragment.newInstance(4);
        UserOrderFragment fragment_commented = UserOrderFragment.newInstance(5);
        
        pagerAdapter.fragments.add(fragment_all);
        pagerAdapter.fragments.add(fragment_payed);
        pagerAdapter.fragments.add(fragment_sended);
        pagerAdapter.fragments.add(fragment_rece);
        pagerAdapter.fragments.add(fragment_commented);
        pagerAdapter.notifyDataSetChanged();
        // A limit of 5 keeps every other page alive around the current one, so with five pages
        // none is torn down while swiping.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so it has to come
        // after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(pageListener);
        tabLayout.addOnTabSelectedListener(tabListener);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_commodity, menu);
        final MenuItem menuItem = menu.findItem(R.id.menu_commodity);
        // The action provider comes from the menu resource and is cast without a check; clicks
        // registered under id 0 come back to onClick here.
        myActionProvider = (MyActionProvider) MenuItemCompat.getActionProvider(menuItem);
        myActionProvider.setOnClickListener(0, this);
        return super.onCreateOptionsMenu(menu);
    }

    // 当MenuItem显示出来的时候，更新图标：
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // myActionProvider is only assigned in onCreateOptionsMenu, so this depends on the menu
        // being created before the window gets focus.
        myActionProvider.setIcon(R.mipmap.letdb_ic_home_normal);
    }

    @Override
    public void onClick(int what) {
        // 0 is the id registered with setOnClickListener in onCreateOptionsMenu; any other id is
        // ignored.
        if (what == 0) {
            jumpTo(MainActivity.class, true);
            startActivityAnim(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The listeners are removed so the pager and tab layout stop calling back into the
        // finished activity.
        super.onDestroy();
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        if (tabLayout != null) {
            tabLayout.removeOnTabSelectedListener(tabListener);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Reselecting the current tab also writes its position, so currentPage matches the tab even
     * when no page change event fired.
     */
    class TabListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            currentPage = tab.getPosition();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            currentPage = tab.getPosition();
        }
    }

    /**
     * Only onPageSelected does anything here; swipes reach currentPage through this listener and
     * tab taps through TabListener, and both give the same index for the same page.
     */
    class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
