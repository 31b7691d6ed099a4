/*
 * Tests the app's HttpClient against the server held by WeatherServerRule, sending each request
 * through send, which records every callback as a {body, error} pair. send requires that no
 * callback arrives while request is still running, waits until one has been recorded, runs what is
 * still queued on the main looper, and then insists on exactly one result. The first test parses
 * successful JSON answers into the weather beans with Gson. The second test checks that an HTTP
 * error, and a connection to a server that has been stopped, both end in onError with a message
 * and no body.
 */
package com.elvitro.zqtq.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvitro.zqtq.AppTestSupport;
import com.elvitro.zqtq.AppTestSupport.WeatherServerRule;
import com.elvitro.zqtq.bean.ManyWeatherDataBean;
import com.elvitro.zqtq.bean.WeatherDataBean;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import http.ApiUrls;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Rule
    public final WeatherServerRule server = new WeatherServerRule();

    /** Sends on the app's client and returns {body, error}, after exactly one callback on the main thread. */
    static String[] send(String url, Map<String, Object> params) {
        // Both callbacks add to one list, so a second or mixed callback can still be counted after
        // the first.
        final List<String[]> results = new ArrayList<>();
        HttpClient.request(RuntimeEnvironment.getApplication(),
                new ApiRequest.ApiRequestBuilder().params(params).url(url).build(), new HttpCallback() {
                    @Override
                    public void onSuccess(Object body) {
                        // Fails the callback unless it was delivered on the main looper.
                        assertTrue(Looper.myLooper() == Looper.getMainLooper());
                        results.add(new String[]{(String) body, null});
                    }

                    @Override
                    public void onError(String msg) {
                        assertTrue(Looper.myLooper() == Looper.getMainLooper());
                        results.add(new String[]{null, msg});
                    }
                });
        // A callback made during request itself would already be in the list, so this requires the
        // answer to come later.
        assertTrue("no callback before the call returns", results.isEmpty());
        AppTestSupport.waitFor(() -> !results.isEmpty());
        // Runs any tasks still queued on the main looper, so a second posted callback lands in the
        // list before the size check.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one: a request that reports both success and error, or reports twice, fails
        // here.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void requestsLiveAndSevenDayWeatherByNameAndByCoordinates() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("version", "v63");
        params.put("city", "上海");
        params.put("province", "上海");
        WeatherDataBean live = new Gson().fromJson(send(ApiUrls.realTimeApi, params)[0], WeatherDataBean.class);
        assertEquals("上海", live.getCity());
        assertEquals("27", live.getTem());
        assertEquals("东南风", live.getWin());

        // Clearing drops city and province, so the coordinate request carries only its own four
        // keys.
        params.clear();
        params.put("version", "v91");
        params.put("lat", "23.1");
        params.put("lng", "113.3");
        params.put("point", "gaode");
        ManyWeatherDataBean days = new Gson().fromJson(send(ApiUrls.manyDaysApi, params)[0], ManyWeatherDataBean.class);
        // The first day must hold 24 hourly entries and a first index titled with the expected
        // text.
        assertEquals(7, days.getData().size());
        assertEquals("36", days.getData().get(0).getTem1());
        assertEquals(24, days.getData().get(0).getHours().size());
        assertEquals("紫外线指数", days.getData().get(0).getIndex().get(0).getTitle());
    }

    @Test
    public void unreachableAddressAndServerErrorEndInOnError() throws Exception {
        // The city is one the server answers with an error, so the message must carry the 404
        // status.
        String[] notFound = send(ApiUrls.realTimeApi, new HashMap<String, Object>() {{
            put("version", "v63");
            put("city", "不存在");
        }});
        assertNull(notFound[0]);
        assertTrue(notFound[1], notFound[1].contains("404"));

        // The address is taken before stopping, so the second request goes to a URL where nothing
        // answers any more.
        String address = server.url("/api");
        server.stop();
        String[] refused = send(address, new HashMap<String, Object>());
        assertNull(refused[0]);
        assertNotNull(refused[1]);
        // The message must start with the app's network-failure prefix, not with an HTTP status.
        assertTrue(refused[1], refused[1].startsWith("网络请求失败"));
    }
}
