/*
 * Blends between two ARGB colours. The chained setters fix the two ends, setFraction picks the
 * point between them, and getColor computes the result fresh on every call.
 */
package com.elvitro.zqtq.view;

import android.animation.ArgbEvaluator;

/**
 * The colour a fraction of the way from the start colour to the end colour.
 */
public class GradientColorBuilder {

    private int startColor;
    private int endColor;
    private float fraction;

    public GradientColorBuilder setStartColor(int startColor) {
        this.startColor = startColor;
        return this;
    }

    public GradientColorBuilder setEndColor(int endColor) {
        this.endColor = endColor;
        return this;
    }

    public void setFraction(float fraction) {
        this.fraction = fraction;
    }

    /**
     * ArgbEvaluator blends each channel separately; fraction 0 returns the start colour and 1
     * returns the end colour.
     */
    public int getColor() {
        return (Integer) new ArgbEvaluator().evaluate(fraction, startColor, endColor);
    }
}
