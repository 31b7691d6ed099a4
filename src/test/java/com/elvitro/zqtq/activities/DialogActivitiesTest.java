/*
 * Tests the two dialog-styled activities that show a city and detail text from their launch intent
 * and close with a result. Both read the same extras, so one intent builder serves both. The
 * two-button dialog returns RESULT_OK with the city or RESULT_CANCELED, while the single-button
 * one can only be closed through its button.
 */
package com.elvitro.zqtq.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.elvitro.zqtq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogActivitiesTest {

    /**
     * Every test launches with these same four extras: city, detail and the two button labels.
     */
    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra("city", "北京").putExtra("detail", "明天有雨")
                .putExtra("sure_text", "好的").putExtra("cancel_text", "算了");
    }

    @Test
    public void twoButtonDialogShowsExtrasAndReturnsItsResult() {
        LRMyDialogActivity dialog = Robolectric.buildActivity(LRMyDialogActivity.class,
                intent(LRMyDialogActivity.class)).setup().get();
        assertEquals("北京", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        assertEquals("明天有雨", ((TextView) dialog.findViewById(R.id.tv_notification_content_1)).getText().toString());
        // The button labels come from the sure_text and cancel_text extras, not from the layout.
        Button sure = dialog.findViewById(R.id.btno_opne_gift);
        Button cancel = dialog.findViewById(R.id.button_start_zero);
        assertEquals("好的", sure.getText().toString());
        assertEquals("算了", cancel.getText().toString());

        sure.performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // The result intent hands the city back to the caller.
        assertEquals("北京", shadowOf(dialog).getResultIntent().getStringExtra("city"));

        // A second instance is needed because the first has already finished.
        LRMyDialogActivity second = Robolectric.buildActivity(LRMyDialogActivity.class,
                intent(LRMyDialogActivity.class)).setup().get();
        ((Button) second.findViewById(R.id.button_start_zero)).performClick();
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
    }

    @Test
    public void singleButtonDialogIgnoresBackAndConfirms() {
        LRMyDialogActivitySingle dialog = Robolectric.buildActivity(LRMyDialogActivitySingle.class,
                intent(LRMyDialogActivitySingle.class)).setup().get();
        assertEquals("北京", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        assertEquals("明天有雨", ((TextView) dialog.findViewById(R.id.tv_notification_content_1)).getText().toString());
        Button sure = dialog.findViewById(2131296420);
        assertEquals("好的", sure.getText().toString());

        // Back is swallowed, so the dialog stays open and the button is the only way out.
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
        sure.performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
    }
}
