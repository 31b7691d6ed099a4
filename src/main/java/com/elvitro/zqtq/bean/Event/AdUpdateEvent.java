package com.elvitro.zqtq.bean.Event;

import com.elvitro.zqtq.bean.MyAdBean;

/**
 * Carries one MyAdBean; getZhishu returns that same bean.
 */
public class AdUpdateEvent {

	MyAdBean list_FileBean;
	
	public AdUpdateEvent(MyAdBean list_FileBean) {
		super();
		this.list_FileBean = list_FileBean;
	}

	public MyAdBean getZhishu() {
		return list_FileBean;
	}
	
	
}
