// Stand-in for the welcome-screen library (com.stephentuso:welcome, not served): starts an activity's welcome screen until it has been gone through once.
package welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.stephentuso.welcome.WelcomeActivity;

public final class WelcomeScreen {
    private static final String KEY_STARTED = "welcome_screen_started";
    private final Activity activity;
    private final Class<? extends WelcomeActivity> welcomeClass;
    private boolean started;

    public WelcomeScreen(Activity activity, Class<? extends WelcomeActivity> welcomeClass) {
        this.activity = activity;
        this.welcomeClass = welcomeClass;
    }

    /** Shows the welcome screen unless it was gone through before; true when it starts it now. */
    public boolean restoreState(Bundle savedInstanceState) {
        return restoreState(savedInstanceState, -1);
    }

    /** As restoreState(Bundle), started for a result under requestCode. */
    public boolean restoreState(Bundle savedInstanceState, int requestCode) {
        // A recreated activity whose welcome screen was already started does not start it again.
        started = savedInstanceState != null && savedInstanceState.getBoolean(KEY_STARTED, false);
        if (started || WelcomeActivity.hasBeenShown(activity, welcomeClass)) return false;
        handleResult(requestCode);
        return true;
    }

    public void saveState(Bundle outState) {
        outState.putBoolean(KEY_STARTED, started);
    }

    /** Shows the welcome screen whether or not it was gone through before. */
    public void handleResult(int requestCode) {
        started = true;
        activity.startActivityForResult(new Intent(activity, welcomeClass), requestCode);
    }
}
