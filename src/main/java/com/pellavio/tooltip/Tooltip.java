package com.pellavio.tooltip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StyleRes;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small bubbles that point at a view: a Builder describes one (its id, the anchor and side, the
 * text or a custom view, delays and how it closes), make turns it into a TooltipView added over
 * the activity, and remove takes the tooltip with an id down again. One tooltip per id is kept
 * per process; showing another with the same id replaces it.
 */
public final class Tooltip {

    private static final String TAG = "Tooltip";

    private static final SparseArray<TooltipViewImpl> SHOWN = new SparseArray<>();

    private Tooltip() {
    }

    /**
     * Side of the anchor the bubble shows on.
     */
    public enum Gravity {
        LEFT, RIGHT, TOP, BOTTOM, CENTER
    }

    /**
     * Told when a tooltip closes: by a touch (fromUser) or by its timeout or remove; told too when
     * it could not be shown (no live activity), once it is shown, and once it is taken down.
     */
    public interface Callback {
        void onTooltipClose(TooltipView tooltip, boolean fromUser, boolean containsTouch);

        void onTooltipFailed(TooltipView tooltip);

        void onTooltipShown(TooltipView tooltip);

        void onTooltipHidden(TooltipView tooltip);
    }

    /**
     * A tooltip made by make; show adds it over the activity after its activation delay.
     */
    public interface TooltipView {
        void show();

        void hide();

        void remove();

        int getTooltipId();

        boolean isShown();

        void setText(CharSequence text);

        void setTextColor(int color);
    }

