/*
 * Robolectric tests of the air-quality screens, each driving the real activities against the
 * weather server that WeatherServerRule runs and polling for its replies with waitFor. airOf walks
 * from a main-screen page to that city's air details screen and returns only once six pollutant
 * rows and a rank are shown, and pollutant reads one of those rows. The first test uses both for
 * two saved cities. The hint tests build AirHintActivity straight from an intent. The ranking
 * tests build LRRankingActivity twice: once loading its list from the server, and once from a
 * RankingBean passed in the intent after the server is stopped.
 */
package com.elvitro.zqtq;

import static com.elvitro.zqtq.AppTestSupport.openNext;
import static com.elvitro.zqtq.AppTestSupport.launch;
import static com.elvitro.zqtq.AppTestSupport.saveCity;
import static com.elvitro.zqtq.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.elvitro.zqtq.AppTestSupport.WeatherServerRule;
import com.elvitro.zqtq.activities.LRAirDetailsActivity;
import com.elvitro.zqtq.activities.LRMainActivity;
import com.elvitro.zqtq.activities.LRRankingActivity;
import com.elvitro.zqtq.activities.air.AirHintActivity;
import com.elvitro.zqtq.adapter.LRAirAdapter;
import com.elvitro.zqtq.adapter.LRRankingAdapter;
import com.elvitro.zqtq.bean.AirBean;
import com.elvitro.zqtq.bean.RankingBean;
import com.elvitro.zqtq.fragment.LRAirFragment;
import com.elvitro.zqtq.fragment.WeatherFragment;
import com.elvitro.zqtq.fragment.WeatherManagerFragment;
import com.elvitro.zqtq.view.RangeSeekBar.RangeSeekBar;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AirScreensTest {

    /**
     * Before each test the rule starts the server. After it, the rule stops the server and closes
     * every screen opened through launch.
     */
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();

    /** The air screen of the main page at index, once its pollutants and rank are in. */
    private static LRAirDetailsActivity airOf(LRMainActivity main, int index) {
        ((ViewPager2) main.findViewById(R.id.viewPager)).setCurrentItem(index, false);
        // The pager is moved without animation, then the page is read from the static fragments
        // list, so index follows the pages' order there.
        WeatherFragment page = (WeatherFragment) WeatherManagerFragment.fragments.get(index);
        // The air row is tapped only after the page's real-time weather has arrived; waitFor gives
        // up after about 10 s and the assert then fails.
        assertTrue(waitFor(() -> page.realTimeWeather != null));
        page.getView().findViewById(R.id.id_air_rl).performClick();
        // Robolectric records started activities instead of showing them, so openNext builds the
        // screen the main activity just asked for.
        LRAirDetailsActivity air = openNext(main, LRAirDetailsActivity.class);
        RecyclerView pollutants = air.findViewById(R.id.airRecycler);
        TextView rank = air.findViewById(R.id.rankingView);
        // The pollutant list and the rank text are both filled from replies, so the wait ends only
        // when all six rows exist and the rank view holds some text.
        assertTrue(waitFor(() -> pollutants.getAdapter().getItemCount() == 6 && rank.length() > 0));
        return air;
    }

    /**
     * Row index of the air screen's adapter; in this server's data row 0 is PM2.5 and row 1 is
     * PM10.
     */
    private static AirBean pollutant(LRAirDetailsActivity air, int index) {
        RecyclerView pollutants = air.findViewById(R.id.airRecycler);
        return ((LRAirAdapter) pollutants.getAdapter()).getItem(index);
    }

    @Test
    public void airDetailsShowPollutantsAndRankOfEachCityAndTapOpensTheHint() {
        // 上海 is saved as an ordinary city and 北京 as the located one with its coordinates; the
        // located city becomes page 0 even though it was saved second.
        saveCity("上海", "上海", null);
        saveCity("北京", "北京", "39.90:116.40");
        LRMainActivity main = launch(LRMainActivity.class);
        // a visibility hint before the view exists starts nothing
        new LRAirFragment().setUserVisibleHint(true);

        LRAirDetailsActivity beijing = airOf(main, 0);
        // Opening the located page publishes its coordinates in WeatherManagerFragment's static
        // fields, here 39.90:116.40 parsed into numbers within 0.1.
        assertEquals(39.9, WeatherManagerFragment.latitude, 0.1);
        assertEquals(116.4, WeatherManagerFragment.longitude, 0.1);
        assertEquals("PM2.5", pollutant(beijing, 0).getTitle());
        assertEquals("43", pollutant(beijing, 0).getContent());
        // The rank is shown as place over the number of ranked cities, here 4 of 6.
        assertEquals("4/6", ((TextView) beijing.findViewById(R.id.rankingView)).getText().toString());

        LRAirDetailsActivity shanghai = airOf(main, 1);
        assertEquals("27", pollutant(shanghai, 0).getContent());
        assertEquals("2/6", ((TextView) shanghai.findViewById(R.id.rankingView)).getText().toString());

        RecyclerView pollutants = shanghai.findViewById(R.id.airRecycler);
        // RecyclerView makes view holders only during layout, so the list is measured and laid out
        // at 1000 by 1000 px before row 1 can be found and clicked.
        pollutants.measure(0, 0);
        pollutants.layout(0, 0, 1000, 1000);
        pollutants.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tapped row starts the hint with its title and reading as extras, here PM10 and 42
        // for 上海.
        Intent hint = shadowOf(shanghai).getNextStartedActivity();
        assertEquals(AirHintActivity.class.getName(), hint.getComponent().getClassName());
        assertEquals("PM10", hint.getStringExtra("title"));
        assertEquals("42", hint.getStringExtra("air"));
    }

    /**
     * Opens the hint screen with the two extras it reads, checks its six-row level list and its
     * title, and returns its slider for the caller to inspect.
     */
    private static RangeSeekBar hint(String title, String air) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirHintActivity.class)
                .putExtra("title", title).putExtra("air", air);
        AirHintActivity activity = Robolectric.buildActivity(AirHintActivity.class, intent).setup().get();
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.rv_air)).getAdapter().getItemCount());
        assertEquals(title, ((TextView) activity.findViewById(R.id.action_title)).getText().toString());
        return activity.findViewById(R.id.sb_single);
    }

    @Test
    public void airHintPutsTheSliderAtTheReadingInItsLevelsColourOrLeavesItAtRest() {
        RangeSeekBar slider = hint("PM2.5", "80");
        // The slider's state is private and read by field name, so these names must follow
        // RangeSeekBar's fields; a reading of 80 sits at 80 on a 0 to 500 scale.
        assertEquals(80f, (float) ReflectionHelpers.getField(slider, "progress"), 0);
        assertEquals(500f, (float) ReflectionHelpers.getField(slider, "max"), 0);
        int level3 = RuntimeEnvironment.getApplication().getResources().getColor(R.color.air_level_3);
        // For PM2.5, a reading of 80 falls in the third level, so the bar takes the air_level_3
        // colour.
        assertEquals(level3, (int) ReflectionHelpers.getField(slider, "progressColor"));

        // A reading of "-" is not a number, so the slider stays at 0 and is drawn in light grey.
        RangeSeekBar rest = hint("CO", "-");
        assertEquals(0f, (float) ReflectionHelpers.getField(rest, "progress"), 0);
        assertEquals(Color.LTGRAY, (int) ReflectionHelpers.getField(rest, "progressColor"));
    }

    /**
     * City of the top row, used to tell which end of the order the list shows first.
     */
    private static String firstCity(LRRankingActivity ranking) {
        RecyclerView list = ranking.findViewById(R.id.rv_ranking_list);
        return ((LRRankingAdapter) list.getAdapter()).getItem(0).getCity();
    }

    @Test
    @Config(qualifiers = "w320dp-h360dp")
    public void rankingListsTheCitiesTogglesItsOrderAndScrollsToTheUsersCity() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LRRankingActivity.class)
                .putExtra("city", "成都").putExtra("provinces", "四川");
        LRRankingActivity ranking = Robolectric.buildActivity(LRRankingActivity.class, intent).setup().get();
        RecyclerView list = ranking.findViewById(R.id.rv_ranking_list);
        // With no rankingBean extra the list is fetched from the server and starts at the lowest
        // AQI, so 黄山 with 25 heads it.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 6));
        assertEquals("黄山", firstCity(ranking));
        assertEquals("黄山", ((TextView) ranking.findViewById(R.id.tv_highest_city)).getText().toString());
        assertEquals("哈尔滨", ((TextView) ranking.findViewById(R.id.tv_lowest_city)).getText().toString());

        // The switch reverses the list while the highest and lowest labels stay the same; the new
        // order is awaited rather than read at once.
        ranking.findViewById(R.id.ll_switch_status).performClick();
        assertTrue(waitFor(() -> "哈尔滨".equals(firstCity(ranking))));
        assertEquals("黄山", ((TextView) ranking.findViewById(R.id.tv_highest_city)).getText().toString());

        // The same six cities as JSON, ordered by AQI from 25 to 168, parsed into a RankingBean so
        // that they can travel as an intent extra.
        RankingBean passed = new Gson().fromJson("{\"list\":[{\"city\":\"黄山\",\"province\":\"安徽\",\"aqi\":\"25\",\"pm\":\"1\"},"
                + "{\"city\":\"上海\",\"province\":\"上海\",\"aqi\":\"38\",\"pm\":\"2\"},{\"city\":\"广州\",\"province\":\"广东\",\"aqi\":\"45\",\"pm\":\"3\"},"
                + "{\"city\":\"北京\",\"province\":\"北京\",\"aqi\":\"62\",\"pm\":\"4\"},{\"city\":\"成都\",\"province\":\"四川\",\"aqi\":\"112\",\"pm\":\"5\"},"
                + "{\"city\":\"哈尔滨\",\"province\":\"黑龙江\",\"aqi\":\"168\",\"pm\":\"6\"}]}", RankingBean.class);
        // The server is stopped first, so this screen can only be filled from the passed bean.
        server.stop();
        LRRankingActivity shown = Robolectric.buildActivity(LRRankingActivity.class, intent.putExtra("rankingBean", passed)).setup().get();
        RecyclerView shownList = shown.findViewById(R.id.rv_ranking_list);
        assertEquals(6, shownList.getAdapter().getItemCount());
        // 成都, the user's city, is row 4. On the short screen the list must scroll until that row
        // is visible and row 0 no longer is.
        assertTrue(((LinearLayoutManager) shownList.getLayoutManager()).findLastVisibleItemPosition() >= 4);
        assertTrue(((LinearLayoutManager) shownList.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    @Test
    @Config(qualifiers = "w320dp-h360dp")
    public void temperatureRankingShowsTheHottestAndColdestCitiesAndScrollsToTheUsersCity() {
        // type 1 turns the screen into the temperature ranking; 黄山 in 安徽 is the user's city this
        // time.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LRRankingActivity.class)
                .putExtra("city", "黄山").putExtra("provinces", "安徽").putExtra("type", 1);
        LRRankingActivity ranking = Robolectric.buildActivity(LRRankingActivity.class, intent).setup().get();
        RecyclerView list = ranking.findViewById(R.id.rv_ranking_list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 6));
        assertEquals("全国气温排行", ((TextView) ranking.findViewById(R.id.bar_title)).getText().toString());
        // The hottest and coldest labels come from temperatures, so the top label names 广州 here,
        // not the AQI leader 黄山.
        assertEquals("广州", ((TextView) ranking.findViewById(R.id.tv_highest_city)).getText().toString());
        assertEquals("哈尔滨", ((TextView) ranking.findViewById(R.id.tv_lowest_city)).getText().toString());
        // A first visible row past 0 shows that the list scrolled away from the top toward the
        // user's city.
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }
}
