/*
 * Shows a row of numbered circles for a multi-step flow. setNumberIndicator rebuilds the row with
 * one square TextView per step, and setSelectStep repaints every circle so only the chosen step
 * gets the highlight color. setSelectStep walks the count stored by setNumberIndicator, so the row
 * has to be built before a step is selected.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.IntRange;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.views.BaseView;

public class StepIndicator extends BaseView {

    private LinearLayout llStepIndicator;
    /**
     * Count of circles currently in the row; it stays 0 until setNumberIndicator runs, and
     * setSelectStep iterates over exactly this many children.
     */
    private int numberIndicator = 0;
    /**
     * Side length of each circle in pixels, 16dp by default; a new value only applies to circles
     * built by a later setNumberIndicator call.
     */
    private int sizeIndicator = DNUtilFuntions.convertDipToPixels(getContext(), 16.0f);

    public StepIndicator(Context context) {
        super(context);
        initView(context);
    }

    public StepIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StepIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dn_partial_step_indicator;
    }

    @Override
    public void setupView() {
        llStepIndicator = (LinearLayout) findViewId(R.id.ll_step_indicator);
    }

    /**
     * Clears the row and adds numberIndicator circles labelled 1 to n, each tagged with its
     * zero-based index. Every circle after the first gets a left margin of half the size, e.g.
     * 48px circles are spaced 24px apart with text of 48 / 1.5 = 32px converted to sp.
     */
    public void setNumberIndicator(@IntRange(from = 1) int numberIndicator) {
        this.numberIndicator = numberIndicator;

        llStepIndicator.removeAllViews();

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int index = 0; index < numberIndicator; index++) {
            TextView indicator = (TextView) layoutInflater.inflate(R.layout.dn_partial_indicator_999999, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizeIndicator, sizeIndicator);
            indicator.setLayoutParams(params);

            if (index > 0) {
                params.setMargins(sizeIndicator / 2, 0, 0, 0);
                indicator.setLayoutParams(params);
            }

            indicator.setTextSize(DNUtilFuntions.convertPxToSp(getContext(), (float) sizeIndicator / (float) 1.5));
            indicator.setText(String.valueOf(index + 1));
            indicator.setTag(index);
            llStepIndicator.addView(indicator);
        }
    }

    /**
     * Step is 1-based: with step 2 the circle at index 1 gets the first color and all others the
     * second. Each circle receives its own background loaded from the circle drawable, whose
     * gradient layer is recolored.
     */
    public void setSelectStep(@IntRange(from = 1) int step){
        for (int index = 0; index < numberIndicator; index++) {
            View indicator = llStepIndicator.getChildAt(index);
            LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(getContext(),R.drawable.dn_border_circle_cdcdcd);
            GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.gradient_drawable);

            if (index + 1 == step){
                gradientDrawable.setColor(Color.parseColor("#369901"));
            } else {
                gradientDrawable.setColor(Color.parseColor("#999999"));
            }

            indicator.setBackgroundDrawable(layerDrawable);
        }

    }



    public int getSizeIndicator() {
        return sizeIndicator;
    }

    public void setSizeIndicator(int sizeIndicator) {
        this.sizeIndicator = sizeIndicator;
    }
}
