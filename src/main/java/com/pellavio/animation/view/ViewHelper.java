package com.pellavio.animation.view;

import android.view.View;

/**
 * Sets the animated properties of a view: alpha, pivot, rotation, scale and translation.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void setPivotX(View view, float pivotX) {
        view.setPivotX(pivotX);
    }

    public static void setPivotY(View view, float pivotY) {
        view.setPivotY(pivotY);
    }

    public static void setRotation(View view, float rotation) {
        view.setRotation(rotation);
    }

    public static void setRotationY(View view, float rotationY) {
        view.setRotationY(rotationY);
    }

    public static void setScaleX(View view, float scaleX) {
        view.setScaleX(scaleX);
    }

    public static void setScaleY(View view, float scaleY) {
        view.setScaleY(scaleY);
    }

    public static void setTranslationX(View view, float translationX) {
        view.setTranslationX(translationX);
    }
}
