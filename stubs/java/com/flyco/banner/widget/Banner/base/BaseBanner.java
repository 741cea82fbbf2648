// Stand-in for FlycoBanner (com.flyco.banner, not served here): a RelativeLayout holding a ViewPager that
// pages through its source list by itself after startScroll(), with an indicator area at the bottom.
package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {
    /** 自动翻页间隔 (ms) */
    private static final long PERIOD = 5000;

    protected Context mContext;
    /** 数据源 */
    protected List<E> mDatas = new ArrayList<>();
    protected ViewPager mViewPager;
    /** 底部指示器区域 */
    protected LinearLayout mLlIndicators;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mAutoScroll;
    private OnItemClickL mOnItemClickL;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            if (mDatas.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDatas.size());
            }
            scheduleNext();
        }
    };

    /**
     * Here the attributes only reach RelativeLayout, unlike FlycoBanner, which reads its own
     * styled banner attributes from them.
     */
    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLlIndicators = new LinearLayout(context);
        mLlIndicators.setOrientation(LinearLayout.HORIZONTAL);
        mLlIndicators.setGravity(Gravity.CENTER);
        int pad = dp2px(6);
        mLlIndicators.setPadding(pad, pad, pad, pad);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(mLlIndicators, lp);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentIndicator(position);
                // 手动翻页后重新计时
                if (mAutoScroll) {
                    scheduleNext();
                }
            }
        });
    }

    /** 每一页的视图 */
    public abstract View onCreateItemView(int position);

    /** 创建指示器视图 (放入底部区域) */
    public abstract View onCreateIndicator();

    /** 选中页变化时更新指示器 */
    public abstract void setCurrentIndicator(int position);

    @SuppressWarnings("unchecked")
    public T setSource(List<E> list) {
        // This stub turns a null list into an empty one and builds the pager and indicator at
        // once, unlike FlycoBanner, which only stores the list here and builds them in
        // startScroll, which throws IllegalStateException when no source was set.
        mDatas = list == null ? new ArrayList<E>() : list;
        mViewPager.setAdapter(new InnerAdapter());
        mLlIndicators.removeAllViews();
        View indicator = onCreateIndicator();
        if (indicator != null) {
            mLlIndicators.addView(indicator);
        }
        setCurrentIndicator(0);
        return (T) this;
    }

    /** 开始自动翻页 */
    public void startScroll() {
        mAutoScroll = true;
        scheduleNext();
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        mOnItemClickL = onItemClickL;
    }

    /**
     * This stub always waits the fixed five-second PERIOD, unlike FlycoBanner, where setDelay and
     * setPeriod change the timing.
     */
    private void scheduleNext() {
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, PERIOD);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoScroll) {
            scheduleNext();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mScrollTask);
    }

    protected int dp2px(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    private class InnerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = onCreateItemView(position);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickL != null) {
                        mOnItemClickL.onItemClick(position);
                    }
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface OnItemClickL {
        void onItemClick(int position);
    }
}
