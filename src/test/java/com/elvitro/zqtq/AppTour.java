/*
 * A first run of the app against the weather server. It opens the splash screen, agrees to the
 * privacy dialog and lets four seconds pass so the splash moves on. It then picks the first city
 * on the add-city screen and waits for the main screen's daily forecast. At each step the current
 * window is drawn into a PNG under target/screens, named with its step number.
 */
package com.elvitro.zqtq;

import static com.elvitro.zqtq.AppTestSupport.openNext;
import static com.elvitro.zqtq.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitro.zqtq.activities.LRMainActivity;
import com.elvitro.zqtq.activities.LRSplashActivity;
import com.elvitro.zqtq.activities.city.LRAddCityActivity;
import com.elvitro.zqtq.fragment.WeatherFragment;
import com.elvitro.zqtq.fragment.WeatherManagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import weatherserver.WeatherServer;

/**
 * The start command (README): the app on the stand-in weather server, as a first-run user goes
 * through it (agree, add a city, main screen), with a PNG of each screen under target/screens/.
 * Not part of the test run; run it with -Dtest=AppTour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour {

    private static void screenshot(View view, String name) throws Exception {
        // Idling first lets posted layout and drawing settle, so the bitmap matches the screen;
        // the view must already have a width and height, since createBitmap rejects zero.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on the first run.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getPath());
    }

    @Test
    public void firstRun() throws Exception {
        // This test starts its own server instead of using WeatherServerRule. Its screens are not
        // in AppTestSupport's list, and only the server is stopped at the end.
        WeatherServer server = WeatherServer.start();
        server.pointApiUrls();
        LRSplashActivity splash = Robolectric.buildActivity(LRSplashActivity.class).setup().get();
        screenshot(splash.getWindow().getDecorView(), "1-splash");
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        screenshot(consent.getWindow().getDecorView(), "2-privacy-dialog");
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The splash moves on only after a delay; four seconds of looper time let it fire without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        LRAddCityActivity addCity = openNext(splash, LRAddCityActivity.class);
        screenshot(addCity.getWindow().getDecorView(), "3-add-city");
        RecyclerView cities = addCity.findViewById(R.id.rv_list);
        // Unlike pickCity, nothing is searched here: the first row of the initial list is taken.
        cities.findViewHolderForAdapterPosition(0).itemView.performClick();

        LRMainActivity main = openNext(addCity, LRMainActivity.class);
        WeatherFragment page = (WeatherFragment) WeatherManagerFragment.fragments.get(0);
        // The shot waits until the daily forecast has rows, so it shows loaded weather rather than
        // an empty page.
        assertTrue(waitFor(() -> ((RecyclerView) page.getView().findViewById(R.id.id_daily_recycler)).getAdapter().getItemCount() > 0));
        screenshot(main.getWindow().getDecorView(), "4-main");
        server.stop();
    }
}
