/*
 * Callback contract with one no-argument method whose implementation supplies the action run by
 * onVisible.
 */
package com.elvitro.zqtq.Listener;

public interface OnVisibleListener {
    void onVisible();
}
