/*
 * Shows notes as single-line TextViews inside a ViewFlipper that slide upward one at a time.
 * setNotes rebuilds the children, colors each note and wires its click to the listener with the
 * note's index. start then shows the first note and may begin flipping. Colors are read while
 * items are built, so setPreColor and setPostColor only affect notes set afterwards.
 */
package com.welnoto.customview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welnoto.bean.MainDataBean;

import java.util.List;

/**
 * 上下滚动的消息条：每条消息一个 TextView，按间隔自下而上轮换。
 * 消息里第一个冒号之前的部分用 preColor，其余部分用 postColor。
 */
public class MarqueeView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    private static final int INTERVAL = 3000;
    /**
     * Duration in milliseconds of each slide animation; it is shorter than INTERVAL, so a slide
     * ends before the next flip.
     */
    private static final int ANIM_DURATION = 500;

    private int preColor = Color.BLACK;
    private int postColor = Color.BLACK;
    private boolean autoStart = false;
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
    }

    public void setPreColor(int preColor) {
        this.preColor = preColor;
    }

    public void setPostColor(int postColor) {
        this.postColor = postColor;
    }

    /** 为 true 时 start() 在多于一条消息时自动开始轮换。 */
    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** 用新的消息替换当前所有条目。 */
    public void setNotes(List<MainDataBean.Note> notes) {
        // Clearing first keeps repeated calls from appending to the previous notes.
        removeAllViews();
        clearAnimation();
        for (int i = 0; i < notes.size(); i++) {
            // The copied index lets the click listener report this note's position in the list.
            final int position = i;
            final TextView textView = createItemView(notes.get(i).getContent());
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, textView);
                    }
                }
            });
            addView(textView);
        }
    }

    /** 显示第一条消息，多于一条且 autoStart 时开始轮换。 */
    public void start() {
        if (getChildCount() == 0) {
            return;
        }
        setDisplayedChild(0);
        // With a single note no animations or flipping are set up, so it stays still.
        if (getChildCount() > 1) {
            // Fractions are of the item's own height: the new note rises from one height below,
            // and the old one leaves to one height above.
            setInAnimation(createAnimation(1f, 0f));
            setOutAnimation(createAnimation(0f, -1f));
            if (autoStart) {
                startFlipping();
            }
        }
    }

    private Animation createAnimation(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    private TextView createItemView(String content) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        String text = content == null ? "" : content;
        SpannableString spannable = new SpannableString(text);
        // Both the full-width and the ASCII colon are searched, and whichever comes first marks
        // the split.
        int split = text.indexOf('：');
        int asciiSplit = text.indexOf(':');
        if (asciiSplit >= 0 && (split < 0 || asciiSplit < split)) {
            split = asciiSplit;
        }
        // A colon at index 0, or no colon, leaves split at most 0, so the whole text takes
        // postColor. For "Tip:hi", split is 3: "Tip:" (0 to 4, colon included) takes preColor and
        // "hi" takes postColor.
        if (split > 0) {
            spannable.setSpan(new ForegroundColorSpan(preColor), 0, split + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(postColor), split + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannable.setSpan(new ForegroundColorSpan(postColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        return textView;
    }
}
