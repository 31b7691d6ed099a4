/*
 * Checks CityManageStore's rules over its LitePal table. update matches a row by display name and
 * writes only the fields set on the object. At most one located row exists, and saveLocationCity
 * rewrites it. getAll lists the located row first, then the others in the order they were
 * inserted. LitePal is initialised against the Robolectric application before each test.
 */
package com.elvitro.zqtq.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elvitro.zqtq.bean.CityManage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityManageStoreTest {

    /**
     * This field is set when the test object is built, before setUp initialises LitePal, so
     * getInstance must work before the database is ready.
     */
    private final CityManageStore store = CityManageStore.getInstance();

    @Before
    public void setUp() {
        LitePal.initialize(RuntimeEnvironment.getApplication());
    }

    /**
     * City and display names are set to the same value, so a lookup by either finds the row.
     */
    private static CityManage city(String showName, String location) {
        CityManage city = new CityManage();
        city.setShowCityName(showName);
        city.setCityName(showName);
        city.setLocation(location);
        return city;
    }

    @Test
    public void updatesTheCityWithTheSameDisplayNameAndListsTheLocatedCityFirst() {
        store.insert(city("上海市", "noLocation"));
        CityManage again = city("上海市", "noLocation");
        again.setWeatherType("小雨");
        again.setType(1002);
        // Counting before and after update shows that update changed the existing row rather than
        // adding one.
        assertEquals(1, store.countByShowName("上海市"));
        store.update(again);
        assertEquals(1, store.countByShowName("上海市"));
        assertEquals(1002, store.getAll().get(0).getType());

        // a fresh object leaves the fields it doesn't set as they were
        CityManage fresh = city("上海市", "noLocation");
        fresh.setCode("101020100");
        store.update(fresh);
        // The fresh object set no type, yet 1002 survives while the new code is written.
        assertEquals(1002, store.getAll().get(0).getType());
        assertEquals("101020100", store.getAll().get(0).getCode());

        store.insert(city("广州市", "noLocation"));
        // The located city is saved last yet must be listed first.
        store.saveLocationCity(city("北京市", "isLocation"));
        List<CityManage> all = store.getAll();
        assertEquals(3, all.size());
        assertEquals("北京市", all.get(0).getShowCityName());
        assertEquals("上海市", all.get(1).getShowCityName());
        assertEquals("广州市", all.get(2).getShowCityName());

        // a page of the located city's name saved by hand leaves the located row alone
        CityManage plain = city("北京市", "noLocation");
        plain.setWeatherType("晴");
        store.update(plain);
        assertEquals("isLocation", store.getAll().get(0).getLocation());
        // weatherType is still null, so the plain 北京市 update did not touch the located row.
        assertNull(store.getAll().get(0).getWeatherType());
    }

    @Test
    public void locatedCityIsOneRowThatEachFixUpdates() {
        store.saveLocationCity(city("北京市", "isLocation"));
        CityManage moved = city("成都市", "isLocation");
        moved.setLocationLatLng("30.66:104.07");
        store.saveLocationCity(moved);
        // A second located city replaces the first: one isLocation row remains, 北京市 is gone and
        // the new coordinates are stored.
        assertEquals(1, store.countByLocation("isLocation"));
        assertEquals(0, store.countByShowName("北京市"));
        assertEquals("30.66:104.07", store.getAll().get(0).getLocationLatLng());

        // a saved row rewrites itself
        CityManage located = store.getAll().get(0);
        located.setType(1001);
        // The object read back from the store is already saved, so save() updates it in place
        // instead of inserting a second row.
        located.save();
        assertEquals(1, store.getAll().size());
        assertEquals(1001, store.getAll().get(0).getType());
    }
}
