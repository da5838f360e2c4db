/*
 * Sizes a vertical list to its content by fetching, binding and measuring every adapter item
 * through the recycler inside onMeasure. It takes the widest row and the sum of the row heights,
 * adds the padding, then fits both totals to the parent's measure specs. The constructor turns
 * auto-measure off so that RecyclerView calls this override. A shared two-slot array carries each
 * row's size from the helper back to the loop.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical LinearLayoutManager whose RecyclerView wraps its content: the height is the sum of
 * the row heights (capped by the parent's limit), so a short list takes only the room it needs.
 */
public class WrappingLinearLayoutManager extends LinearLayoutManager {

    /**
     * Scratch pair reused for every row: measureScrapChild writes the row's width plus its left
     * and right margins into slot 0 and its height plus its top and bottom margins into slot 1.
     * onMeasure reads both slots before the next row overwrites them.
     */
    private final int[] mMeasuredDimension = new int[2];

    public WrappingLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
        // With auto-measure off, RecyclerView hands measuring to the onMeasure override below
        // instead of running its own layout-based pass.
        setAutoMeasureEnabled(false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        // Every item is fetched, bound and measured on each pass. Example: three 40px rows with
        // 8px top and bottom padding give 136; an AT_MOST spec of 100 cuts that to 100, and
        // UNSPECIFIED keeps 136. With no items, only the padding remains.
        int count = state.getItemCount();
        for (int i = 0; i < count; i++) {
            measureScrapChild(recycler, i, widthSpec, mMeasuredDimension);
            width = Math.max(width, mMeasuredDimension[0]);
            height += mMeasuredDimension[1];
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();

        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == View.MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == View.MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                   int[] measuredDimension) {
        View view = recycler.getViewForPosition(position);
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        int childWidthSpec = getChildMeasureSpec(View.MeasureSpec.getSize(widthSpec),
                View.MeasureSpec.getMode(widthSpec), getPaddingLeft() + getPaddingRight(),
                p.width, canScrollHorizontally());
        // Heights of MATCH_PARENT and WRAP_CONTENT are both negative, so those rows measure
        // unbounded; only a fixed positive height is forced exactly.
        int childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (p.height > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(p.height, View.MeasureSpec.EXACTLY);
        }
        view.measure(childWidthSpec, childHeightSpec);
        measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
        measuredDimension[1] = view.getMeasuredHeight() + p.topMargin + p.bottomMargin;
        // Hands the measured view back to the recycler pool so the later layout pass can reuse it.
        recycler.recycleView(view);
    }
}
