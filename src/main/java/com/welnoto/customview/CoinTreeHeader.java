/*
 * A pull-to-refresh header for PtrFrameLayout that shows one image and sizes it with the pull. The
 * image grows as the pull nears the refresh offset, a frame animation plays while the refresh
 * runs, and the still image returns when the refresh ends or resets. The framework calls the
 * PtrUIHandler methods, and they share the image view, the recorded margin and the one animation
 * drawable. Every branch that changes layout params applies marginPx equally on all four sides.
 */
package com.welnoto.customview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welnoto.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.math.BigDecimal;

/**
 * PtrFrameLayout 框架的刷新头
 */
public class CoinTreeHeader extends FrameLayout implements PtrUIHandler {

    private Context context;
    private int marginPx = 0;

    private AnimationDrawable mAnimationDrawable;
    private ImageView ivHeader;

    /**
     * The one- and two-argument constructors both chain here, so context is set before
     * initialAnima reads it.
     */
    public CoinTreeHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initialAnima();
    }

    public CoinTreeHeader(Context context) {
        this(context, null, 0);
        this.context = context;
    }

    public CoinTreeHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * Must run before any PtrUIHandler callback, since all of them use ivHeader, marginPx or
     * mAnimationDrawable.
     */
    private void initialAnima() {
        // With attachToRoot true, the inflated image is a child of this FrameLayout, which is why
        // its params can be cast to FrameLayout.LayoutParams below.
        LayoutInflater.from(getContext()).inflate(R.layout.coin_tree_header_layout, this,true);
        ivHeader = (ImageView) findViewById(R.id.iv_pull_refresh_header);
        // The layout's bottom margin becomes the margin on every side later, and also the pull
        // distance that is ignored before scaling starts.
        marginPx = ((FrameLayout.LayoutParams) ivHeader.getLayoutParams()).bottomMargin;
        // Loaded once and reused by every refresh cycle.
        mAnimationDrawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.pull_refresh_header_anima);
    }

    private void startAnimation(){
        ivHeader.setImageDrawable(mAnimationDrawable);
        mAnimationDrawable.start();
    }

    /**
     * Clearing the image leaves the view empty until a caller sets the still image again, as
     * onUIReset does.
     */
    private void stopAnimation(){
        mAnimationDrawable.stop();
        ivHeader.setImageDrawable(null);
    }


    /**
     * Pull-down icon images. Every idle, complete or pull state in this class shows resIds[0].
     */
    private int[] resIds = new int[]{R.mipmap.pull_down_icon_01, R.mipmap.pull_down_icon_02, R.mipmap.pull_down_icon_03,
            R.mipmap.pull_down_icon_04, R.mipmap.pull_down_icon_05, R.mipmap.pull_down_icon_06,
            R.mipmap.pull_down_icon_07, R.mipmap.pull_down_icon_08, R.mipmap.pull_down_icon_09,
            R.mipmap.pull_down_icon_10, R.mipmap.pull_down_icon_11, R.mipmap.pull_down_icon_12,
            R.mipmap.pull_down_icon_13, R.mipmap.pull_down_icon_14, R.mipmap.pull_down_icon_15,
            R.mipmap.pull_down_icon_16, R.mipmap.pull_down_icon_17, R.mipmap.pull_down_icon_18,
            R.mipmap.pull_down_icon_19, R.mipmap.pull_down_icon_20, R.mipmap.pull_down_icon_21,
            R.mipmap.pull_down_icon_22, R.mipmap.pull_down_icon_23, R.mipmap.pull_down_icon_24,
            R.mipmap.pull_down_icon_25, R.mipmap.pull_down_icon_26, R.mipmap.pull_down_icon_27,
            R.mipmap.pull_down_icon_28, R.mipmap.pull_down_icon_29, R.mipmap.pull_down_icon_30,
            R.mipmap.pull_down_icon_31, R.mipmap.pull_down_icon_32};

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Besides stopping the animation, this restores wrap-content size so the view drops any
        // width and height set by onUIPositionChange.
        stopAnimation();
        ivHeader.setImageDrawable(ContextCompat.getDrawable(context,resIds[0]));
        FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        rl.setMargins(marginPx, marginPx, marginPx, marginPx);
        ivHeader.setLayoutParams(rl);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        Log.i("TAGK", "CoinTreeHeader.onUIRefreshBegin");
        startAnimation();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Only the animation is stopped here. The layout params from the pull are kept until the
        // next reset or position change.
        mAnimationDrawable.stop();
        ivHeader.setImageDrawable(ContextCompat.getDrawable(context,resIds[0]));
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // The scale is the pull distance past the margin divided by the refresh offset. With
        // offset 200, margin 20 and position 120, currentY is 100 and the scale is 0.5.
        int offsetToRefresh = frame.getOffsetToRefresh();
        int currentPos = ptrIndicator.getCurrentPosY();
        int currentY = currentPos - marginPx;
        currentY = currentY < 0 ? 0 : currentY;  //最小限制在margin处
        // If offsetToRefresh is 0, this float division gives Infinity or NaN. Neither satisfies <=
        // 1.0f, so the else branch restores the full size.
        float scaleOfLayout = currentY * 1.0f / offsetToRefresh;
        Log.i("TAGK", "scaleOfLayout="+scaleOfLayout);
        if(scaleOfLayout<=1.0f) {
            // While loading, the running animation is left in place and only the size is reset.
            if (status != PtrFrameLayout.PTR_STATUS_LOADING) {
                Drawable drawable = getResources().getDrawable(resIds[0]);
                // From API 23 the view's layout size is scaled. Older versions wrap the image in a
                // ScaleDrawable instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ivHeader.setImageDrawable(drawable);
                    //获取原始大小，保留一份
                    Rect rect = drawable.copyBounds();
                    // Reads the bounds the drawable has after it is set on the view. Scaling
                    // happens against that size.
                    int drawableHeight = rect.height();
                    int drawableWidth= rect.width();
                    BigDecimal scaleDecimal = BigDecimal.valueOf(scaleOfLayout);//缩放的比例
                    BigDecimal widthDecimal = BigDecimal.valueOf(drawableWidth);
                    BigDecimal heightDecimal = BigDecimal.valueOf(drawableHeight);
                    // intValue truncates, so a scale of 0.5 on a width of 101 gives 50. A scale of
                    // 0 gives a 0×0 view.
                    int scaleWidth = scaleDecimal.multiply(widthDecimal).intValue();//这样就获取了当前的宽
                    int scaleHeight = scaleDecimal.multiply(heightDecimal).intValue();//同理
                    FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(scaleWidth, scaleHeight, Gravity.CENTER);
                    rl.setMargins(marginPx, marginPx, marginPx, marginPx);
                    ivHeader.setLayoutParams(rl);
                } else {
                    int min_level = 10;//缩放
                    // A larger pull gives a larger scaleSize and so a smaller shrink fraction. A
                    // scale of 0.25 gives ceil(2.5) = 3, so the fraction is (10 − 3) / 10 = 0.7. A
                    // scale of 1 gives a fraction of 0, which means no shrink.
                    int scaleSize = (int) Math.ceil(min_level * scaleOfLayout);//缩小百分比
                    ScaleDrawable sd = new ScaleDrawable(drawable, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, (float) (min_level - scaleSize) / min_level, (float) (min_level - scaleSize) / min_level);
                    Log.i("TAGK", "sd===="+sd);
                    ivHeader.setImageDrawable(sd);
                    // setImageDrawable gives the drawable the image view's own level (0 by default),
                    // at which a ScaleDrawable draws nothing, so the level is set on the view.
                    ivHeader.setImageLevel(100);//图片源可以有层级（对应在xml的item），但是要想显示级别，就需要设置level，而不是selector
                    ivHeader.setAdjustViewBounds(true);//防止拉伸失真
                }
            } else {
                FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                rl.setMargins(marginPx, marginPx, marginPx, marginPx);
                ivHeader.setLayoutParams(rl);
            }
        }else{
            // Past the refresh offset the image stays at its natural size. The still image is set
            // only when not loading, so a running animation is not replaced.
            FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            rl.setMargins(marginPx, marginPx, marginPx, marginPx);
            ivHeader.setLayoutParams(rl);
            if(status!=PtrFrameLayout.PTR_STATUS_LOADING) {
            ivHeader.setImageDrawable(ContextCompat.getDrawable(context,resIds[0]));
            }
        }
    }
}
