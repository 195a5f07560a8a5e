/*
 * Hosts each TV settings step in MyGuidedStepActivity and drives it as the remote would. open()
 * builds the activity once per test, pushes the step and idles, so top() returns that step.
 * click() focuses a row by its action id and calls its handler. Results are read straight from the
 * default SharedPreferences. The shared controller lets tests pause and resume the activity, and
 * @After destroys it so dialog tags don't carry into the next test.
 */
package jp.garlevio.prirator.picasadaydream.tv.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.preference.PreferenceManager;

import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.tv.settings.SetAutoStartSlideshowStepFragment;
import com.prirator.slideshow_lib.tv.settings.adjustment.SetContentQualityStepFragment;
import com.prirator.slideshow_lib.tv.settings.adjustment.SetRotationDegreesStepFragment;
import com.prirator.slideshow_lib.tv.settings.behavior.SetAnimationZoomTypeStepFragment;
import com.prirator.slideshow_lib.tv.settings.behavior.SetDisplayOrderStepFragment;
import com.prirator.slideshow_lib.tv.settings.behavior.SetIntervalStepFragment;
import com.prirator.slideshow_lib.tv.settings.behavior.SetScaleTypeStepFragment;
import com.prirator.slideshow_lib.tv.settings.behavior.SetVideoVolumeStepFragment;
import com.prirator.slideshow_lib.tv.settings.contents.SetContentBackgroundStepFragment;
import com.prirator.slideshow_lib.tv.settings.contents.SetMediaOrientationStepFragment;
import com.prirator.slideshow_lib.tv.settings.contents.SetMediaTypeStepFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.simpletext.SetOverlayClockStepForDisplayFormatFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.simpletext.SetOverlayClockStepForDisplayPositionFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.simpletext.SetOverlayClockStepForFontSizeFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetInfoPanelStepForSizeFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetStepForWeatherTempUnitsFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetWeatherForecastStepForBackgroundFragment;
import com.prirator.slideshow_lib.ui.dialog.ConfirmDialogFragment;

import java.io.File;

import localserver.LocalHttps;
import localserver.PhotosLibraryServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import testing.MainLooper;

