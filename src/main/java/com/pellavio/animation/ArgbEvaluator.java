/*
 * Interpolates between two packed ARGB colour ints. Each int is split into four 8-bit channels,
 * every channel is moved linearly by the fraction, and the results are packed back into one int,
 * which is returned boxed.
 */
package com.pellavio.animation;

public class ArgbEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer)startValue;
        // Masked like the other channels, so alpha above 127 stays positive,
        // e.g. 0xFF000000 gives 255.
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = (Integer)endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        // Each channel step is truncated toward zero. For example, red from 0 to 255 at fraction
        // 0.5 gives 0 + (int)127.5 = 127.
        return ((startA + (int)(fraction * (endA - startA))) << 24) |
                ((startR + (int)(fraction * (endR - startR))) << 16) |
                ((startG + (int)(fraction * (endG - startG))) << 8) |
                (startB + (int)(fraction * (endB - startB)));
    }
}
