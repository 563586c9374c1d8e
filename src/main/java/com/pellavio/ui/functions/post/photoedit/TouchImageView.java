package com.pellavio.ui.functions.post.photoedit;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Image view that fits its picture to the view and lets the user pinch to zoom (1x to 3x), drag
 * the zoomed picture and double-tap to switch between fitted and zoomed.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final Matrix matrix = new Matrix();
    private float saveScale = 1f;
    private float origWidth, origHeight;
    private int viewWidth, viewHeight;
    private final PointF last = new PointF();
    private boolean dragging;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (saveScale > MIN_SCALE) {
                    resetZoom();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }
        });
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);
    }

    public boolean isZoomed() {
        return saveScale > MIN_SCALE;
    }

    public void resetZoom() {
        saveScale = 1f;
        fitImageToView();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        saveScale = 1f;
        fitImageToView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        PointF curr = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(curr);
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging && !scaleDetector.isInProgress() && saveScale > MIN_SCALE) {
                    float dx = curr.x - last.x;
                    float dy = curr.y - last.y;
                    matrix.postTranslate(fixDrag(dx, viewWidth, origWidth * saveScale),
                            fixDrag(dy, viewHeight, origHeight * saveScale));
                    fixTranslation();
                    last.set(curr.x, curr.y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        setImageMatrix(matrix);
        invalidate();
        // While zoomed the view keeps the gesture, so a pager around it does not turn the page.
        if (saveScale > MIN_SCALE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float origScale = saveScale;
        saveScale *= factor;
        if (saveScale > MAX_SCALE) {
            saveScale = MAX_SCALE;
            factor = MAX_SCALE / origScale;
        } else if (saveScale < MIN_SCALE) {
            saveScale = MIN_SCALE;
            factor = MIN_SCALE / origScale;
        }
        if (origWidth * saveScale <= viewWidth || origHeight * saveScale <= viewHeight) {
            matrix.postScale(factor, factor, viewWidth / 2f, viewHeight / 2f);
        } else {
            matrix.postScale(factor, factor, focusX, focusY);
        }
        fixTranslation();
        setImageMatrix(matrix);
        invalidate();
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            dragging = false;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }

    private void fixTranslation() {
        float[] m = new float[9];
        matrix.getValues(m);
        float transX = m[Matrix.MTRANS_X];
        float transY = m[Matrix.MTRANS_Y];
        float fixTransX = getFixTrans(transX, viewWidth, origWidth * saveScale);
        float fixTransY = getFixTrans(transY, viewHeight, origHeight * saveScale);
        if (fixTransX != 0 || fixTransY != 0) {
            matrix.postTranslate(fixTransX, fixTransY);
        }
    }

    private float getFixTrans(float trans, float viewSize, float contentSize) {
        float minTrans, maxTrans;
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }
        if (trans < minTrans) {
            return -trans + minTrans;
        }
        if (trans > maxTrans) {
            return -trans + maxTrans;
        }
        return 0;
    }

    private float fixDrag(float delta, float viewSize, float contentSize) {
        return contentSize <= viewSize ? 0 : delta;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        if (w != viewWidth || h != viewHeight) {
            viewWidth = w;
            viewHeight = h;
            if (saveScale == 1f) {
                fitImageToView();
            }
        }
    }

    /**
     * Scales the picture to fit the view and centres it.
     */
    private void fitImageToView() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        int bmWidth = drawable.getIntrinsicWidth();
        int bmHeight = drawable.getIntrinsicHeight();
        float scale = Math.min((float) viewWidth / bmWidth, (float) viewHeight / bmHeight);
        matrix.reset();
        matrix.setScale(scale, scale);
        float redundantYSpace = viewHeight - scale * bmHeight;
        float redundantXSpace = viewWidth - scale * bmWidth;
        matrix.postTranslate(redundantXSpace / 2f, redundantYSpace / 2f);
        origWidth = viewWidth - redundantXSpace;
        origHeight = viewHeight - redundantYSpace;
        setImageMatrix(matrix);
    }
}
