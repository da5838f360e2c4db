// Stand-in for the trinea library's cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager
// (not served by the package registries): a ViewPager that moves to the next page every interval,
// wraps from the last page to the first, and pauses while it is touched.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Unlike the library class, this stub has no setters for direction, cycling or border mode. It
 * always moves to the right and always wraps from the last page to the first, which is what the
 * library does with its defaults. It also lacks the library's constructor that takes only a
 * Context.
 */
public class AutoScrollViewPager extends ViewPager {
    public static final int DEFAULT_INTERVAL = 1500;

    private long interval = DEFAULT_INTERVAL;
    private boolean stopScrollWhenTouch = true;
    private boolean borderAnimation = true;
    private boolean autoScroll = false;
    private boolean stoppedByTouch = false;
    private DurationScroller scroller;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll) {
                return;
            }
            scrollOnce();
            schedule(interval + (scroller == null ? 0 : scroller.getLastDuration()));
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        installScroller();
    }

    /** Starts moving pages, the first move after the interval. */
    public void startAutoScroll() {
        autoScroll = true;
        schedule(interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollStep);
    }

    /** Time between two moves, in milliseconds. */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** Stretches the slide animation of each move by this factor. */
    public void setScrollDurationFactor(double scrollFactor) {
        if (scroller != null) {
            scroller.factor = scrollFactor;
        }
    }

    /** Whether touching the pager pauses the auto scroll until the finger lifts. */
    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    /** Whether the wrap from the last page to the first is animated. */
    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }

    private void schedule(long delay) {
        handler.removeCallbacks(scrollStep);
        handler.postDelayed(scrollStep, delay);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= count) {
            setCurrentItem(0, borderAnimation);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN && autoScroll) {
                stoppedByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
                stoppedByTouch = false;
                startAutoScroll();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Puts a scroller with a stretchable duration in place of the ViewPager's own. */
    private void installScroller() {
        try {
            Interpolator interpolator = null;
            try {
                Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
                interpolatorField.setAccessible(true);
                interpolator = (Interpolator) interpolatorField.get(null);
            } catch (Exception ignored) {
                // the default interpolator is used
            }
            scroller = new DurationScroller(getContext(), interpolator);
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            scroller = null;
        }
    }

    private static class DurationScroller extends Scroller {
        double factor = 1;
        private int lastDuration;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        int getLastDuration() {
            return lastDuration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            lastDuration = (int) (duration * factor);
            super.startScroll(startX, startY, dx, dy, lastDuration);
        }
    }
}
