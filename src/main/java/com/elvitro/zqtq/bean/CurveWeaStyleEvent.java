/*
 * Carries one public flag: true asks pages for the curve, false for the list.
 */
package com.elvitro.zqtq.bean;

/**
 * Posted when the daily forecast switches between the curve and the list, so every page follows.
 */
public class CurveWeaStyleEvent {

    public boolean isCurve;

    public CurveWeaStyleEvent(boolean isCurve) {
        this.isCurve = isCurve;
    }
}
