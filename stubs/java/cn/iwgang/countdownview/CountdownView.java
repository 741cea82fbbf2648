// Stand-in for CountdownView (cn.iwgang.countdownview, not served here): a text view that counts down
// from start(millis) and shows the time left as HH:mm:ss, ticking every second until 00:00:00.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * This stub shows the time through setText as a TextView, whereas the library's CountdownView is a
 * View that draws its time fields itself.
 */
public class CountdownView extends TextView {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** 结束时刻 (elapsedRealtime) */
    private long mEndTime;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = mEndTime - SystemClock.elapsedRealtime();
            show(left);
            if (left > 0) {
                // 对齐到下一个整秒
                long delay = left % 1000;
                mHandler.postDelayed(this, delay == 0 ? 1000 : delay);
            }
        }
    };

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        show(0);
    }

    /** 开始倒计时 */
    public void start(long millis) {
        mHandler.removeCallbacks(mTick);
        mEndTime = SystemClock.elapsedRealtime() + millis;
        mTick.run();
    }

    private void show(long millis) {
        long seconds = millis <= 0 ? 0 : (millis + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d",
                seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mTick);
    }
}
