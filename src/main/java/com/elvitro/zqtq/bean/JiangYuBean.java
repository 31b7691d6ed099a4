package com.elvitro.zqtq.bean;

/**
 * Rainfall data of a page; the screens only hand it on.
 */
public class JiangYuBean {
}
