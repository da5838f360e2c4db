/*
 * Lays out one content view between a header container above it and a footer container below it,
 * and turns vertical drags into pull and push distances. Both containers are added in the
 * constructor; the content is the first other child. Touches are watched in onInterceptTouchEvent,
 * or in onTouchEvent when no child takes the gesture. checkDragStart starts a pull at the top or a
 * push at the bottom, and moves then set pullDistance or pushDistance. onLayout shifts the header,
 * footer and optionally the content by those distances. On release, a distance that reaches the
 * container's height starts the refresh or load and holds the container open.
 */
package com.melletra.m.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melletra.m.tools.ViewUtil;

/**
 * Container with a pull-down header and a push-up footer around one content view (its XML
 * child). Releasing a pull past the header's height starts a refresh (OnPullRefreshListener), and
 * releasing a push past the footer's height starts loading more (OnPushLoadMoreListener). The
 * owner ends both with setRefreshing(false) / setLoadMore(false).
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    /** A drag moves the content by half the finger's distance. */
    private static final float DRAG_RATE = 0.5f;

    /**
     * During a pull, onPullDistance and onPullEnable are called on every move. onRefresh is called
     * once, on a release past the header height.
     */
    public interface OnPullRefreshListener {
        void onRefresh();

        /** Current pull distance in pixels. */
        void onPullDistance(int distance);

        /** True once releasing would start a refresh. */
        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        /** Current push distance in pixels. */
        void onPushDistance(int distance);

        /** True once releasing would start loading. */
        void onPushEnable(boolean enable);
    }

    /**
     * Always present. They host whatever setHeaderView and setFooterView supply, and may be empty.
     */
    private final FrameLayout headerContainer;
    private final FrameLayout footerContainer;
    /**
     * Looked up once by getTarget and then cached.
     */
    private View target;

    private OnPullRefreshListener pullRefreshListener;
    private OnPushLoadMoreListener pushLoadMoreListener;

    /**
     * The minimum vertical movement, in pixels, before a drag can start.
     */
    private final int touchSlop;
    /**
     * When false, only the header or footer moves and the content stays in place under it.
     */
    private boolean targetScrollWithLayout = true;
    /** When set, children cannot stop this layout from taking over a pull. */
    private boolean ignoreDisallowIntercept = false;
    /**
     * When false, touch starts no new pulls or pushes. A running refresh is not affected.
     */
    private boolean dragOpen = true;

    /**
     * While either flag is set, no drag can start, and onLayout holds the matching distance at the
     * container's full height.
     */
    private boolean refreshing = false;
    private boolean loadingMore = false;
    /** Header offset (>= 0) and footer offset (>= 0) currently shown. */
    private int pullDistance = 0;
    private int pushDistance = 0;

    /**
     * downY is reset when a drag starts, so distances are measured from that point rather than
     * from the first touch.
     */
    private float downY;
    private float downX;
    private boolean pulling;
    private boolean pushing;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerContainer = new FrameLayout(context);
        footerContainer = new FrameLayout(context);
        addView(headerContainer);
        addView(footerContainer);
        // The layout draws nothing itself; only its children do.
        setWillNotDraw(true);
    }

    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    public void setHeaderView(View child) {
        headerContainer.removeAllViews();
        if (child != null) {
            headerContainer.addView(child, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setFooterView(View child) {
        footerContainer.removeAllViews();
        if (child != null) {
            footerContainer.addView(child, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushLoadMoreListener = listener;
    }

    /**
     * Shows (true) or hides (false) the refreshing header. It does not call the listener; only a
     * released pull does.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // The header height known from the last measure. Before the first measure it is 0, but
        // onLayout reads it again while refreshing.
        pullDistance = refreshing ? headerContainer.getMeasuredHeight() : 0;
        requestLayout();
    }

    /**
     * Shows (true) or hides (false) the loading footer, without calling the listener.
     */
    public void setLoadMore(boolean loadMore) {
        loadingMore = loadMore;
        pushDistance = loadMore ? footerContainer.getMeasuredHeight() : 0;
        requestLayout();
    }

    /**
     * Background colour behind the header and footer; the hook invokeChildSetbackGround lets a
     * subclass colour more of itself.
     */
    public void setSuperBackgroundColor(int color) {
        headerContainer.setBackgroundColor(color);
        footerContainer.setBackgroundColor(color);
        invokeChildSetbackGround(color);
    }

    /** Called by setSuperBackgroundColor with the resolved colour; does nothing here. */
    public void invokeChildSetbackGround(int color) {
    }

    /**
     * When true, a child's requestDisallowInterceptTouchEvent (for example a pager) no longer
     * keeps this layout from starting a pull.
     */
    public void releaseDragInterupt(boolean release) {
        ignoreDisallowIntercept = release;
    }

    /** Allows (true) or stops (false) starting pulls and pushes by touch. */
    public void openDrag(boolean open) {
        dragOpen = open;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        if (ignoreDisallowIntercept) {
            // The request is dropped entirely, so a child can no longer take the gesture away from
            // this layout.
            return;
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    private View getTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerContainer && child != footerContainer) {
                    target = child;
                    break;
                }
            }
        }
        return target;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets this layout's own size from the specs. The children are measured by hand below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View content = getTarget();
        if (content != null) {
            // The content always fills the padded area exactly, whatever its layout params say.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // AT_MOST lets the header and footer wrap their content, up to the content height.
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        headerContainer.measure(childWidth, childHeight);
        footerContainer.measure(childWidth, childHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        // Keeps the header fully open during a refresh even if its height changed after
        // setRefreshing.
        if (refreshing) {
            pullDistance = headerContainer.getMeasuredHeight();
        }
        if (loadingMore) {
            pushDistance = footerContainer.getMeasuredHeight();
        }
        // A 120 px pull moves the content down by 120, and an 80 px push moves it up by 80.
        int contentOffset = targetScrollWithLayout ? pullDistance - pushDistance : 0;
        View content = getTarget();
        if (content != null) {
            content.layout(left, top + contentOffset, left + width, top + contentOffset + height);
        }
        int headerHeight = headerContainer.getMeasuredHeight();
        // The header's bottom edge sits at pullDistance. For a 150 px header and a 60 px pull, it
        // spans -90 to 60, so at 0 it is fully above the visible area.
        headerContainer.layout(left, top + pullDistance - headerHeight, left + width, top + pullDistance);
        int footerHeight = footerContainer.getMeasuredHeight();
        // The footer's top edge sits pushDistance above the bottom, so at 0 it lies fully below
        // the visible area.
        footerContainer.layout(left, top + height - pushDistance, left + width,
                top + height - pushDistance + footerHeight);
    }

    /** Whether a drag may start now. */
    private boolean canStartDrag() {
        // While a refresh or load is running, no new drag can start until the owner ends it.
        return isEnabled() && dragOpen && getTarget() != null && !refreshing && !loadingMore;
    }

    /**
     * Starts a pull or push once the finger has moved past the touch slop vertically and the
     * content cannot scroll further that way.
     */
    private void checkDragStart(MotionEvent ev) {
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        // The movement must be mostly vertical, so horizontal swipes in children are left alone.
        if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
            // A pull needs a pull listener, and ViewUtil.canScroll must report that the content
            // cannot scroll in direction -1. A push uses direction 1.
            if (dy > 0 && pullRefreshListener != null && !ViewUtil.canScroll(getTarget(), -1)) {
                pulling = true;
                // Restarting from here keeps the slop distance out of the pull distance.
                downY = ev.getY();
            } else if (dy < 0 && pushLoadMoreListener != null && !ViewUtil.canScroll(getTarget(), 1)) {
                pushing = true;
                downY = ev.getY();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When no drag can start, every event goes through to the children untouched.
        if (!canStartDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                pushing = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && !pushing) {
                    checkDragStart(ev);
                }
                break;
            default:
                break;
        }
        // Returning true takes the gesture from the child, and later events arrive in
        // onTouchEvent.
        return pulling || pushing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // This path handles gestures that no child consumed, for example over an empty area of the
        // content.
        if (!pulling && !pushing) {
            // No child took the gesture: watch it here so a pull can still start.
            if (!canStartDrag()) {
                return super.onTouchEvent(ev);
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                // Consuming DOWN is what makes the following MOVE events arrive here.
                return true;
            }
            if (ev.getActionMasked() != MotionEvent.ACTION_MOVE) {
                return true;
            }
            checkDragStart(ev);
            if (!pulling && !pushing) {
                return true;
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // A finger 200 px below downY gives a distance of 100.
                int distance = (int) ((ev.getY() - downY) * DRAG_RATE);
                if (pulling) {
                    // Moving back past the start point clamps to 0 instead of going negative.
                    pullDistance = Math.max(0, distance);
                    pullRefreshListener.onPullDistance(pullDistance);
                    pullRefreshListener.onPullEnable(pullDistance >= headerContainer.getMeasuredHeight());
                } else {
                    pushDistance = Math.max(0, -distance);
                    pushLoadMoreListener.onPushDistance(pushDistance);
                    pushLoadMoreListener.onPushEnable(pushDistance >= footerContainer.getMeasuredHeight());
                }
                requestLayout();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // CANCEL never starts a refresh or load; it only closes the container.
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (pulling) {
                    pulling = false;
                    if (released && pullDistance >= headerContainer.getMeasuredHeight()) {
                        // The header is held open before the listener runs, so the listener sees
                        // refreshing already set.
                        setRefreshing(true);
                        pullRefreshListener.onRefresh();
                    } else {
                        // Snaps straight back to 0, with no animation.
                        setRefreshing(false);
                    }
                } else {
                    pushing = false;
                    if (released && pushDistance >= footerContainer.getMeasuredHeight()) {
                        setLoadMore(true);
                        pushLoadMoreListener.onLoadMore();
                    } else {
                        setLoadMore(false);
                    }
                }
                return true;
            }
            default:
                return true;
        }
    }
}