    /**
     * Whether a touch inside the bubble or outside it closes the tooltip, and whether the touch is
     * then used up instead of reaching the views below.
     */
    public static final class ClosePolicy {
        private boolean insideClose;
        private boolean insideConsume;
        private boolean outsideClose;
        private boolean outsideConsume;

        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            insideClose = close;
            insideConsume = consume;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            outsideClose = close;
            outsideConsume = consume;
            return this;
        }
    }

    /**
     * Everything a tooltip needs; build freezes it.
     */
    public static final class Builder {
        private final int id;
        private View anchorView;
        private Gravity gravity = Gravity.TOP;
        private View customView;
        private CharSequence text;
        private long activateDelay;
        private long closeDelay;
        private ClosePolicy closePolicy = new ClosePolicy().insidePolicy(true, false).outsidePolicy(true, false);
        @StyleRes
        private int styleId;
        private int maxWidth = -1;
        private boolean arrow = true;
        private boolean overlay;
        private int strokeColor = Color.TRANSPARENT;
        private Callback callback;
        private boolean built;

        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(View view, Gravity gravity) {
            checkNotBuilt();
            this.anchorView = view;
            this.gravity = gravity;
            return this;
        }

        public Builder withCustomView(View view) {
            checkNotBuilt();
            this.customView = view;
            return this;
        }

        public Builder text(CharSequence text) {
            checkNotBuilt();
            this.text = text;
            return this;
        }

        public Builder activateDelay(long delay) {
            checkNotBuilt();
            this.activateDelay = delay;
            return this;
        }

        /**
         * closeDelay 0 or less keeps the tooltip until a touch or remove closes it.
         */
        public Builder closePolicy(ClosePolicy policy, long closeDelay) {
            checkNotBuilt();
            this.closePolicy = policy;
            this.closeDelay = closeDelay;
            return this;
        }

        /**
         * Text appearance of the tooltip's text.
         */
        public Builder withStyleId(@StyleRes int styleId) {
            checkNotBuilt();
            this.styleId = styleId;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            checkNotBuilt();
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder withArrow(boolean arrow) {
            checkNotBuilt();
            this.arrow = arrow;
            return this;
        }

        /**
         * Darkens the screen around the tooltip.
         */
        public Builder withOverlay(boolean overlay) {
            checkNotBuilt();
            this.overlay = overlay;
            return this;
        }

        public Builder setStrokeColor(int color) {
            checkNotBuilt();
            this.strokeColor = color;
            return this;
        }

        public Builder withCallback(Callback callback) {
            checkNotBuilt();
            this.callback = callback;
            return this;
        }

        public Builder build() {
            built = true;
            return this;
        }

        private void checkNotBuilt() {
            if (built) {
                throw new IllegalStateException("Builder cannot be modified");
            }
        }
    }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipViewImpl(context, builder);
    }

    /**
     * Takes down the tooltip with that id; true when one was shown.
     */
    public static boolean remove(Context context, int tooltipId) {
        TooltipViewImpl view = SHOWN.get(tooltipId);
        if (view != null) {
            view.close(false, false);
            return true;
        }
        return false;
    }

    /**
     * Full-screen layer over the activity's window holding the bubble; it places the bubble next
     * to the anchor once both are laid out, and draws the dim overlay and the arrow.
     */
    private static final class TooltipViewImpl extends FrameLayout implements TooltipView {

        private static final int ARROW_SIZE_DP = 8;
        private static final int PADDING_DP = 10;
        private static final int RADIUS_DP = 6;

        private final Builder builder;
        private final View contentView;
        private final TextView textView;
        private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path arrowPath = new Path();
        private final float density;
        private boolean attached;

        private final Runnable activateRunnable = this::attach;
        private final Runnable closeRunnable = () -> close(false, false);
        private final Handler handler = new Handler(Looper.getMainLooper());

        TooltipViewImpl(Context context, Builder builder) {
            super(context);
            this.builder = builder;
            this.density = context.getResources().getDisplayMetrics().density;
            setWillNotDraw(false);
            setClickable(false);

            int padding = (int) (PADDING_DP * density);
            if (builder.customView != null) {
                contentView = builder.customView;
                textView = null;
            } else {
                textView = new TextView(context);
                if (builder.styleId != 0) {
                    applyTextAppearance(textView, builder.styleId);
                }
                textView.setText(builder.text);
                if (builder.maxWidth > 0) {
                    textView.setMaxWidth(builder.maxWidth);
                }
                contentView = textView;
            }
            contentView.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(RADIUS_DP * density);
            if (builder.strokeColor != Color.TRANSPARENT) {
                background.setStroke((int) Math.max(1, density), builder.strokeColor);
            }
            contentView.setBackground(background);
            arrowPaint.setColor(builder.strokeColor != Color.TRANSPARENT ? builder.strokeColor : Color.WHITE);
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            addView(contentView, new LayoutParams(builder.maxWidth > 0 && textView == null ? builder.maxWidth : LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            if (builder.overlay) {
                setBackgroundColor(0x66000000);
            }
        }

        @SuppressWarnings("deprecation")
        private static void applyTextAppearance(TextView view, @StyleRes int styleId) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setTextAppearance(styleId);
            } else {
                view.setTextAppearance(view.getContext(), styleId);
            }
        }

        @Override
        public void show() {
            if (builder.activateDelay > 0) {
                postDelayedOnAnchor(activateRunnable, builder.activateDelay);
            } else {
                attach();
            }
        }

        private void postDelayedOnAnchor(Runnable runnable, long delay) {
            if (builder.anchorView != null) {
                builder.anchorView.postDelayed(runnable, delay);
            } else {
                handler.postDelayed(runnable, delay);
            }
        }

        private void attach() {
            Activity activity = Utils.getActivity(getContext());
            if (attached) {
                return;
            }
            if (activity == null || activity.isFinishing()) {
                if (builder.callback != null) {
                    builder.callback.onTooltipFailed(this);
                }
                return;
            }
            TooltipViewImpl previous = SHOWN.get(builder.id);
            if (previous != null && previous != this) {
                previous.close(false, false);
            }
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            attached = true;
            SHOWN.put(builder.id, this);
            if (builder.closeDelay > 0) {
                postDelayed(closeRunnable, builder.closeDelay);
            }
            if (builder.callback != null) {
                builder.callback.onTooltipShown(this);
            }
        }

        @Override
        public void hide() {
            setVisibility(View.GONE);
        }

        @Override
        public void remove() {
            close(false, false);
        }

        void close(boolean fromUser, boolean containsTouch) {
            if (builder.anchorView != null) {
                builder.anchorView.removeCallbacks(activateRunnable);
            }
            handler.removeCallbacks(activateRunnable);
            removeCallbacks(closeRunnable);
            if (SHOWN.get(builder.id) == this) {
                SHOWN.remove(builder.id);
            }
            if (attached && getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            boolean wasAttached = attached;
            attached = false;
            if (wasAttached && builder.callback != null) {
                builder.callback.onTooltipClose(this, fromUser, containsTouch);
                builder.callback.onTooltipHidden(this);
            }
        }

        @Override
        public int getTooltipId() {
            return builder.id;
        }

        @Override
        public void setText(CharSequence text) {
            if (textView != null) {
                textView.setText(text);
            }
        }

        @Override
        public void setTextColor(int color) {
            if (textView != null) {
                textView.setTextColor(color);
            } else if (contentView instanceof TextView) {
                ((TextView) contentView).setTextColor(color);
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            placeContent();
        }

        /**
         * Puts the bubble on the chosen side of the anchor, kept inside the screen.
         */
        private void placeContent() {
            View anchor = builder.anchorView;
            if (anchor == null) {
                return;
            }
            int[] anchorLocation = new int[2];
            anchor.getLocationOnScreen(anchorLocation);
            int[] ownLocation = new int[2];
            getLocationOnScreen(ownLocation);
            Rect anchorRect = new Rect(anchorLocation[0] - ownLocation[0], anchorLocation[1] - ownLocation[1],
                    anchorLocation[0] - ownLocation[0] + anchor.getWidth(), anchorLocation[1] - ownLocation[1] + anchor.getHeight());
            int width = contentView.getMeasuredWidth();
            int height = contentView.getMeasuredHeight();
            int arrow = builder.arrow ? (int) (ARROW_SIZE_DP * density) : 0;
            int x;
            int y;
            switch (builder.gravity) {
                case BOTTOM:
                    x = anchorRect.centerX() - width / 2;
                    y = anchorRect.bottom + arrow;
                    break;
                case LEFT:
                    x = anchorRect.left - width - arrow;
                    y = anchorRect.centerY() - height / 2;
                    break;
                case RIGHT:
                    x = anchorRect.right + arrow;
                    y = anchorRect.centerY() - height / 2;
                    break;
                case CENTER:
                    x = anchorRect.centerX() - width / 2;
                    y = anchorRect.centerY() - height / 2;
                    break;
                case TOP:
                default:
                    x = anchorRect.centerX() - width / 2;
                    y = anchorRect.top - height - arrow;
                    break;
            }
            x = Math.max(0, Math.min(x, getWidth() - width));
            y = Math.max(0, Math.min(y, getHeight() - height));
            contentView.layout(x, y, x + width, y + height);
            buildArrow(anchorRect, x, y, width, height, arrow);
        }

        private void buildArrow(Rect anchorRect, int x, int y, int width, int height, int arrow) {
            arrowPath.reset();
            if (arrow <= 0) {
                return;
            }
            switch (builder.gravity) {
                case BOTTOM:
                    arrowPath.moveTo(anchorRect.centerX() - arrow, y);
                    arrowPath.lineTo(anchorRect.centerX(), y - arrow);
                    arrowPath.lineTo(anchorRect.centerX() + arrow, y);
                    break;
                case LEFT:
                    arrowPath.moveTo(x + width, anchorRect.centerY() - arrow);
                    arrowPath.lineTo(x + width + arrow, anchorRect.centerY());
                    arrowPath.lineTo(x + width, anchorRect.centerY() + arrow);
                    break;
                case RIGHT:
                    arrowPath.moveTo(x, anchorRect.centerY() - arrow);
                    arrowPath.lineTo(x - arrow, anchorRect.centerY());
                    arrowPath.lineTo(x, anchorRect.centerY() + arrow);
                    break;
                case CENTER:
                    return;
                case TOP:
                default:
                    arrowPath.moveTo(anchorRect.centerX() - arrow, y + height);
                    arrowPath.lineTo(anchorRect.centerX(), y + height + arrow);
                    arrowPath.lineTo(anchorRect.centerX() + arrow, y + height);
                    break;
            }
            arrowPath.close();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (!arrowPath.isEmpty()) {
                canvas.drawPath(arrowPath, arrowPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                return builder.overlay;
            }
            Rect bubble = new Rect();
            contentView.getHitRect(bubble);
            boolean inside = bubble.contains((int) event.getX(), (int) event.getY());
            ClosePolicy policy = builder.closePolicy;
            boolean close = inside ? policy.insideClose : policy.outsideClose;
            boolean consume = inside ? policy.insideConsume : policy.outsideConsume;
            if (close) {
                Utils.log(TAG, Log.VERBOSE, "closing tooltip %d on touch", builder.id);
                close(true, inside);
            }
            return consume || builder.overlay;
        }
    }
}
