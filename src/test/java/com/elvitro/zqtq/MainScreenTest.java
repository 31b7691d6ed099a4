/*
 * Drives the weather app's main screen end to end under Robolectric. Each test saves cities
 * through AppTestSupport, launches an activity, clicks views, then reads back the started intents,
 * toasts, dialogs and stored data. Pages are reached through the static
 * WeatherManagerFragment.fragments list, which outlives any single activity, so the helpers read
 * it directly instead of going through the pager. Weather loads asynchronously, so every check
 * that needs fetched data polls with waitFor before asserting. VoicePlayer's playing flag is
 * static as well and is reset after every test, so one test's speech state never leaks into the
 * next.
 */
package com.elvitro.zqtq;

import static com.elvitro.zqtq.AppTestSupport.launch;
import static com.elvitro.zqtq.AppTestSupport.openNext;
import static com.elvitro.zqtq.AppTestSupport.pickCity;
import static com.elvitro.zqtq.AppTestSupport.saveCity;
import static com.elvitro.zqtq.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.elvitro.zqtq.AppTestSupport.WeatherServerRule;
import com.elvitro.zqtq.activities.LRArticleBrowserActivity;
import com.elvitro.zqtq.activities.LRDayDetailsActivity;
import com.elvitro.zqtq.activities.LRMainActivity;
import com.elvitro.zqtq.activities.LRSplashActivity;
import com.elvitro.zqtq.activities.WarningActivity;
import com.elvitro.zqtq.activities.city.CityManagerActivity;
import com.elvitro.zqtq.activities.city.LRAddCityActivity;
import com.elvitro.zqtq.bean.CityManage;
import com.elvitro.zqtq.bean.LifeServiceBean;
import com.elvitro.zqtq.bean.WeatherDataBean;
import com.elvitro.zqtq.db.CityManageStore;
import com.elvitro.zqtq.fragment.WeatherFragment;
import com.elvitro.zqtq.fragment.WeatherManagerFragment;
import com.elvitro.zqtq.utils.voice.VoicePlayer;
import com.elvitro.zqtq.view.LifeIndexDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.util.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * As a JUnit rule on a public field, it is applied around every test method in this class.
     */
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();

    @After
    public void tearDown() {
        // VoicePlayer.isPlaying is read statically, so a test that ends mid-speech would otherwise
        // start the next one already playing.
        VoicePlayer.setPlaying(false);
    }

    /** The main screen over 北京 (located) and 上海, with the first page's forecast loaded. */
    private LRMainActivity openMain() {
        // 北京 is saved last yet is expected as page 0 in the first test, which is how the located
        // city is shown to come first.
        saveCity("上海", "上海", null);
        saveCity("北京", "北京", "39.90:116.40");
        LRMainActivity activity = launch(LRMainActivity.class);
        // Seven rows in page 0's daily list is the sign that its forecast has arrived; later
        // checks on page 0 rely on this wait having passed.
        assertTrue(waitFor(() -> list(page(0), R.id.id_daily_recycler).getAdapter().getItemCount() == 7));
        return activity;
    }

    private static WeatherFragment page(int index) {
        // Pages are read in pager order from the static list; the cast assumes every entry is a
        // WeatherFragment.
        return (WeatherFragment) WeatherManagerFragment.fragments.get(index);
    }

    private static RecyclerView list(WeatherFragment page, int id) {
        // getView() is null until the page's view exists, so call this only after the page has
        // been created.
        return page.getView().findViewById(id);
    }

    @Test
    public void onePagePerSavedCityLocatedFirstEachWithItsOwnWeather() {
        LRMainActivity activity = openMain();
        assertEquals(2, WeatherManagerFragment.fragments.size());
        assertEquals("北京", page(0).realTimeWeather.getCity());
        TextView temperature = page(0).getView().findViewById(R.id.id_temperature_text);
        // Passing the text as the message shows the actual value if the prefix check fails; 24° is
        // the current reading, not the day's high.
        assertTrue(temperature.getText().toString(), temperature.getText().toString().startsWith("24°"));
        // The title bar shows the display name with its 市 suffix, while the bean holds the bare
        // city name.
        assertEquals("北京市", ((TextView) activity.findViewById(R.id.cityNameText)).getText().toString());

        ((ViewPager2) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // Page 1 is awaited after the switch, because openMain only waited for page 0.
        assertTrue(waitFor(() -> page(1).realTimeWeather != null));
        assertEquals("上海", page(1).realTimeWeather.getCity());
        assertEquals("上海市", ((TextView) activity.findViewById(R.id.cityNameText)).getText().toString());
    }

    @Test
    public void curveOrListIsRememberedAndPullToRefreshReloads() {
        openMain();
        // Curve style is what shows when no preference has been stored yet.
        assertEquals(View.VISIBLE, list(page(0), R.id.id_curve_recycler).getVisibility());
        page(0).getView().findViewById(R.id.id_list_style).performClick();
        assertEquals(View.VISIBLE, list(page(0), R.id.id_daily_recycler).getVisibility());
        assertEquals(View.GONE, list(page(0), R.id.id_curve_recycler).getVisibility());
        // The choice is stored under CURVE_WEA_STYLE; reading it with a default of true means only
        // a stored false passes.
        assertFalse(SpUtils.getBoolean(page(0).getActivity(), "CURVE_WEA_STYLE", true));

        // the located page loads twice on opening (its saved city, then the failed location's
        // default); the refresh is told apart once both are in
        waitFor(() -> false, 50);
        // The never-true condition above makes waitFor a plain wait bounded by its second
        // argument. The bean is then kept by reference, so the refresh counts only when the page
        // holds a different object, even if its values match.
        WeatherDataBean before = page(0).realTimeWeather;
        ((SmartRefreshLayout) page(0).getView().findViewById(R.id.id_refresh_layout)).autoRefresh();
        assertTrue(waitFor(() -> page(0).realTimeWeather != before));
    }

    @Test
    public void lifeIndexTileShowsItsAdviceAndLifeServiceTileOpensItsPage() {
        LRMainActivity activity = openMain();
        RecyclerView indexes = list(page(0), R.id.id_life_index_recycler);
        // Position 1 of the life-index row opens a LifeIndexDialog rather than starting an
        // activity.
        indexes.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog advice = ShadowDialog.getLatestDialog();
        assertTrue(advice instanceof LifeIndexDialog && advice.isShowing());

        RecyclerView services = list(page(0), R.id.id_life_service_recycler);
        services.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(LRArticleBrowserActivity.class.getName(), article.getComponent().getClassName());
        // The expected address comes from a fresh LifeServiceBean, so the check follows that
        // bean's list rather than a fixed string.
        assertEquals(new LifeServiceBean().getList().get(2).getUrl(), article.getStringExtra("url"));
        // A default of true makes the test fail when the extra is missing, not only when it is
        // true.
        assertFalse(article.getBooleanExtra("isShowAd", true));
    }

    @Test
    public void alarmRowOpensTheWarningsOrSaysThereAreNone() {
        LRMainActivity activity = openMain();
        page(0).getView().findViewById(R.id.id_alarm_rl).performClick();
        Intent warnings = shadowOf(activity).getNextStartedActivity();
        assertEquals(WarningActivity.class.getName(), warnings.getComponent().getClassName());
        // The captured intent is replayed into a real WarningActivity to check that it carries the
        // page's single alarm.
        WarningActivity warning = Robolectric.buildActivity(WarningActivity.class, warnings).setup().get();
        RecyclerView alarms = warning.findViewById(R.id.rv_list);
        assertEquals(1, alarms.getAdapter().getItemCount());

        // Clearing the bean's alarm list in place makes the same row take its empty branch, which
        // shows a toast instead of starting an activity.
        page(0).realTimeWeather.getAlarm().clear();
        page(0).getView().findViewById(R.id.id_alarm_rl).performClick();
        assertEquals("当前城市没有自然灾害预警", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceSpeaksTheForecastAndASecondTapStopsIt() {
        openMain();
        View voice = page(0).getView().findViewById(R.id.id_voice_rl);
        voice.performClick();
        assertTrue(VoicePlayer.isPlaying());
        voice.performClick();
        assertFalse(VoicePlayer.isPlaying());

        // A third tap starts speech again; the new TextToSpeech does nothing until its init
        // listener reports success, so the test fires that callback by hand.
        voice.performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Idling the main looper runs the work queued once init succeeds, including the speak
        // call.
        shadowOf(Looper.getMainLooper()).idle();
        String spoken = shadowOf(tts).getLastSpokenText();
        // The spoken text opens with the greeting, then the city and the first day's daytime
        // weather and high of 28.
        assertTrue(spoken, spoken.startsWith("知趣天气为您播报最新天气预报, 北京 ,今天白天, 晴,最高温度, 28摄氏度"));
    }

    @Test
    public void deletingACityInTheManagerLeavesOnePage() {
        openMain();
        // The manager is a separate activity over the same store, so it lists the two cities
        // openMain saved.
        CityManagerActivity manager = Robolectric.buildActivity(CityManagerActivity.class).setup().get();
        RecyclerView cities = manager.findViewById(R.id.rv_list);
        // Measuring and laying out by hand makes the RecyclerView bind rows; without it,
        // findViewHolderForAdapterPosition returns null.
        cities.measure(0, 0);
        cities.layout(0, 0, 1000, 2000);
        assertEquals(2, cities.getAdapter().getItemCount());
        // Position 1 is 上海, the city that was not located.
        cities.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_delete).performClick();
        // Idling the looper runs any posted work from the delete before counting; both the store
        // and the static page list must drop to one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, CityManageStore.getInstance().getAll().size());
        assertEquals(1, WeatherManagerFragment.fragments.size());
    }

    @Test
    public void pagesComeBackWhenTheManagersViewIsBuiltAgain() {
        LRMainActivity activity = openMain();
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Detaching and reattaching the manager fragment tears down and rebuilds its view;
        // commitNow applies each step at once.
        fragments.beginTransaction().detach(activity.weatherFragment).commitNow();
        fragments.beginTransaction().attach(activity.weatherFragment).commitNow();
        // Two pages, not four, show that rebuilding the view does not append the cities to the
        // static list a second time.
        assertEquals(2, WeatherManagerFragment.fragments.size());
        assertTrue(waitFor(() -> page(0).realTimeWeather != null));
    }

    @Test
    public void firstCityIsTheLocatedDefaultAndCitiesAddedLaterArePagesOfTheirOwn() {
        LRSplashActivity splash = Robolectric.buildActivity(LRSplashActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Four seconds of main-looper time lets the splash's delayed move to city picking run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        LRAddCityActivity add = openNext(splash, LRAddCityActivity.class);
        // With nothing saved yet, the first city picked becomes the located default, checked at
        // the end through the store and preferences.
        pickCity(add, "成都");
        LRMainActivity first = openNext(add, LRMainActivity.class);
        assertTrue(waitFor(() -> page(0).realTimeWeather != null));

        first.findViewById(R.id.menuButton).performClick();
        CityManagerActivity manager = openNext(first, CityManagerActivity.class);
        // bar_right in the city manager opens city picking again.
        manager.findViewById(R.id.bar_right).performClick();
        add = openNext(manager, LRAddCityActivity.class);
        pickCity(add, "上海");
        // the new main screen is the only one left
        int flags = shadowOf(add).peekNextStartedActivity().getFlags();
        // Masking with CLEAR_TASK checks that one bit whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, flags & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        LRMainActivity main = openNext(add, LRMainActivity.class);
        assertTrue(waitFor(() -> page(0).realTimeWeather != null));
        ((ViewPager2) main.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        assertTrue(waitFor(() -> page(1).realTimeWeather != null));

        List<CityManage> saved = CityManageStore.getInstance().getAll();
        assertEquals(2, saved.size());
        // Rows come back with the located city first, then cities added later.
        assertEquals("成都市", saved.get(0).getShowCityName());
        assertEquals("isLocation", saved.get(0).getLocation());
        assertEquals("上海市", saved.get(1).getShowCityName());
        // The default city and its coordinate pair are also kept in preferences.
        assertEquals("成都", SpUtils.getString(main, "default_city_name", null));
        assertEquals("30.66:104.07", SpUtils.getString(main, "longitude_latitude", null));
        assertEquals(2, WeatherManagerFragment.fragments.size());
        assertEquals("成都", page(0).realTimeWeather.getCity());
        assertEquals("上海", page(1).realTimeWeather.getCity());
        page(1).getView().findViewById(R.id.id_day_details_rl).performClick();
        // The details screen is for the page that was clicked, page 1, so it shows 上海市.
        LRDayDetailsActivity days = openNext(main, LRDayDetailsActivity.class);
        assertEquals("上海市", ((TextView) days.findViewById(R.id.tv_city)).getText().toString());

        // the located city has no delete; a city saved already adds no row
        RecyclerView cities = manager.findViewById(R.id.rv_list);
        // The manager built earlier is still alive and is reused; its list has to be laid out
        // again before its rows can be read.
        cities.measure(0, 0);
        cities.layout(0, 0, 1000, 2000);
        assertEquals(View.GONE, cities.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).getVisibility());
        assertEquals(View.VISIBLE, cities.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_delete).getVisibility());
        manager.findViewById(R.id.bar_right).performClick();
        pickCity(openNext(manager, LRAddCityActivity.class), "上海");
        // Picking 上海 a second time leaves the store at two rows.
        assertEquals(2, CityManageStore.getInstance().getAll().size());
    }

    @Test
    public void firstBackOnlyWarnsThatASecondOneExits() {
        // Launched without openMain, since only back-key handling is checked.
        LRMainActivity activity = launch(LRMainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown returns true, so the first back press is consumed and the activity stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
