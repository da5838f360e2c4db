/*
 * Draws the footer row a paged list shows under its items, switching one progress spinner and one
 * grey label between four states. The constructor builds both children and then applies Normal, so
 * a new footer starts hidden. setState is the one place that changes visibility, text and
 * clickability together. setOnClickListener applies the clickability rule again, so the listener
 * and the state may be set in either order.
 */
package com.melletra.m.framework.refresh.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Footer row of a paged list: loading more, the end of the list, or a network error the user can
 * tap to retry (the tap listener is set by RecyclerViewStateUtils).
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        /** Nothing to show (between loads). */
        Normal,
        /** Every page is loaded. */
        TheEnd,
        /** A page is being loaded. */
        Loading,
        /** The last load failed; tap to retry. */
        NetWorkError
    }

    /**
     * Mirrors the last value given to setState, and getState reads it back.
     */
    private State state = State.Normal;
    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadingFooter(Context context) {
        this(context, null);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The row is 40dp tall on every density. At density 3.0 that is 120 px, and the spinner's
        // right margin below is a quarter of it, 30 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setMinimumHeight(height);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LayoutParams barParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        barParams.rightMargin = height / 4;
        addView(progressBar, barParams);

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(0xFF999999);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Runs only after both children exist, because setState touches them; applying Normal
        // hides the whole row.
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        // Switching on a null state throws NullPointerException after the field above has already
        // been set to null.
        switch (state) {
            case Loading:
                setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
                textView.setText("正在加载...");
                break;
            case TheEnd:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                textView.setText("已经到底了");
                break;
            case NetWorkError:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                textView.setText("网络不给力，点击重试");
                break;
            // Normal lands here: the whole row is gone, so the spinner and label are left as they
            // were.
            default:
                setVisibility(GONE);
                break;
        }
        // Only the error row reacts to taps.
        setClickable(state == State.NetWorkError);
    }

    /**
     * View.setOnClickListener makes a view clickable, so the state rule is applied again right
     * after it; otherwise a footer given a listener while loading or at the end would take taps.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        setClickable(state == State.NetWorkError);
    }
}
