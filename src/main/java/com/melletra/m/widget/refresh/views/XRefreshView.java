/*
 * Wraps one content view under a header that a negative top margin hides above it. On the first
 * move past the touch slop, interception decides whether the gesture becomes a pull (content at
 * its top) or a push (content at its bottom, when load-more is by push); onTouchEvent then moves
 * the header or shifts the content by half the finger travel. Releasing past the header height
 * starts a refresh or a load-more, and the refreshing and loadingMore flags block new drags until
 * the owner calls stopRefresh or stopLoadMore. A RecyclerView content can also start load-more
 * from its scroll listener, and its adapter footer mirrors the load state.
 */
package com.melletra.m.widget.refresh.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melletra.m.tools.ViewUtil;
import com.melletra.m.widget.refresh.recyclerview.BaseRecyclerAdapter;

/**
 * Pull-to-refresh container around one content view (its XML child). Pulling the content down
 * from its top past the header's height and releasing calls onRefresh; the owner ends it with
 * stopRefresh. With setPullLoadEnable(true) reaching the end calls onLoadMore: for a RecyclerView
 * with a BaseRecyclerAdapter footer this happens as soon as the last row shows (auto load-more),
 * otherwise by pushing the content up from its bottom. The owner ends it with stopLoadMore.
 */
public class XRefreshView extends LinearLayout {

    /**
     * Finger travel is halved before it moves anything, so the 50 dp release threshold needs about
     * 100 dp of finger travel.
     */
    private static final float DRAG_RATE = 0.5f;

    /** Refresh and load-more callbacks; override the ones needed. */
    public static class SimpleXRefreshListener {
        public void onRefresh() {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }

    private final LinearLayout headerView;
    private final ProgressBar headerProgress;
    private final TextView headerText;
    /**
     * Header height in pixels, also the release threshold for both a pull and a push.
     */
    private final int headerHeight;
    /**
     * Bottom margin in pixels from setHeaderViewMarginBottom; setHeaderOffset subtracts it too, so
     * a hidden header stays fully out of sight.
     */
    private int headerMarginBottom = 0;
    private View content;

    private SimpleXRefreshListener listener;
    private int pinnedTime = 1000;
    private boolean pullLoadEnable = false;
    private boolean autoLoadMore = true;
    private boolean moveForHorizontal = false;

    /**
     * Set only by startRefresh and cleared only by stopRefresh; while set, canStartDrag refuses
     * every drag and startLoadMore refuses to load.
     */
    private boolean refreshing = false;
    /**
     * Set only by startLoadMore and cleared only by stopLoadMore; while set, canStartDrag refuses
     * every drag and repeat load-mores are ignored.
     */
    private boolean loadingMore = false;

    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * At most one of pulling and pushing is set; checkDragStart sets it, and it is cleared on up
     * or cancel and at the next intercepted down.
     */
    private boolean pulling;
    private boolean pushing;
    /** The current gesture went sideways (with moveForHorizontal): leave it to the children. */
    private boolean horizontalGesture;
    /**
     * Scaled travel since the drag began (downY is reset at that point), positive downwards; the
     * same value drives the header offset and the release test.
     */
    private int dragDistance;

    /**
     * Posted by stopRefresh and run at once when a pull is dropped; startRefresh and
     * onDetachedFromWindow remove it, so a pending collapse cannot close a newly started refresh.
     */
    private final Runnable collapseHeader = new Runnable() {
        @Override
        public void run() {
            setHeaderOffset(0);
            headerText.setText("下拉刷新");
        }
    };

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = dp(context, 50);

        headerView = new LinearLayout(context);
        headerView.setOrientation(HORIZONTAL);
        headerView.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LayoutParams barParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        barParams.rightMargin = dp(context, 8);
        headerView.addView(headerProgress, barParams);
        headerText = new TextView(context);
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        headerText.setTextColor(0xFF999999);
        headerText.setText("下拉刷新");
        headerView.addView(headerText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        headerProgress.setVisibility(GONE);
        // The header is added in the constructor, before inflation appends the XML children, so it
        // is child 0 and the content becomes child 1.
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        // Offset 0 gives a top margin of -headerHeight, which puts the header just above the
        // visible area.
        setHeaderOffset(0);
    }

