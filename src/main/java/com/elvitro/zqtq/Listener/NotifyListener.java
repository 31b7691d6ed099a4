/*
 * Callback contract with one no-argument method that implementers fill in to react to a change.
 */
package com.elvitro.zqtq.Listener;

public interface NotifyListener {
    void onChanged();
}
