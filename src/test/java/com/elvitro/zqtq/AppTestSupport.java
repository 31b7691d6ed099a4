/*
 * Shared helpers for the Robolectric tests. They cover a JUnit rule that runs the weather server
 * for one test and points the app's API addresses at it, the launching and closing of screens,
 * stepping to the next started screen, polling the main looper until a condition holds, and
 * seeding saved cities. Screens built with launch go into a static list. The rule's after closes
 * that list once the server is stopped, so those pages stop listening to app events before the
 * next test.
 */
package com.elvitro.zqtq;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitro.zqtq.activities.city.LRAddCityActivity;
import com.elvitro.zqtq.bean.CityManage;
import com.elvitro.zqtq.db.CityManageStore;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import weatherserver.WeatherServer;

/**
 * Test helpers: waiting for the stand-in server's replies, saved cities, and main screens that are
 * closed after each test (their pages stay subscribed to the app's events until then).
 */
public class AppTestSupport {

    /**
     * Holds the controllers from launch in launch order, and only closeAll empties it; screens
     * built by openNext or built directly are never added.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** The stand-in weather server for one test, with the app's addresses pointed at it; the test's screens close after it. */
    public static class WeatherServerRule extends ExternalResource {
        private WeatherServer server;

        @Override
        protected void before() throws Throwable {
            server = WeatherServer.start();
            // Called after start, so the app sends its requests to this server.
            server.pointApiUrls();
        }

        @Override
        protected void after() {
            // Server first, then screens, the order closeAll asks for.
            server.stop();
            closeAll();
        }

        public String url(String path) {
            return server.url(path);
        }

        public void stop() {
            server.stop();
        }
    }

    /**
     * Runs the activity up to resumed and records its controller so that closeAll tears it down
     * after the test.
     */
    public static <T extends Activity> T launch(Class<T> activityClass) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The screen that from started last, which must be of the expected class, opened with its intent. */
    public static <T extends Activity> T openNext(Activity from, Class<T> expected) {
        // The intent is consumed, so a second call sees the next start. If from started nothing,
        // the null intent makes this throw.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Closes the screens; call it after stopping the server, so replies still under way end here. */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) {
            // Each screen goes through pause, stop and destroy in Android's lifecycle order.
            controller.pause().stop().destroy();
        }
        opened.clear();
        // A condition that never holds turns this into 30 rounds of idling with 10 ms sleeps,
        // about 300 ms for late replies and posted work to finish.
        waitFor(() -> false, 30);
    }

    /** Runs the main looper until the condition holds (replies come from other threads), 10 s at most. */
    public static boolean waitFor(BooleanSupplier condition) {
        // The condition is checked after each idle, so one that already holds costs a single idle
        // and no sleep.
        return waitFor(condition, 1000);
    }

    /** The same, for at most rounds of 10 ms. */
    public static boolean waitFor(BooleanSupplier condition, int rounds) {
        for (int i = 0; i < rounds; i++) {
            // Tasks posted to the main looper are run before each check, since replies from other
            // threads reach the screens through it.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        return false;
    }

    /** Searches the add-city screen for the name and picks the one city found. */
    public static void pickCity(LRAddCityActivity add, String name) {
        ((EditText) add.findViewById(R.id.et_search)).setText(name);
        // The search must narrow the list to exactly one city, so the pick is not ambiguous.
        RecyclerView cities = add.findViewById(R.id.rv_list);
        assertEquals(1, cities.getAdapter().getItemCount());
        // Measure and layout create the row views, so row 0 has a view holder to click.
        cities.measure(0, 0);
        cities.layout(0, 0, 1000, 2000);
        cities.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /** A saved city; the located one (as location saves it) has its "lat:lng". */
    public static CityManage saveCity(String city, String province, String locatedLatLng) {
        // A null locatedLatLng means an ordinary city, marked noLocation and inserted. Otherwise
        // the city is marked isLocation and goes through saveLocationCity. The shown name adds 市,
        // so 北京 becomes 北京市.
        boolean located = locatedLatLng != null;
        CityManage manage = new CityManage();
        manage.setCityName(city);
        manage.setShowCityName(city + "市");
        manage.setProvinces(province);
        manage.setLocationLatLng(locatedLatLng);
        manage.setLocation(located ? "isLocation" : "noLocation");
        if (located) {
            CityManageStore.getInstance().saveLocationCity(manage);
        } else {
            CityManageStore.getInstance().insert(manage);
        }
        return manage;
    }
}
