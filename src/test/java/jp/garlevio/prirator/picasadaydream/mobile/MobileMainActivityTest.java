/*
 * Tests MobileMainActivity's start button and first-run behaviour under Robolectric. startOn fakes
 * the active network's transport before the activity is built and drops whatever setup started, so
 * nextStarted sees only what later clicks start. The tests cover an immediate start on Wi-Fi and
 * the cellular confirm dialog, whose neutral button starts the slideshow and remembers the choice.
 * They also cover auto-start across a return from the slideshow, and the welcome pages shown only
 * on the first launch.
 */
package jp.garlevio.prirator.picasadaydream.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.util.SettingsStore;
import jp.garlevio.prirator.picasadaydream.MyWelcomeActivity;
import jp.garlevio.prirator.picasadaydream.R;
import jp.garlevio.prirator.picasadaydream.slideshow.SlideshowActivity;

@RunWith(RobolectricTestRunner.class)
public class MobileMainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private MobileMainActivity startOn(int transport) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Capabilities holding only the given transport, attached to the active network before the
        // activity is built so it sees them from the start.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        MobileMainActivity activity = Robolectric.buildActivity(MobileMainActivity.class).setup().get();
        // Drops activities started during setup, such as the first-run welcome pages, so each test
        // sees only what its own clicks start.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    private String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started, so a test can assert that a click started nothing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void startsTheSlideshowOnWifi() {
        MobileMainActivity activity = startOn(NetworkCapabilities.TRANSPORT_WIFI);
        activity.findViewById(R.id.main_start).performClick();
        assertEquals(SlideshowActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void asksOnCellularAndRemembersAlways() {
        MobileMainActivity activity = startOn(NetworkCapabilities.TRANSPORT_CELLULAR);
        activity.findViewById(R.id.main_start).performClick();
        // Idles so the confirm dialog's fragment transaction commits and the dialog can be found
        // by tag.
        ShadowLooper.idleMainLooper();
        assertNull(nextStarted(activity));
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_CONFIRM_START");
        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SlideshowActivity.class.getName(), nextStarted(activity));
        assertTrue(SettingsStore.getBoolean(app, "IS_USE_CELLULAR_NETWORK", false));
        // Remembered: the next start on cellular asks no more.
        activity.findViewById(R.id.main_start).performClick();
        assertEquals(SlideshowActivity.class.getName(), nextStarted(activity));
    }

    /** The next SlideshowActivity that the activity started, past the welcome pages, or null. */
    private static Intent startedSlideshow(Activity activity) {
        // Takes started intents in order and skips others, such as MyWelcomeActivity, until it
        // meets the slideshow. Intents it takes are gone for later calls, so two calls never see
        // the same start.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent().getClassName().equals(SlideshowActivity.class.getName())) return intent;
        }
        return null;
    }

    @Test
    public void autoStartStartsTheSlideshowAndBackFromItLeavesTheHome() {
        // Auto-start is on and cellular use is already allowed, so no cellular confirmation is
        // asked for.
        SettingsStore.putBoolean(app, "IS_AUTO_START_SLIDESHOW", true);
        SettingsStore.putBoolean(app, "IS_USE_CELLULAR_NETWORK", true);
        // Robolectric's keyguard can't take the slideshow's null dismiss callback unless it is locked.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        ActivityController<MobileMainActivity> home = Robolectric.buildActivity(MobileMainActivity.class).setup();
        // The first start shows the welcome pages; back from them, the home starts the slideshow.
        home.pause().resume();
        Intent slideshowIntent = startedSlideshow(home.get());
        assertNotNull(slideshowIntent);
        // Stops the home as it would be while the slideshow covers it.
        home.pause().stop();
        // The slideshow is built from the very intent the home sent.
        ActivityController<SlideshowActivity> slideshow = Robolectric.buildActivity(SlideshowActivity.class, slideshowIntent).setup();
        // Back: the slideshow pauses, the home comes back, the slideshow goes.
        slideshow.pause();
        home.restart().start().resume();
        slideshow.stop().destroy();
        // No second slideshow on this return: coming back from the slideshow must not start it
        // again.
        assertNull(startedSlideshow(home.get()));
        // Coming back to the home from elsewhere still starts it.
        home.pause().resume();
        assertNotNull(startedSlideshow(home.get()));
    }

    @Test
    public void showsTheWelcomePagesOnce() {
        ActivityController<MobileMainActivity> first = Robolectric.buildActivity(MobileMainActivity.class).setup();
        // The first launch starts MyWelcomeActivity, which the test then builds from that intent.
        Intent welcomeIntent = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(MyWelcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());
        MyWelcomeActivity welcome = Robolectric.buildActivity(MyWelcomeActivity.class, welcomeIntent).setup().get();
        TextView title = welcome.findViewById(android.R.id.title);
        assertEquals(app.getString(R.string.welcome_page1_title), title.getText().toString());
        // button1 moves to the second page, and on the last page it finishes the welcome activity.
        welcome.findViewById(android.R.id.button1).performClick();
        title = welcome.findViewById(android.R.id.title);
        assertEquals(app.getString(R.string.welcome_page2_title), title.getText().toString());
        welcome.findViewById(android.R.id.button1).performClick();
        assertTrue(welcome.isFinishing());
        // The first home is destroyed, so the next one is a fresh launch that has only what was
        // kept from the welcome run to go on.
        first.pause().stop().destroy();
        // A new start of the app does not show them again.
        MobileMainActivity second = Robolectric.buildActivity(MobileMainActivity.class).setup().get();
        assertNull(nextStarted(second));
    }
}
