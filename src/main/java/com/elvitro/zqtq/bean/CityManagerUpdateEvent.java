package com.elvitro.zqtq.bean;

/**
 * Posted after a page saved its city's live weather.
 */
public class CityManagerUpdateEvent {
}