/**
 * The TV settings steps, each hosted by MyGuidedStepActivity as the settings screen opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidedStepsTest {
    /**
     * Built by a test's first open() and reused for later steps. Both fields stay null when a test
     * opens none.
     */
    private ActivityController<MyGuidedStepActivity> controller;
    private MyGuidedStepActivity activity;

    private static SharedPreferences prefs() {
        // The preferences the steps write to. They are read directly, so assertions see the stored
        // type: boolean, int, float or string.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Opens the step on top of the root menu and returns it once shown. */
    private GuidedStepSupportFragment open(GuidedStepSupportFragment step) {
        if (activity == null) {
            controller = Robolectric.buildActivity(MyGuidedStepActivity.class).setup();
            activity = controller.get();
        }
        activity.setGuidedFragment(step);
        ShadowLooper.idleMainLooper();
        // The content container now holds the step that was just pushed.
        return top();
    }

    /** Closing the screen takes its dialogs down, which frees their tags for the next test. */
    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private GuidedStepSupportFragment top() {
        return (GuidedStepSupportFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Focuses the row and clicks it, as the remote's centre key does. */
    private static void click(GuidedStepSupportFragment step, long id) {
        // Row positions are looked up from action ids, so the ids the tests pass are action ids,
        // not list indices.
        step.setSelectedActionPosition(step.findActionPositionById(id));
        step.onGuidedActionClicked(step.findActionById(id));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachPickStepStoresItsValueAndCloses() {
        // Each row holds the step, the action id to click, the preference key, and the expected
        // value in its stored type. For example, 270 is an Integer and 40f a Float, because equals
        // also compares types.
        Object[][] picks = {
                {new SetAutoStartSlideshowStepFragment(), 1L, "IS_AUTO_START_SLIDESHOW", true},
                {new SetRotationDegreesStepFragment(), 3L, "ROTATE_DEGREES", 270},
                {new SetContentQualityStepFragment(), 3L, "CONTENT_QUALITY", "LOW"},
                {new SetDisplayOrderStepFragment(), 3L, "DISPLAY_ORDER", "reverse"},
                {new SetAnimationZoomTypeStepFragment(), 5L, "ANIMATION_ZOOM_TYPE", "ast_110_100"},
                {new SetScaleTypeStepFragment(), 2L, "SCALE_TYPE", "crop"},
                {new SetVideoVolumeStepFragment(), 2L, "VIDEO_VOLUME", "ON"},
                {new SetMediaTypeStepFragment(), 1L, "MEDIA_TYPE", "PHOTO_ONLY"},
                {new SetMediaOrientationStepFragment(), 3L, "MEDIA_ORIENTATION", "PORTRAIT_ONLY"},
                {new SetContentBackgroundStepFragment(), 2L, "CONTENT_BACKGROUND", false},
                {new SetOverlayClockStepForFontSizeFragment(), 1L, "OVERLAY_CLOCK_FONT_SIZE", 40f},
                {new SetOverlayWidgetInfoPanelStepForSizeFragment(), 3L, "OVERLAY_WIDGET_INFO_PANEL_SIZE", "SMALL"},
                {new SetOverlayWidgetWeatherForecastStepForBackgroundFragment(), 3L, "OVERLAY_WIDGET_WEATHER_FORECAST_BACKGROUND", "GRAY"},
                {new SetOverlayWidgetStepForWeatherTempUnitsFragment(), 2L, "OPEN_WEATHER_MAP_UNITS", "IMPERIAL"},
        };
        // All the steps share one activity, and each is pushed on top of the previous one.
        for (Object[] pick : picks) {
            GuidedStepSupportFragment step = open((GuidedStepSupportFragment) pick[0]);
            click(step, (Long) pick[1]);
            // The key is the assertion message, so a failure names the preference that went wrong.
            assertEquals(pick[2].toString(), pick[3], prefs().getAll().get((String) pick[2]));
            // A pick must also close its step, leaving some other fragment on top.
            assertFalse(pick[2].toString(), top() == step);
        }
    }

    @Test
    public void positionStepStoresAFreeCornerAndRefusesATakenOne() {
        // The file name, on by default in the upper left, takes that corner.
        prefs().edit().putBoolean("OVERLAY_FILENAME_IS_ENABLED", true).commit();
        GuidedStepSupportFragment step = open(new SetOverlayClockStepForDisplayPositionFragment());

        // Id 1 is the upper left, which the file name already takes. Nothing is stored, a message
        // tagged "upper_left" names the file-name item, and the step stays open.
        click(step, 1L);
        assertNull(prefs().getString("OVERLAY_DISPLAY_POSITION_CLOCK", null));
        Fragment message = activity.getSupportFragmentManager().findFragmentByTag("upper_left");
        assertNotNull(message);
        assertEquals(activity.getString(R.string.msg_position_already_used, activity.getString(R.string.item_overlay_filename)),
                message.requireArguments().getString("message"));
        assertTrue(top() == step);

        // Id 2 stores "upper_right", which is free because only the file name has been placed.
        click(step, 2L);
        assertEquals("upper_right", prefs().getString("OVERLAY_DISPLAY_POSITION_CLOCK", null));
    }

    @Test
    public void clockFormatStepOffersTheDeviceFormatsAndStoresOne() {
        // Robolectric's device uses 12-hour time: only the AM/PM formats are offered.
        GuidedStepSupportFragment step = open(new SetOverlayClockStepForDisplayFormatFragment());
        assertEquals(4, step.getActions().size());

        // Id 2 picks the date-and-time AM/PM format.
        click(step, 2L);
        assertEquals("yyyymmddhhmma", prefs().getString("OVERLAY_CLOCK_FORMAT", null));
    }

    @Test
    public void shortIntervalWithoutSubscriptionAsksToBuyAndStaysUnpaid() {
        SetIntervalStepFragment step = (SetIntervalStepFragment) open(new SetIntervalStepFragment());

        // Id 0 is an interval that needs a subscription. The click shows a confirm dialog tagged
        // "TAG" on the step's child manager.
        click(step, 0L);
        ConfirmDialogFragment ask = (ConfirmDialogFragment) step.getChildFragmentManager().findFragmentByTag("TAG");
        assertNotNull(ask);
        // Answers yes through the step's callback, as the dialog's button would.
        step.onDialogButtonClick(true, "TAG");
        ShadowLooper.idleMainLooper();
        // As when the store's screen closes: the purchase query on resume must not pass for the purchase.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();

        // No subscription flag, no stored interval, and the step is still on top.
        assertFalse(activity.isFlagEnabled("PURCHASE_TYPE_SUBSCRIPTION"));
        assertFalse(prefs().contains("DRIFT_DELAY"));
        assertTrue(top() == step);
    }

    @Test
    public void removeAccountRevokesTheTokenAndClearsTheSettings() throws Exception {
        PhotosLibraryServer server = new PhotosLibraryServer(new File("src/test/resources/photos"), "token-picked", 50);
        // Only the server's base address is published under "google.accounts", with no path
        // appended. The token revoke is sent there.
        System.setProperty("google.accounts", server.start(0));
        LocalHttps.trustInThisProcess();
        // try/finally stops the server and clears the property even when an assertion fails,
        // because no field gives the @After method a way to reach this server.
        try {
            Account account = new Account("picked@example.com", "com.google");
            AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
            org.robolectric.Shadows.shadowOf(accounts).addAccount(account);
            accounts.setAuthToken(account, "oauth2:https://www.googleapis.com/auth/photoslibrary.readonly", "token-picked");
            prefs().edit().putString("ACCOUNT_NAME", "picked@example.com").putString("DISPLAY_ORDER", "fixed").commit();
            // Any step would do here; it only gets the activity built.
            open(new SetAutoStartSlideshowStepFragment());

            // Confirms the remove dialog. The activity then revokes the token, clears the settings
            // and finishes asynchronously.
            activity.onDialogButtonClick(true, "TAG_DIALOG_REMOVE");
            MainLooper.idleUntil(activity::isFinishing);
            assertTrue(prefs().getAll().isEmpty());
            // A refused revoke would have shown its toast.
            assertNull(org.robolectric.shadows.ShadowToast.getLatestToast());
        } finally {
            server.stop();
            System.clearProperty("google.accounts");
        }
    }

    @Test
    public void thirtyPressesLeftAskBeforeRestoringThePurchases() {
        open(new SetAutoStartSlideshowStepFragment());
        KeyEvent left = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        // Twenty-nine presses are one short of the count, so no confirmation may appear yet.
        for (int i = 0; i < 29; i++) activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, left);
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TAG_DIALOG_CONSUME"));
        // The thirtieth press brings up the confirmation tagged "TAG_DIALOG_CONSUME", titled with
        // the consume-all message.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, left);
        ShadowLooper.idleMainLooper();
        ConfirmDialogFragment ask = (ConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_DIALOG_CONSUME");
        assertEquals(activity.getString(R.string.msg_confirm_all_consume), ask.requireArguments().getString("KEY_TITLE"));
    }
}
