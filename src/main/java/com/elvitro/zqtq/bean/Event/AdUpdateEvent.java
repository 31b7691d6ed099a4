package com.elvitro.zqtq.bean.Event;

import com.elvitro.zqtq.bean.MyAdBean;

/**
 * Carries one MyAdBean; getAdBean returns that same bean.
 */
public class AdUpdateEvent {

	MyAdBean adBean;
	
	public AdUpdateEvent(MyAdBean adBean) {
		super();
		this.adBean = adBean;
	}

	public MyAdBean getAdBean() {
		return adBean;
	}
	
	
}
