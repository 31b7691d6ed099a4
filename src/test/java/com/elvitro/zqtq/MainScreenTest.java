package com.elvitro.zqtq;

import static com.elvitro.zqtq.AppTestSupport.saveCity;
import static com.elvitro.zqtq.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.elvitro.zqtq.activities.LRMainActivity;
import com.elvitro.zqtq.fragment.WeatherFragment;
import com.elvitro.zqtq.fragment.WeatherManagerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        server = WeatherServer.start();
        server.pointApiUrls();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void onePagePerSavedCityLocatedFirstEachWithItsWeather() {
        saveCity("上海", "上海", false);
        saveCity("北京", "北京", true);
        LRMainActivity activity = Robolectric.buildActivity(LRMainActivity.class).setup().get();
        assertEquals(2, WeatherManagerFragment.fragments.size());
        WeatherFragment first = (WeatherFragment) WeatherManagerFragment.fragments.get(0);
        assertTrue(waitFor(() -> first.realTimeWeather != null));
        assertEquals("北京", first.realTimeWeather.getCity());
        TextView temperature = first.getView().findViewById(R.id.id_temperature_text);
        assertTrue(temperature.getText().toString(), temperature.getText().toString().startsWith("24°"));
    }
}
