/*
 * Read-only access to a stepper's current step, summary visibility, animation duration, four
 * colors, done icon and adapter; package-private to this package.
 */
package moe.seldato.common.stepperview;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;

interface IStepperView {

    int getCurrentStep();

    boolean isAlwaysShowSummary();

    int getAnimationDuration();

    @ColorInt int getNormalColor();

    @ColorInt int getActivatedColor();

    @ColorInt int getErrorColor();

    @ColorInt int getLineColor();

    Drawable getDoneIcon();

    IStepperAdapter getStepperAdapter();

}
