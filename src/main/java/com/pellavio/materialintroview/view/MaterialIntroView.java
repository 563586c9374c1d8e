package com.pellavio.materialintroview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellavio.materialintroview.prefs.PreferencesIntroManager;
import com.pellavio.materialintroview.shape.Focus;
import com.pellavio.materialintroview.shape.FocusGravity;
import com.pellavio.materialintroview.shape.FocusShape;
import com.pellavio.materialintroview.shape.FocusShapeType;
import com.pellavio.materialintroview.target.Target;
import com.pellavio.materialintroview.target.ViewTarget;
import com.pellavio.materialintroview.utils.Constants;

/**
 * Overlay that darkens the activity except for a hole around one view, with a text explaining
 * that view. Each intro has a usage id: once dismissed it is recorded as displayed and not shown
 * again. A touch in the hole can pass the click on to the view; a touch elsewhere can dismiss the
 * intro. Of the optional parts only the info text is drawn; the dot, icon and "done" views are
 * off in every use.
 */
public class MaterialIntroView extends FrameLayout {

    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maskColor = Constants.DEFAULT_MASK_COLOR;
    private int padding;
    private Target target;
    private FocusShape shape;
    private FocusShapeType focusShapeType = FocusShapeType.CIRCLE;
    private Focus focusType = Focus.ALL;
    private FocusGravity focusGravity = FocusGravity.CENTER;
    private String usageId;
    private boolean performClick;
    private boolean dismissOnTouchOutside;
    private boolean fadeAnimation = true;
    private boolean dotAnimation;
    private boolean icon;
    private boolean doView;
    private final TextView infoView;
    private boolean showing;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;

    public MaterialIntroView(Context context) {
        super(context);
        setWillNotDraw(false);
        setVisibility(INVISIBLE);
        padding = (int) (Constants.DEFAULT_TARGET_PADDING * context.getResources().getDisplayMetrics().density);
        eraser.setColor(Color.WHITE);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        infoView = new TextView(context);
        infoView.setTextColor(Color.WHITE);
        infoView.setGravity(Gravity.CENTER);
        infoView.setVisibility(GONE);
        int textPadding = padding * 2;
        infoView.setPadding(textPadding, textPadding, textPadding, textPadding);
        addView(infoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public boolean isShowIntro() {
        return showing;
    }

    /**
     * Takes the intro down and records it as displayed.
     */
    public void dismissDisplayed() {
        if (!showing) {
            return;
        }
        showing = false;
        PreferencesIntroManager.getInstance(getContext()).setDisplayed(usageId);
        if (fadeAnimation) {
            animate().alpha(0f).setDuration(Constants.DEFAULT_FADE_DURATION).withEndAction(this::removeSelf).start();
        } else {
            removeSelf();
        }
    }

    private void removeSelf() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    private void show(Activity activity) {
        if (target == null) {
            return;
        }
        shape = FocusShape.createShape(activity, focusShapeType, target, focusType, focusGravity, padding);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        PreferencesIntroManager.getInstance(activity).setDisplaying(usageId);
        postDelayed(() -> {
            placeInfo();
            setVisibility(VISIBLE);
            if (fadeAnimation) {
                setAlpha(0f);
                animate().alpha(1f).setDuration(Constants.DEFAULT_FADE_DURATION).start();
            }
        }, Constants.DEFAULT_DELAY_MILLIS);
    }

    /**
     * Puts the info text below the target when the target is in the upper half, else above it.
     */
    private void placeInfo() {
        if (infoView.getVisibility() != VISIBLE || shape == null) {
            return;
        }
        shape.reCalculateAll();
        Point center = shape.getCenterPoint();
        if (center == null) {
            return;
        }
        int margin = shape.getVerticalMargin();
        LayoutParams params = (LayoutParams) infoView.getLayoutParams();
        if (center.y < getHeight() / 2 || getHeight() == 0) {
            params.gravity = Gravity.TOP;
            params.topMargin = center.y + margin;
            params.bottomMargin = 0;
        } else {
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = getHeight() - center.y + margin;
            params.topMargin = 0;
        }
        infoView.setLayoutParams(params);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = w > 0 && h > 0 ? Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888) : null;
        bitmapCanvas = bitmap != null ? new Canvas(bitmap) : null;
        placeInfo();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || shape == null) {
            return;
        }
        bitmap.eraseColor(Color.TRANSPARENT);
        bitmapCanvas.drawColor(maskColor);
        shape.draw(bitmapCanvas, eraser, padding);
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || shape == null) {
            return true;
        }
        boolean inShape = shape.isPointInShape(event.getX(), event.getY());
        if (inShape) {
            if (performClick && target.getView() != null) {
                target.getView().performClick();
            }
            dismissDisplayed();
        } else if (dismissOnTouchOutside) {
            dismissDisplayed();
        }
        return true;
    }

    /**
     * Describes an intro; show adds it over the activity unless its usage id was displayed
     * already.
     */
    public static class Builder {

        private final Activity activity;
        private final MaterialIntroView view;

        public Builder(Activity activity) {
            this.activity = activity;
            this.view = new MaterialIntroView(activity);
        }

        public Builder performClick(boolean performClick) {
            view.performClick = performClick;
            return this;
        }

        public Builder enableDotAnimation(boolean enable) {
            view.dotAnimation = enable;
            return this;
        }

        public Builder enableIcon(boolean enable) {
            view.icon = enable;
            return this;
        }

        public Builder enableDoView(boolean enable) {
            view.doView = enable;
            return this;
        }

        public Builder enableFadeAnimation(boolean enable) {
            view.fadeAnimation = enable;
            return this;
        }

        public Builder setTarget(View target) {
            view.target = new ViewTarget(target);
            return this;
        }

        public Builder setUsageId(String usageId) {
            view.usageId = usageId;
            return this;
        }

        public Builder setFocusShapeType(FocusShapeType focusShapeType) {
            view.focusShapeType = focusShapeType;
            return this;
        }

        public Builder setFocusType(Focus focus) {
            view.focusType = focus;
            return this;
        }

        public Builder setFocusGravity(FocusGravity focusGravity) {
            view.focusGravity = focusGravity;
            return this;
        }

        public Builder enableTouchOutsizeDismiss(boolean dismiss) {
            view.dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder setInfoText(CharSequence text) {
            view.infoView.setText(text);
            view.infoView.setVisibility(VISIBLE);
            return this;
        }

        public MaterialIntroView show() {
            if (!PreferencesIntroManager.getInstance(activity).isDisplayed(view.usageId)) {
                view.show(activity);
            }
            return view;
        }
    }
}
