/*
 * Checks the screensaver-settings button on the TV main screen. startAndPressScreensaverSettings()
 * launches TvMainActivity, drops whatever it started during setup, clicks the button and runs the
 * looper. One test registers the TV settings daydream page so the button can open it. The other
 * leaves it absent and expects an alert instead.
 */
package jp.garlevio.prirator.picasadaydream.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TvMainActivityTest {
    /**
     * The system TV settings' screensaver page. Only the test that expects it to open adds it to
     * the package manager.
     */
    private static final ComponentName DAYDREAM_SETTINGS = new ComponentName("com.android.tv.settings",
            "com.android.tv.settings.device.display.daydream.DaydreamActivity");
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<TvMainActivity> startAndPressScreensaverSettings() {
        ActivityController<TvMainActivity> controller = Robolectric.buildActivity(TvMainActivity.class).setup();
        // Clears the launches made during setup, so the next started activity is the one the
        // button caused.
        shadowOf(controller.get()).clearNextStartedActivities();
        controller.get().findViewById(jp.garlevio.prirator.picasadaydream.R.id.button_screensaver_settings).performClick();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void opensTheTvSettingsScreensaverPage() {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(DAYDREAM_SETTINGS);
        ActivityController<TvMainActivity> controller = startAndPressScreensaverSettings();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(DAYDREAM_SETTINGS, started.getComponent());
        // The toast is checked only after pause and stop, the point where the activity is left for
        // the settings page.
        controller.pause().stop();
        assertEquals(app.getString(com.prirator.slideshow_lib.R.string.toast_already_screensaver_position_is_changed),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saysSoWithoutTheTvSettingsApp() {
        ActivityController<TvMainActivity> controller = startAndPressScreensaverSettings();
        // Without the page registered, nothing is started and an alert says the setting can't be
        // opened.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertEquals(app.getString(com.prirator.slideshow_lib.R.string.msg_cannot_open_setting),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
