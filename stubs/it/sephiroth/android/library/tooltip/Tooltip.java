// Stand-in for android-target-tooltip's Tooltip (the 1.3.x library is not served): a text bubble pointing at a view.
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Builds a tooltip with Builder and shows it with make(context, builder).show(). The bubble sits
 * on the given side of the anchor, closes after the close policy's time and, as the policy says,
 * on a touch inside or outside it (touches count only after the activate delay).
 */
public final class Tooltip {

    private Tooltip() {
    }

    public enum Gravity {
        LEFT, RIGHT, TOP, BOTTOM, CENTER
    }

    /** Hears when a tooltip closes. */
    public interface Callback {
        void onTooltipClose(TooltipView tooltip, boolean fromUser);
    }

    /** Which touches close the tooltip, inside or outside it. */
    public static final class ClosePolicy {
        boolean insideTouch;
        boolean outsideTouch;

        public ClosePolicy insidePolicy(boolean touch, boolean consume) {
            insideTouch = touch;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean touch, boolean consume) {
            outsideTouch = touch;
            return this;
        }
    }

    public static final class Builder {
        final int id;
        View anchor;
        Gravity gravity = Gravity.TOP;
        ClosePolicy closePolicy = new ClosePolicy();
        long showDuration;
        long activateDelay;
        Callback callback;
        CharSequence text;
        int styleId;
        boolean arrow = true;

        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(View view, Gravity gravity) {
            anchor = view;
            this.gravity = gravity;
            return this;
        }

        /** durationMs: how long it stays; 0 keeps it until a touch closes it. */
        public Builder closePolicy(ClosePolicy policy, long durationMs) {
            closePolicy = policy;
            showDuration = durationMs;
            return this;
        }

        public Builder activateDelay(long ms) {
            activateDelay = ms;
            return this;
        }

        public Builder withCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /** A theme style for the tooltip's text. */
        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder withArrow(boolean arrow) {
            this.arrow = arrow;
            return this;
        }

        public Builder build() {
            if (anchor == null) {
                throw new IllegalStateException("an anchor view is required");
            }
            return this;
        }
    }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }

    public static final class TooltipView {
        private final Context context;
        private final Builder builder;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private PopupWindow popup;
        private long shownAt;

        TooltipView(Context context, Builder builder) {
            this.context = context;
            this.builder = builder;
        }

        public void show() {
            final View anchor = builder.anchor;
            if (anchor.getWindowToken() == null) {
                // not attached yet: try again once it is laid out
                anchor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (anchor.getWindowToken() != null) {
                            show();
                        }
                    }
                });
                return;
            }
            if (popup != null) {
                return;
            }
            View content = createContent();
            popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(builder.closePolicy.outsideTouch);
            popup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getActionMasked();
                    if ((action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_OUTSIDE)
                            || System.currentTimeMillis() - shownAt < builder.activateDelay) {
                        return false;
                    }
                    boolean outside = action == MotionEvent.ACTION_OUTSIDE
                            || event.getX() < 0 || event.getY() < 0
                            || event.getX() > v.getWidth() || event.getY() > v.getHeight();
                    if (outside ? builder.closePolicy.outsideTouch : builder.closePolicy.insideTouch) {
                        hide(true);
                        return true;
                    }
                    return false;
                }
            });
            content.measure(View.MeasureSpec.makeMeasureSpec(anchor.getRootView().getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int w = content.getMeasuredWidth();
            int h = content.getMeasuredHeight();
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            int x;
            int y;
            switch (builder.gravity) {
                case BOTTOM:
                    x = location[0] + (anchor.getWidth() - w) / 2;
                    y = location[1] + anchor.getHeight();
                    break;
                case LEFT:
                    x = location[0] - w;
                    y = location[1] + (anchor.getHeight() - h) / 2;
                    break;
                case RIGHT:
                    x = location[0] + anchor.getWidth();
                    y = location[1] + (anchor.getHeight() - h) / 2;
                    break;
                case CENTER:
                    x = location[0] + (anchor.getWidth() - w) / 2;
                    y = location[1] + (anchor.getHeight() - h) / 2;
                    break;
                case TOP:
                default:
                    x = location[0] + (anchor.getWidth() - w) / 2;
                    y = location[1] - h;
                    break;
            }
            popup.showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
            shownAt = System.currentTimeMillis();
            if (builder.showDuration > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hide(false);
                    }
                }, builder.showDuration);
            }
        }

        private void hide(boolean fromUser) {
            handler.removeCallbacksAndMessages(null);
            if (popup == null) {
                return;
            }
            popup.dismiss();
            popup = null;
            if (builder.callback != null) {
                builder.callback.onTooltipClose(this, fromUser);
            }
        }

        private View createContent() {
            float density = context.getResources().getDisplayMetrics().density;
            final int bubbleColor = Color.argb(235, 33, 33, 33);
            TextView text = new TextView(context, null, 0, builder.styleId);
            text.setText(builder.text);
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int pad = (int) (8 * density);
            text.setPadding(pad, pad, pad, pad);
            GradientDrawable bubble = new GradientDrawable();
            bubble.setColor(bubbleColor);
            bubble.setCornerRadius(4 * density);
            text.setBackground(bubble);
            boolean vertical = builder.gravity == Gravity.TOP || builder.gravity == Gravity.BOTTOM;
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            layout.setGravity(android.view.Gravity.CENTER);
            layout.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (builder.arrow && builder.gravity != Gravity.CENTER) {
                final Gravity side = builder.gravity;
                View arrow = new View(context) {
                    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    private final Path path = new Path();

                    @Override
                    protected void onDraw(Canvas canvas) {
                        float w = getWidth();
                        float h = getHeight();
                        path.reset();
                        // the point faces the anchor
                        switch (side) {
                            case TOP:
                                path.moveTo(0, 0);
                                path.lineTo(w, 0);
                                path.lineTo(w / 2, h);
                                break;
                            case BOTTOM:
                                path.moveTo(0, h);
                                path.lineTo(w, h);
                                path.lineTo(w / 2, 0);
                                break;
                            case LEFT:
                                path.moveTo(0, 0);
                                path.lineTo(0, h);
                                path.lineTo(w, h / 2);
                                break;
                            default:
                                path.moveTo(w, 0);
                                path.lineTo(w, h);
                                path.lineTo(0, h / 2);
                                break;
                        }
                        path.close();
                        paint.setColor(bubbleColor);
                        canvas.drawPath(path, paint);
                    }
                };
                int size = (int) (8 * density);
                LinearLayout.LayoutParams lp = vertical ? new LinearLayout.LayoutParams(2 * size, size)
                        : new LinearLayout.LayoutParams(size, 2 * size);
                if (side == Gravity.TOP || side == Gravity.LEFT) {
                    layout.addView(arrow, lp);
                } else {
                    layout.addView(arrow, 0, lp);
                }
            }
            return layout;
        }
    }
}
