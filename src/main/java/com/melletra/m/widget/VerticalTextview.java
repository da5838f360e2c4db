package com.melletra.m.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * One-line text ticker: shows the texts of a list one after another, each new line sliding in from
 * below while the old one slides out at the top. A tap reports the index of the line shown.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /** Receives the index (in the list given to setTextList) of the tapped line. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            // A single line stays as it is.
            if (textList.size() > 1) {
                currentId = (currentId + 1) % textList.size();
                setText(textList.get(currentId));
            }
            handler.postDelayed(this, stillTime);
        }
    };

    private Context mContext;
    private float mTextSize = 15;
    private int mPadding = 0;
    private int textColor = 0xFF000000;
    private long stillTime = 3000;
    private long animTime = 300;
    private ArrayList<String> textList = new ArrayList<String>();
    private int currentId = -1;
    private boolean scrolling = false;
    private OnItemClickListener itemClickListener;

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Text size (sp), padding (px) and color of the lines.
     */
    public void setText(float textSize, int padding, int textColor) {
        mTextSize = textSize;
        mPadding = padding;
        this.textColor = textColor;
        for (int i = 0; i < getChildCount(); i++) {
            styleLine((TextView) getChildAt(i));
        }
    }

    private void styleLine(TextView t) {
        t.setPadding(mPadding, mPadding, mPadding, mPadding);
        t.setTextColor(textColor);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
    }

    /** Time each line stays before the next one comes in, in ms. */
    public void setTextStillTime(long time) {
        stillTime = time;
    }

    /** Duration of the slide in and slide out, in ms. */
    public void setAnimTime(long animDuration) {
        animTime = animDuration;
        if (getChildCount() == 0) {
            setFactory(this);
        }
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private AnimationSet slide(float fromY, float toY) {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translate = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, fromY, TranslateAnimation.RELATIVE_TO_SELF, toY);
        set.addAnimation(translate);
        set.setDuration(animTime);
        return set;
    }

    /**
     * Replaces the texts and shows the first one.
     */
    public void setTextList(ArrayList<String> titles) {
        if (getChildCount() == 0) {
            setFactory(this);
        }
        textList.clear();
        if (titles != null) {
            textList.addAll(titles);
        }
        currentId = -1;
        if (textList.size() > 0) {
            currentId = 0;
            setCurrentText(textList.get(0));
        } else {
            setCurrentText("");
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** Starts (or restarts) moving to the next line every stillTime ms. */
    public void startAutoScroll() {
        handler.removeCallbacks(nextRunnable);
        scrolling = true;
        handler.postDelayed(nextRunnable, stillTime);
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(nextRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrolling) {
            startAutoScroll();
        }
    }

    @Override
    public View makeView() {
        TextView t = new TextView(mContext);
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        styleLine(t);
        t.setClickable(true);
        t.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && textList.size() > 0 && currentId != -1) {
                    itemClickListener.onItemClick(currentId % textList.size());
                }
            }
        });
        return t;
    }
}
