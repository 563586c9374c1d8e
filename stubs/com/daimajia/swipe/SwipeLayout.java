// Stand-in for AndroidSwipeLayout's SwipeLayout (not served by a registry): a row whose top view slides aside to show the view below.
package com.daimajia.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The last child is the surface, the first child the bottom view, laid at the right edge (or the
 * left one when its layout_gravity says left). A horizontal drag moves the surface away from the
 * bottom view until that is fully shown; on release it settles open or closed.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    public enum Status {
        Middle, Open, Close
    }

    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final int touchSlop;
    private boolean swipeEnabled = true;
    private boolean dragging;
    private float downX;
    private float downY;
    private float startOffset;
    private VelocityTracker velocityTracker;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    /**
     * Reveal listeners are never added to this stand-in, so there is none to remove for childId.
     */
    public void removeAllRevealListeners(int childId) {
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public Status getOpenStatus() {
        float offset = getOffset();
        if (offset == 0) {
            return Status.Close;
        }
        return Math.abs(offset) >= getDragDistance() ? Status.Open : Status.Middle;
    }

    public void open() {
        open(true);
    }

    public void open(boolean smooth) {
        settle(openOffset(), smooth);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        settle(0, smooth);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null && openDirection() < 0) {
            int end = getWidth() - getPaddingRight();
            bottomView.layout(end - bottomView.getMeasuredWidth(), bottomView.getTop(), end, bottomView.getBottom());
        }
    }

    private View getSurfaceView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View getBottomView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getWidth();
    }

    /** -1 when the surface moves left to open (bottom view on the right), 1 when it moves right. */
    private int openDirection() {
        View bottom = getBottomView();
        if (bottom != null && bottom.getLayoutParams() instanceof LayoutParams) {
            int gravity = Gravity.getAbsoluteGravity(((LayoutParams) bottom.getLayoutParams()).gravity,
                    getLayoutDirection());
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                return 1;
            }
        }
        return -1;
    }

    private float openOffset() {
        return openDirection() * getDragDistance();
    }

    private float getOffset() {
        View surface = getSurfaceView();
        return surface == null ? 0 : surface.getTranslationX();
    }

    private void setOffset(float offset) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        float open = openOffset();
        offset = open < 0 ? Math.max(open, Math.min(0, offset)) : Math.min(open, Math.max(0, offset));
        surface.setTranslationX(offset);
        for (SwipeListener l : new ArrayList<>(swipeListeners)) {
            l.onUpdate(this, surface.getLeft() + (int) offset, surface.getTop());
        }
    }

    private void settle(final float target, boolean smooth) {
        final View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        final boolean opening = target != 0;
        Status before = getOpenStatus();
        if ((opening && before == Status.Open) || (!opening && before == Status.Close)) {
            return;
        }
        for (SwipeListener l : new ArrayList<>(swipeListeners)) {
            if (opening) {
                l.onStartOpen(this);
            } else {
                l.onStartClose(this);
            }
        }
        surface.animate().cancel();
        if (!smooth) {
            surface.setTranslationX(target);
            dispatchSettled(opening);
            return;
        }
        surface.animate().translationX(target).setDuration(200).setListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                surface.animate().setListener(null);
                if (!cancelled) {
                    dispatchSettled(opening);
                }
            }
        });
    }

    private void dispatchSettled(boolean opened) {
        for (SwipeListener l : new ArrayList<>(swipeListeners)) {
            if (opened) {
                l.onOpen(this);
            } else {
                l.onClose(this);
            }
        }
    }

    /**
     * A sideways drag that moves the surface is the row's: a parent pager asks this before it takes
     * the drag, and leaves it to the row.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        float open = openOffset();
        float next = getOffset() - Math.signum(direction);
        return swipeEnabled && open != 0 && next >= Math.min(0, open) && next <= Math.max(0, open);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getBottomView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = getOffset();
                dragging = false;
                trackVelocity(ev, true);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getBottomView() == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = getOffset();
                trackVelocity(ev, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    setOffset(startOffset + dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackVelocity(ev, false);
                float xvel = 0;
                float yvel = 0;
                if (velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(1000);
                    xvel = velocityTracker.getXVelocity();
                    yvel = velocityTracker.getYVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                if (dragging) {
                    dragging = false;
                    for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                        l.onHandRelease(this, xvel, yvel);
                    }
                    // past half of the bottom view's width it opens, else it closes
                    if (Math.abs(getOffset()) > getDragDistance() / 2f) {
                        settleFromDrag(openOffset());
                    } else {
                        settleFromDrag(0);
                    }
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** After a drag the start callback is due even when the surface already moved part way. */
    private void settleFromDrag(float target) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (surface.getTranslationX() == target) {
            dispatchSettled(target != 0);
        } else {
            settle(target, true);
        }
    }

    private void trackVelocity(MotionEvent ev, boolean reset) {
        if (velocityTracker == null || reset) {
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }
}
