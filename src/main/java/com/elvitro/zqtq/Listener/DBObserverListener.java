/*
 * Callback contract with one no-argument method, which implementers fill with their reaction to
 * database changes.
 */
package com.elvitro.zqtq.Listener;

public interface DBObserverListener {
    //当数据库变化时通知数据
    void onDBDataChanged();
}
