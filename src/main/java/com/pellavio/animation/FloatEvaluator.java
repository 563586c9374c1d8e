/*
 * Returns start plus fraction times (end minus start) as a float; for example, 0.25 between 10 and
 * 30 gives 15.
 */
package com.pellavio.animation;

public class FloatEvaluator implements TypeEvaluator<Number> {
    @Override
    public Float evaluate(float fraction, Number startValue, Number endValue) {
        float startFloat = startValue.floatValue();
        return startFloat + fraction * (endValue.floatValue() - startFloat);
    }
}
