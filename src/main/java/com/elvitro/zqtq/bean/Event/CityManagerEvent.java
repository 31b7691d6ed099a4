/*
 * Event object with a wallpaper flag fixed at construction (false by default) and a type code that
 * can be set later; MANAGER_CITY is the one named code.
 */
package com.elvitro.zqtq.bean.Event;

public class CityManagerEvent {

	public static final int MANAGER_CITY = 1000;
	private boolean mIsAppWallpaper = false;

	private int type;

	public CityManagerEvent() {
	}

	public CityManagerEvent(boolean isAppWallpaper) {
		this.mIsAppWallpaper = isAppWallpaper;
	}

	public int getType() {
		return type;
	}

	public boolean isAppWallpaper() {
		return this.mIsAppWallpaper;
	}

	public void setType(int type)
	{
		this.type = type;
	}
}
