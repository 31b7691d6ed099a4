package com.elvitro.zqtq.bean;

/**
 * Posted when the saved city list changed, so the pages are rebuilt.
 */
public class WeatherManagerEvent {
}
