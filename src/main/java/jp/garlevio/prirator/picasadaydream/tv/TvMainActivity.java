/*
 * Hosts the TV home screen, whose three buttons open the slideshow, the app's guided settings or
 * the system screensaver settings, and which can start the slideshow by itself on resume. Opening
 * the system settings sets the waitingForSettings flag and starts a short timer. onStop and
 * onResume then read that flag to tell whether the settings screen came up, and clear it through
 * cancelSettingsTimer. A WelcomeScreen is created in onCreate, where its state is restored;
 * onSaveInstanceState saves that state, and onActivityResult passes it the cancelled result for
 * request code 13.
 */
package jp.garlevio.prirator.picasadaydream.tv;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.binding.TvMainBinding;
import app.model.SlideshowApplication;
import app.util.SettingsStore;

import com.prirator.slideshow_lib.ui.dialog.MessageDialogFragment;

import java.util.List;

import jp.garlevio.prirator.picasadaydream.MyWelcomeActivity;
import jp.garlevio.prirator.picasadaydream.R;
import jp.garlevio.prirator.picasadaydream.slideshow.SlideshowActivity;
import jp.garlevio.prirator.picasadaydream.tv.settings.MyGuidedStepActivity;

import welcome.WelcomeScreen;
import weather.net.TimeoutTimer;

public final class TvMainActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion(null);
    /**
     * Created in onCreate before any other use and replaced in onActivityResult;
     * onSaveInstanceState throws if it is still null.
     */
    private WelcomeScreen welcomeScreen;
    /**
     * True when restoreState in onCreate reports the welcome flow, which blocks the auto-start in
     * the next onResume; onResume clears it every time.
     */
    private boolean welcomeShown;
    /**
     * Non-null only between startSettingsTimer and either the timeout or cancelSettingsTimer.
     */
    private TimeoutTimer settingsTimer;
    // Set while the system screensaver settings are being opened.
    private boolean waitingForSettings;

    /**
     * Dispatches on the clicked view's id; any id other than these three buttons does nothing.
     */
    public final void clickButton(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (view.getId() == R.id.button_slideshow) {
            startActivity(new Intent(this, SlideshowActivity.class));
        } else if (view.getId() == R.id.button_settings) {
            startActivity(new Intent(this, MyGuidedStepActivity.class));
        } else if (view.getId() == R.id.button_screensaver_settings) {
            Intent intent = new Intent();
            intent.setClassName("com.android.tv.settings", "com.android.tv.settings.device.display.daydream.DaydreamActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The target is a fixed system component, so the package manager is asked first; if
            // nothing resolves, a message dialog is shown instead of starting it.
            if (canResolve(intent)) {
                // Marking the application as initialized makes the next onResume skip the
                // auto-start slideshow, so returning from the system settings lands on this
                // screen; onResume then clears the flag.
                SlideshowApplication.Companion.obtainInstance().isInitialized = true;
                this.waitingForSettings = true;
                // The flag and the timer are set before startActivity so that the onStop caused by
                // the settings screen already sees them.
                startSettingsTimer();
                startActivity(intent);
                return;
            }
            String message = getString(com.prirator.slideshow_lib.R.string.msg_cannot_open_setting);
            Intrinsics.checkNotNullExpressionValue(message, "getString(LR.string.msg_cannot_open_setting)");
            showMessageDialog(message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a cancelled result for request code 13 is handled; a fresh WelcomeScreen is built
        // and given that same code.
        if (requestCode == 13 && resultCode == RESULT_CANCELED) {
            WelcomeScreen welcomeScreen = new WelcomeScreen(this, MyWelcomeActivity.class);
            this.welcomeScreen = welcomeScreen;
            welcomeScreen.handleResult(13);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TvMainBinding binding = TvMainBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater)");
        binding.setMainActivity(this);
        setContentView(binding.getRoot());
        this.welcomeScreen = new WelcomeScreen(this, MyWelcomeActivity.class);
        String dialogMessage = getIntent().getStringExtra("DIALOG_MESSAGE");
        // A message passed as DIALOG_MESSAGE is shown and the welcome state is not restored, so
        // welcomeShown stays false.
        if (dialogMessage != null) {
            showMessageDialog(dialogMessage);
            return;
        }
        WelcomeScreen welcomeScreen = this.welcomeScreen;
        if (welcomeScreen == null) {
            Intrinsics.throwUninitializedPropertyAccessException("welcomeScreen");
            throw null;
        }
        this.welcomeShown = welcomeScreen.restoreState(bundle, 13);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Still waiting here means the activity resumed within the timeout without having been
        // stopped, so the settings screen never covered it; the failure message is shown and
        // auto-start is skipped.
        if (this.waitingForSettings) {
            cancelSettingsTimer();
            String message = getString(com.prirator.slideshow_lib.R.string.msg_cannot_open_setting);
            Intrinsics.checkNotNullExpressionValue(message, "getString(LR.string.msg_cannot_open_setting)");
            showMessageDialog(message);
            return;
        }
        SettingsStore settingsStore = SettingsStore.INSTANCE;
        // Auto-start defaults to off. The slideshow starts only when the application flag is clear
        // and no welcome flow was restored, and the flag is cleared afterwards, so one skip lasts
        // one resume. Example: after returning from the system settings, the flag set in
        // clickButton suppresses exactly one start.
        if (settingsStore.getBoolean(this, "IS_AUTO_START_SLIDESHOW", false)) {
            SlideshowApplication application = SlideshowApplication.Companion.obtainInstance();
            if (!application.isInitialized && !this.welcomeShown) {
                startActivity(new Intent(this, SlideshowActivity.class));
            }
            application.isInitialized = false;
        }
        this.welcomeShown = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        WelcomeScreen welcomeScreen = this.welcomeScreen;
        if (welcomeScreen != null) {
            welcomeScreen.saveState(outState);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("welcomeScreen");
            throw null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Being stopped while still waiting means the settings screen took over.
        if (this.waitingForSettings) {
            cancelSettingsTimer();
            Toast.makeText(this, getString(com.prirator.slideshow_lib.R.string.toast_already_screensaver_position_is_changed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true when at least one activity matches the intent.
     */
    private final boolean canResolve(Intent intent) {
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
        Intrinsics.checkNotNullExpressionValue(activities, "pm.queryIntentActivities(intent, 0)");
        return activities.size() > 0;
    }

    private final void startSettingsTimer() {
        // The timer is given onSettingsTimeout and 1000; if neither onStop nor onResume runs
        // first, waiting ends with no message at all.
        this.settingsTimer = new TimeoutTimer(() -> onSettingsTimeout(this), 1000);
        this.settingsTimer.start();
    }

    // Stops waiting once the timer has run out.
    private static final void onSettingsTimeout(TvMainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.settingsTimer = null;
        activity.waitingForSettings = false;
    }

    /**
     * Clears the flag first, and does nothing more when the timer already fired and was set to
     * null.
     */
    private final void cancelSettingsTimer() {
        this.waitingForSettings = false;
        TimeoutTimer timeoutTimer = this.settingsTimer;
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            this.settingsTimer = null;
        }
    }

    /**
     * The dialog cannot be cancelled, gets its text under the "message" argument and is tagged
     * with this class's simple name.
     */
    private final void showMessageDialog(String message) {
        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
        messageDialogFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        messageDialogFragment.setArguments(bundle);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        messageDialogFragment.show(supportFragmentManager, TvMainActivity.class.getSimpleName());
    }

    /**
     * Has no members; its only instance is the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
