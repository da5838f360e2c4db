/*
 * Builds a centred 44 dp row holding a small progress circle and a line of text. The complete flag
 * records the all-loaded state that XRefreshView reads to block further loads; every other state
 * method clears it, so moving back to ready or loading allows loads again.
 */
package com.melletra.m.widget.refresh.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melletra.m.widget.refresh.SwipeRefreshLayoutManager;

/**
 * Load-more footer row of a list in an XRefreshView: ready, loading, or every page loaded.
 */
public class XRefreshViewFooter extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView textView;
    private boolean complete = false;

    public XRefreshViewFooter(Context context) {
        this(context, null);
    }

    public XRefreshViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The 44 dp height in pixels sets the row height, its minimum height and the circle's
        // margin.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                getResources().getDisplayMetrics());
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setMinimumHeight(height);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LayoutParams barParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 44 dp at density 2 is 88 px, which gives a 22 px gap between circle and text.
        barParams.rightMargin = height / 4;
        addView(progressBar, barParams);

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(0xFF999999);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Every new footer starts with a gray circle in the ready state, not complete.
        setCircleColor(SwipeRefreshLayoutManager.COLOR_GRAY);
        onStateReady();
    }

    /**
     * Colour of the loading circle, by the codes of SwipeRefreshLayoutManager: COLOR_GRAY,
     * COLOR_TOMATO or COLOR_WHITE (any other code is gray).
     */
    public void setCircleColor(int colorType) {
        int color;
        switch (colorType) {
            case SwipeRefreshLayoutManager.COLOR_TOMATO:
                color = 0xFFFF6347;
                break;
            case SwipeRefreshLayoutManager.COLOR_WHITE:
                color = 0xFFFFFFFF;
                break;
            default:
                color = 0xFF999999;
                break;
        }
        // mutate gives this bar its own drawable state, so the tint does not reach other bars that
        // share the drawable.
        progressBar.getIndeterminateDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public boolean isComplete() {
        return complete;
    }

    /** Waiting for the next load. */
    public void onStateReady() {
        complete = false;
        showContent(false, "上拉加载更多");
    }

    public void onStateLoading() {
        complete = false;
        showContent(true, "正在加载...");
    }

    /** Every page is loaded. */
    public void onStateComplete() {
        complete = true;
        showContent(false, "没有更多了");
    }

    /** Blank row between loads. */
    public void onStateHide() {
        complete = false;
        // INVISIBLE keeps the row's height, so the list does not jump while the footer is blank.
        progressBar.setVisibility(INVISIBLE);
        textView.setVisibility(INVISIBLE);
    }

    private void showContent(boolean loading, String text) {
        // GONE removes the circle's space, so the text alone stays centred.
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        textView.setVisibility(VISIBLE);
        textView.setText(text);
    }
}