    private static int dp(Context context, int dp) {
        // The cast truncates: 50 dp at density 1.5 gives 75 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 is the header, hidden above the content by a negative margin.
        content = getChildCount() > 1 ? getChildAt(1) : null;
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // dy > 0 means the list moved towards its end; startLoadMore still applies its
                    // own guards (pullLoadEnable, busy, all loaded).
                    if (dy > 0 && autoLoadMore && isAtEnd(recyclerView)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    /** Whether the RecyclerView shows its last row. */
    private static boolean isAtEnd(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Only a LinearLayoutManager (GridLayoutManager included) can answer; an empty adapter
        // never counts as at the end, so an empty list never auto-loads.
        if (!(manager instanceof LinearLayoutManager) || adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        // With 20 items, a last visible position of 19 meets 20 - 1 and counts as the end.
        return ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
    }

    /** The footer of the content's BaseRecyclerAdapter, if it has one. */
    private XRefreshViewFooter getFooter() {
        // The footer is looked up on every call, so a later swap of the adapter is picked up.
        if (content instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) content).getAdapter();
            if (adapter instanceof BaseRecyclerAdapter) {
                View footer = ((BaseRecyclerAdapter) adapter).getCustomLoadMoreView();
                if (footer instanceof XRefreshViewFooter) {
                    return (XRefreshViewFooter) footer;
                }
            }
        }
        return null;
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    /** How long (ms) the header stays after stopRefresh before it closes. */
    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /** For a RecyclerView: load as soon as the last row shows (true) or only on a push (false). */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** Leaves sideways gestures (pagers, banners in the content) to the children. */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    /** Space (dp) between the header and the content while the header shows. */
    public void setHeaderViewMarginBottom(Context context, int marginDp) {
        headerMarginBottom = dp(context, marginDp);
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.bottomMargin = headerMarginBottom;
        headerView.setLayoutParams(params);
        // Re-applies the offset with the new margin, so an open refresh header keeps its gap and a
        // hidden header stays hidden.
        setHeaderOffset(refreshing ? headerHeight + headerMarginBottom : 0);
    }

    /** Shows the header pulled down by offset pixels (0 = hidden). */
    private void setHeaderOffset(int offset) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        // With headerHeight 150 and margin 0: offset 0 gives -150 (hidden), offset 150 gives 0
        // (fully shown), and offset 200 gives 50, leaving a gap above the header.
        params.topMargin = offset - headerHeight - headerMarginBottom;
        headerView.setLayoutParams(params);
    }

    /** Ends a refresh: the header says so for the pinned time, then closes. */
    public void stopRefresh() {
        // A second call finds refreshing false and returns, so it neither changes the text again
        // nor re-posts the collapse.
        if (!refreshing) {
            return;
        }
        refreshing = false;
        headerProgress.setVisibility(GONE);
        headerText.setText("刷新完成");
        // Drops any collapse still pending, so only the newly posted one runs.
        removeCallbacks(collapseHeader);
        // Zero or a negative time closes the header at once, with no pinned pause.
        if (pinnedTime > 0) {
            postDelayed(collapseHeader, pinnedTime);
        } else {
            collapseHeader.run();
        }
    }

    public void stopLoadMore() {
        stopLoadMore(true);
    }

    /**
     * Ends a load-more; the footer goes blank (hideFooter) or back to its ready text, unless the
     * adapter has marked every page loaded meanwhile.
     */
    public void stopLoadMore(boolean hideFooter) {
        // The flag is cleared even if no load was running, so calling this twice causes no harm.
        loadingMore = false;
        if (content != null) {
            // Undoes any shift left by a push.
            content.setTranslationY(0);
        }
        XRefreshViewFooter footer = getFooter();
        // A footer already marked complete keeps its all-loaded text.
        if (footer != null && !footer.isComplete()) {
            if (hideFooter) {
                footer.onStateHide();
            } else {
                footer.onStateReady();
            }
        }
    }

    private void startRefresh() {
        refreshing = true;
        removeCallbacks(collapseHeader);
        // Holds the header fully open, margin included, for as long as the refresh lasts.
        setHeaderOffset(headerHeight + headerMarginBottom);
        headerProgress.setVisibility(VISIBLE);
        headerText.setText("正在刷新...");
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        XRefreshViewFooter footer = getFooter();
        // A footer in the all-loaded state stops every further load, whether the load comes from a
        // scroll or a push.
        if (!pullLoadEnable || loadingMore || refreshing || (footer != null && footer.isComplete())) {
            return;
        }
        loadingMore = true;
        if (footer != null) {
            footer.onStateLoading();
        }
        if (listener != null) {
            // This path always passes false for isSilence.
            listener.onLoadMore(false);
        }
    }

    /** Whether loading more is started by pushing the content up rather than by scrolling. */
    private boolean loadsByPush() {
        // For example, a ScrollView content with pullLoadEnable loads by push, while a
        // RecyclerView with autoLoadMore on loads only from its scroll listener.
        return pullLoadEnable && (!(content instanceof RecyclerView) || !autoLoadMore);
    }

    private boolean canStartDrag() {
        return isEnabled() && content != null && !refreshing && !loadingMore;
    }

    private void checkDragStart(MotionEvent ev) {
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        // A sideways move wins only when it is past the slop and larger than the vertical one; the
        // gesture is then marked so no later move rechecks it.
        if (moveForHorizontal && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            horizontalGesture = true;
            return;
        }
        // Waits until the vertical travel passes the slop; with moveForHorizontal it must also
        // exceed the horizontal travel.
        if (Math.abs(dy) <= touchSlop || (moveForHorizontal && Math.abs(dy) <= Math.abs(dx))) {
            return;
        }
        // A pull starts only when ViewUtil.canScroll reports no further scrolling for -1; a push
        // needs the same for 1 and a push-style load.
        if (dy > 0 && !ViewUtil.canScroll(content, -1)) {
            pulling = true;
            // Restarting from the current Y makes the drag begin at zero; otherwise the slop (say
            // 16 px) would make the header jump by 8 px.
            downY = ev.getY();
        } else if (dy < 0 && loadsByPush() && !ViewUtil.canScroll(content, 1)) {
            pushing = true;
            downY = ev.getY();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While busy, or without content, every event goes straight to the children.
        if (!canStartDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                pushing = false;
                horizontalGesture = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && !pushing && !horizontalGesture) {
                    checkDragStart(ev);
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child, which then receives a
        // cancel.
        return pulling || pushing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached when no child consumed the down, so interception never ran for this gesture.
        if (!pulling && !pushing) {
            // No child took the gesture: watch it here so a pull can still start.
            if (!canStartDrag()) {
                return super.onTouchEvent(ev);
            }
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                horizontalGesture = false;
            } else if (action == MotionEvent.ACTION_MOVE && !horizontalGesture) {
                checkDragStart(ev);
            }
            if (!pulling && !pushing) {
                // Consuming the down here keeps the later moves arriving, so the drag check can
                // still run on them.
                return true;
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A finger 300 px below downY gives dragDistance 150.
                dragDistance = (int) ((ev.getY() - downY) * DRAG_RATE);
                if (pulling) {
                    int offset = Math.max(0, dragDistance);
                    setHeaderOffset(offset);
                    // The header text switches as soon as the offset reaches the height at which
                    // releasing would refresh.
                    headerText.setText(offset >= headerHeight ? "松开刷新" : "下拉刷新");
                } else {
                    // Only upward shifts apply, so pulling back down past the start leaves the
                    // content in place.
                    content.setTranslationY(Math.min(0, dragDistance));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel never starts a refresh or a load; it only resets the view.
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (pulling) {
                    pulling = false;
                    if (released && dragDistance >= headerHeight) {
                        startRefresh();
                    } else {
                        collapseHeader.run();
                    }
                } else {
                    pushing = false;
                    content.setTranslationY(0);
                    // dragDistance -160 gives 160, which meets a header height of 150 and starts
                    // the load.
                    if (released && -dragDistance >= headerHeight) {
                        startLoadMore();
                    }
                }
                // Cleared so the next gesture does not start from the old value.
                dragDistance = 0;
                return true;
            default:
                // Other actions, such as a second pointer, are consumed so the gesture stays here.
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending collapse so it cannot run after the view leaves the window.
        removeCallbacks(collapseHeader);
        super.onDetachedFromWindow();
    }
}
