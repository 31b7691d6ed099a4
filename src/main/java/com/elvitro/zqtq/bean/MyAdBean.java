package com.elvitro.zqtq.bean;

/**
 * Ad data carried by AdUpdateEvent.
 */
public class MyAdBean {
}
