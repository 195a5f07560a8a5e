/*
 * Tests Drifter, built from the stored settings. Forecast slots are grouped per day, with early
 * hours dropped. ANIMATION_ZOOM_TYPE and DRIFT_DELAY set the zoom's scale and duration.
 * CONTENT_QUALITY sets the bitmap config and resize ratio. Timer mode sets the drift delay to the
 * time left until the next set time of day.
 */
package app.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import app.model.OpenWeatherMapData;
import app.util.SettingsStore;

import drifter.Drifter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlideshowViewModelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Builds a forecast slot at the given hour of the given day. The time is in epoch seconds and
     * the temperature is the mean of min and max; the other fields are fixed.
     */
    private static OpenWeatherMapData slot(Calendar day, int hour, double min, double max, String icon) {
        // Cloned so that the day Calendar the caller passes stays unchanged between slots.
        Calendar at = (Calendar) day.clone();
        at.set(Calendar.HOUR_OF_DAY, hour);
        return new OpenWeatherMapData("JP", 0, "Tokyo", 35.7, 139.7, (int) (at.getTimeInMillis() / 1000), (min + max) / 2, 50,
                "Clouds", icon, min, max, 0.1);
    }

    @Test
    public void forecastIsGroupedPerDayWithItsHighestAndLowest() {
        // The default zone is set before the Calendars below are made, so their day boundaries and
        // Drifter's agree.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Calendar after = (Calendar) tomorrow.clone();
        after.add(Calendar.DAY_OF_MONTH, 1);
        ArrayList<OpenWeatherMapData> slots = new ArrayList<>();
        slots.add(slot(tomorrow, 4, 0, 30, "a"));   // before 7 o'clock: left out
        slots.add(slot(tomorrow, 9, 10, 14, "a"));
        slots.add(slot(tomorrow, 12, 12, 20, "b"));
        slots.add(slot(tomorrow, 15, 11, 18, "b"));
        slots.add(slot(after, 12, 5, 9, "c"));
        Drifter vm = new Drifter(app);
        vm.onOpenWeatherMapFinishedForForecast(slots);

        List<?> days = vm.getForecastList();
        assertEquals(2, days.size());
        SimpleDateFormat weekday = new SimpleDateFormat("EEE", Locale.US);
        DailyForecast first = (DailyForecast) days.get(0);
        assertEquals(weekday.format(tomorrow.getTime()), first.getDayOfWeek());
        // Worked example: the kept slots of the first day have min/max 10/14, 12/20 and 11/18,
        // giving a high of 20 and a low of 10. The 4 o'clock slot would have made them 30 and 0.
        assertEquals(20, first.getTempMax(), 0);
        assertEquals(10, first.getTempMin(), 0);
        // The icon b is the one carried by two of the three kept slots.
        assertEquals("b", first.getIconUrl());
        DailyForecast second = (DailyForecast) days.get(1);
        // The second day has one slot, so its 5 and 9 pass through unchanged.
        assertEquals(9, second.getTempMax(), 0);
        assertEquals(5, second.getTempMin(), 0);
    }

    @Test
    public void zoomTypeGivesTheZoomsScale() {
        SettingsStore.putString(app, "ANIMATION_ZOOM_TYPE", "ast_95_105");
        SettingsStore.putInt(app, "DRIFT_DELAY", 20000);
        // The first animation in the image-in set is the zoom.
        AnimationSet zoomIn = (AnimationSet) new Drifter(app).getSettings().getAnimation().getImgInAnimation();
        ScaleAnimation zoom = (ScaleAnimation) zoomIn.getAnimations().get(0);
        assertEquals(20000, zoom.getDuration());
        // initialize must run before getTransformation; m[0] is the matrix's x scale.
        zoom.initialize(100, 100, 100, 100);
        zoom.setStartTime(0);
        Transformation t = new Transformation();
        float[] m = new float[9];
        zoom.getTransformation(0, t);
        t.getMatrix().getValues(m);
        // Worked example: the ast_95_105 zoom runs from scale 0.95 at time 0 to 1.05 at the full
        // 20000 ms.
        assertEquals(0.95f, m[0], 0.001f);
        zoom.getTransformation(20000, t);
        t.getMatrix().getValues(m);
        assertEquals(1.05f, m[0], 0.001f);
    }

    @Test
    public void contentQualityGivesTheBitmapConfig() {
        // LOW gives RGB_565 with a 0.6 resize ratio; HIGH gives ARGB_8888.
        SettingsStore.putString(app, "CONTENT_QUALITY", "LOW");
        Drifter low = new Drifter(app);
        assertEquals(Bitmap.Config.RGB_565, low.getBitmapLoadingOptions().inPreferredConfig);
        assertEquals(0.6f, low.getSettings().getResizeRatio(), 0);
        SettingsStore.putString(app, "CONTENT_QUALITY", "HIGH");
        assertEquals(Bitmap.Config.ARGB_8888, new Drifter(app).getBitmapLoadingOptions().inPreferredConfig);
    }

    @Test
    public void timerModeWaitsUntilTheNextSetTime() {
        // The set times are times of day on 1 February 2020.
        Calendar now = Calendar.getInstance();
        now.set(2020, 1, 1);
        long hour = 60 * 60 * 1000;
        SettingsStore.putBoolean(app, "DRIFT_DELAY_IS_TIMER", true);
        // Set times one hour before and two hours after now. Only the time of day can count, since
        // the date lies years back.
        SettingsStore.putString(app, "DRIFT_DELAY_TIMERS", "[" + (now.getTimeInMillis() - hour) + "," + (now.getTimeInMillis() + 2 * hour) + "]");
        Drifter vm = new Drifter(app);
        vm.updateRefreshInterval();
        // The next set time is two hours ahead; 5 seconds of slack allow for the time the test
        // takes.
        assertTrue(Math.abs(vm.getSettings().getDriftDelay() - 2 * hour) < 5000);

        // With every set time past, the first one on the next day.
        SettingsStore.putString(app, "DRIFT_DELAY_TIMERS", "[" + (now.getTimeInMillis() - hour) + "]");
        vm = new Drifter(app);
        vm.updateRefreshInterval();
        // Worked example: with the only time one hour past, the next one is tomorrow's, 24 − 1 =
        // 23 hours ahead.
        assertTrue(Math.abs(vm.getSettings().getDriftDelay() - 23 * hour) < 5000);
    }
}
