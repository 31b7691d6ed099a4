/*
 * Robolectric tests of what happens at launch: the privacy consent on first run, the direct path
 * to the main screen once a city is saved, the guide pages, and the location screen. That screen
 * either saves a located city or falls back to choosing one by hand. Each test starts from a fresh
 * app with WeatherServerRule's server, reads the next started screen from Robolectric's record,
 * and checks the stored preferences and cities. locate prepares the permissions and the geocoder's
 * answer, and locateInShanghai adds a last known GPS fix before calling it.
 */
package com.elvitro.zqtq;

import static com.elvitro.zqtq.AppTestSupport.openNext;
import static com.elvitro.zqtq.AppTestSupport.pickCity;
import static com.elvitro.zqtq.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.elvitro.zqtq.AppTestSupport.WeatherServerRule;
import com.elvitro.zqtq.activities.LRGuideActivity;
import com.elvitro.zqtq.activities.LRLocationActivity;
import com.elvitro.zqtq.activities.LRMainActivity;
import com.elvitro.zqtq.activities.LRSplashActivity;
import com.elvitro.zqtq.activities.city.LRAddCityActivity;
import com.elvitro.zqtq.bean.CityManage;
import com.elvitro.zqtq.db.CityManageStore;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.ad.Prefs;
import http.ApiUrls;
import app.util.LocationHelper;
import app.util.SpUtils;
import resource.ResourceManager;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();

    @After
    public void tearDown() {
        // release is called only when isInitialized reports true, so tests that never agreed skip
        // it.
        if (ResourceManager.isInitialized()) ResourceManager.getInstance(app).release();
    }

    private static String next(Activity activity) {
        // Class name of the screen the activity started; the intent is consumed by reading it.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void answerPrivacyDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the work the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLaunchAsksForConsentAndAgreeingInitialisesThenAddsACity() {
        LRSplashActivity splash = Robolectric.buildActivity(LRSplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // rankApi is first set to another address, so the wait below passes only once the remote
        // config has rewritten it to the server's.
        ApiUrls.rankApi = "http://rank.example/";
        answerPrivacyDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ResourceManager.isInitialized());
        // the remote config points the addresses at the server that sent it
        assertTrue(waitFor(() -> server.url("/api/ranking").equals(ApiUrls.rankApi)));
        // Agreeing stores one_show_weather as false; a missing key reads as true and means the
        // dialog is still due.
        assertFalse(SpUtils.getBoolean(app, "one_show_weather", true));
        assertFalse(splash.isFinishing());
        // The splash stays until its delay ends; with no saved city, four seconds of looper time
        // carry it on to adding a city.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());
        assertEquals(LRAddCityActivity.class.getName(), next(splash));
    }

    @Test
    public void decliningGoesOnWithoutInitAndAsksAgainNextTime() {
        LRSplashActivity splash = Robolectric.buildActivity(LRSplashActivity.class).setup().get();
        // Declining leaves ResourceManager uninitialised and one_show_weather still reading true,
        // yet add-city is started without the splash delay.
        answerPrivacyDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ResourceManager.isInitialized());
        assertEquals(LRAddCityActivity.class.getName(), next(splash));
        assertTrue(SpUtils.getBoolean(app, "one_show_weather", true));
    }

    @Test
    public void laterLaunchWithASavedCitySkipsTheDialogAndOpensTheMainScreen() {
        // one_show_weather set to false marks consent as given and default_city_name marks a saved
        // city, so no dialog shows and the main screen follows the delay.
        SpUtils.putBoolean(app, "one_show_weather", false);
        SpUtils.putString(app, "default_city_name", "北京");
        LRSplashActivity splash = Robolectric.buildActivity(LRSplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(LRMainActivity.class.getName(), next(splash));
    }

    @Test
    public void guideHasFourPagesAndItsEnterButtonOpensTheMainScreen() {
        LRGuideActivity guide = Robolectric.buildActivity(LRGuideActivity.class).setup().get();
        // findViewById gets raw ints here, which work only while they equal the ids generated for
        // the app.
        ViewPager pager = guide.findViewById(2131296955);
        assertEquals(4, pager.getAdapter().getCount());
        guide.findViewById(2131296369).performClick();
        assertEquals(LRMainActivity.class.getName(), next(guide));
        // The enter button also stores app_guide as true, marking the guide as seen.
        assertTrue(SpUtils.getBoolean(guide, "app_guide", false));
    }

    /** Grants the permission and taps the prompt's button; the location client then finds the address. */
    private LRLocationActivity locate(Address address) {
        Prefs.putBoolean(app, "OPEN_AD", true);
        // Both location permissions are granted up front, so the flow after the prompt does not
        // stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LRLocationActivity activity = Robolectric.buildActivity(LRLocationActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One posted task is run, so that the location client exists before its geocoder is
        // reached below.
        shadowOf(Looper.getMainLooper()).runOneTask();
        Object client = ((LocationHelper) ReflectionHelpers.getField(activity, "locationHelper")).getLocationClient();
        // The geocoder is a private field of the client, reached by name. Its shadow then answers
        // every reverse lookup with the given address, or with no address when the argument is
        // null.
        shadowOf((Geocoder) ReflectionHelpers.getField(client, "geocoder"))
                .setFromLocation(address == null ? Collections.emptyList() : Collections.singletonList(address));
        return activity;
    }

    /** A fix in 上海, 黄浦区, found through the prompt. */
    private LRLocationActivity locateInShanghai() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // These coordinates are stored on the saved city as 31.23:121.47.
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        // The city name drops the 市 of the address, giving 上海, while the shown name keeps it as
        // 上海市.
        address.setAdminArea("上海市");
        address.setLocality("上海市");
        address.setSubLocality("黄浦区");
        return locate(address);
    }

    @Test
    public void grantedLocationWithAFixSavesTheLocatedCityAndOpensTheMainScreen() {
        LRLocationActivity activity = locateInShanghai();
        // The screen finishes once the located city is saved, which makes it the first stored
        // city.
        assertTrue(waitFor(activity::isFinishing));
        assertEquals(LRMainActivity.class.getName(), next(activity));
        CityManage located = CityManageStore.getInstance().getAll().get(0);
        assertEquals("isLocation", located.getLocation());
        assertEquals("上海", located.getCityName());
        assertEquals("上海市", located.getShowCityName());
        assertEquals("31.23:121.47", located.getLocationLatLng());
    }

    @Test
    public void manualChoiceAfterAFixElsewhereGivesThePickedCityWithNoStreet() {
        // The first run saves 上海 as located. On a second location screen the manual button leads
        // to picking 北京, which replaces it as the single stored city.
        assertTrue(waitFor(locateInShanghai()::isFinishing));
        LRLocationActivity again = Robolectric.buildActivity(LRLocationActivity.class).setup().get();
        again.findViewById(2131296904).performClick();
        pickCity(openNext(again, LRAddCityActivity.class), "北京");
        List<CityManage> saved = CityManageStore.getInstance().getAll();
        assertEquals(1, saved.size());
        assertEquals("isLocation", saved.get(0).getLocation());
        assertEquals("北京市", saved.get(0).getShowCityName());
        // No street from the earlier fix carries over to the picked city, and the picked city also
        // becomes default_city_name.
        assertEquals("", saved.get(0).getStreet());
        assertEquals("北京", SpUtils.getString(app, "default_city_name", null));
    }

    @Test
    public void grantedLocationWithoutAFixOpensAddCity() {
        // With a null address the geocoder finds nothing, so no city is saved and the screen sends
        // the user to add one.
        LRLocationActivity activity = locate(null);
        assertTrue(waitFor(activity::isFinishing));
        assertEquals(LRAddCityActivity.class.getName(), next(activity));
    }
}
