/*
 * Event wrapper around one CityManage; getCityManager returns whatever was passed to the
 * constructor or last stored by setCityManager.
 */
package com.elvitro.zqtq.bean.Event;

import com.elvitro.zqtq.bean.CityManage;

public class UpdateLocationCity {

	CityManage cityManager;
	
	public UpdateLocationCity(CityManage cityManager) {
		this.cityManager = cityManager;
	}

	public CityManage getCityManager() {
		return cityManager;
	}

	public void setCityManager(CityManage cityManager) {
		this.cityManager = cityManager;
	}
	
	
}
