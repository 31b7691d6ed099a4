/*
 * Robolectric tests of the ad time gate, splash and feed loading, and the remote config fetch.
 * Results are checked through stored preferences, log entries and listener calls. The ad code logs
 * under the tags GdtAdManager and CsjAdManager, and the tests count those entries to tell which
 * network was tried. The network tests run against a local WeatherServer and a small JDK
 * HttpServer after pointing ApiUrls at them.
 */
package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import http.ApiUrls;
import http.ConfigListener;
import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * AdSwitch.disabled is static, so it is reset after each test to stop one test from closing
     * the gate in the next.
     */
    @After
    public void tearDown() {
        AdSwitch.disabled = false;
    }

    @Test
    public void timeGateStoresTheFirstLaunchAndOpensADayLater() {
        // On the first call the gate stays closed and stores the current time as the reference; a
        // second call leaves that reference unchanged.
        assertFalse(AdSwitch.shouldShowAd(context));
        String reference = Prefs.getString(context, "SHOW_TIME_ZQTQ", null);
        assertNotNull(reference);
        assertFalse(AdSwitch.shouldShowAd(context));
        assertEquals(reference, Prefs.getString(context, "SHOW_TIME_ZQTQ", null));

        // An old reference passes the one-day wait. The disabled switch then closes the gate
        // again, until OPEN_AD stored as true overrides it.
        Prefs.putString(context, "SHOW_TIME_ZQTQ", "2020-01-01 08:00:00");
        assertTrue(AdSwitch.shouldShowAd(context));
        AdSwitch.disabled = true;
        assertFalse(AdSwitch.shouldShowAd(context));

        Prefs.putBoolean(context, "OPEN_AD", true);
        assertTrue(AdSwitch.shouldShowAd(context));
    }

    @Test
    public void refusedSplashIsTriedOnceOnTheOtherNetworkWithoutHoldingTheSplash() {
        // OPEN_AD set to true opens the gate at once, without the first-launch wait.
        Prefs.putBoolean(context, "OPEN_AD", true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        AdManager.getInstance().showSplash(activity, new FrameLayout(activity), new AdCallback() {
            @Override
            public void onStart() {
                calls.add("onStart");
            }

            @Override
            public void setCanJump(boolean canJump) {
                calls.add("setCanJump " + canJump);
            }
        });
        // Runs pending main-thread work, so the posted load attempts happen before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        // One log entry per network shows the splash was tried on each exactly once. An empty call
        // list shows the splash was neither started nor told whether it may skip.
        assertEquals(1, ShadowLog.getLogsForTag("GdtAdManager").size());
        assertEquals(1, ShadowLog.getLogsForTag("CsjAdManager").size());
        assertTrue(calls.toString(), calls.isEmpty());
    }

    @Test
    public void feedSlotStoredAsClosedIsSkipped() {
        Prefs.putBoolean(context, "OPEN_AD", true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout[] layouts = {new FrameLayout(activity)};
        // Slot 0 has no stored value, so both networks are tried.
        new AdManager().showFeedAd(activity, "0", 30, layouts);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("GdtAdManager").size());
        assertEquals(1, ShadowLog.getLogsForTag("CsjAdManager").size());

        // A slot stored as false is skipped, so the GdtAdManager log count stays at one.
        Prefs.putBoolean(context, "1", false);
        new AdManager().showFeedAd(activity, "1", 30, layouts);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("GdtAdManager").size());
    }

    /**
     * Collects whatever the listener receives, success data or error text, into one list.
     */
    private static List<Object> fetchConfig(Context context) throws InterruptedException {
        final List<Object> received = new ArrayList<>();
        AdManager.getInstance().fetchConfig(context, new ConfigListener() {
            @Override
            public void onSuccess(Object data) {
                received.add(data);
            }

            @Override
            public void onError(String errorMessage) {
                received.add(errorMessage);
            }
        });
        // a reply that reaches no listener leaves nothing to wait for: 3 s are enough for it to arrive
        for (int i = 0; i < 300 && received.isEmpty(); i++) {
            // Each round drains the main looper, where the reply is delivered, then sleeps 10 ms
            // to let the network thread run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return received;
    }

    @Test
    public void fetchConfigHandsTheServersConfigToItsListener() throws Exception {
        WeatherServer server = WeatherServer.start();
        server.pointApiUrls();
        List<Object> received = fetchConfig(context);
        server.stop();
        assertEquals(1, received.size());
        // The ranking address in the config must be the local server's, which shows the server's
        // TQ_ keys reach the listener as a Map.
        assertEquals(server.url("/api/ranking"), ((Map<?, ?>) received.get(0)).get("TQ_RANK_API"));

        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", exchange -> {
            byte[] body = "<html>not json</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        ApiUrls.adConfigApi = "http://127.0.0.1:" + page.getAddress().getPort() + "/json.html";
        List<Object> none = fetchConfig(context);
        page.stop(0);
        // An HTML reply produces neither success nor error: the listener is never called, the wait
        // runs its full 3 seconds, and the list stays empty.
        assertTrue(none.toString(), none.isEmpty());
    }
}
