/*
 * Tests LoginActivity's sign-in under Robolectric. With no stored account, the sign-in button
 * opens the account picker. Once an account is chosen there, the activity returns that account's
 * token as AUTH_TOKEN with RESULT_OK and stores the name in SettingsStore. If the stored account
 * is not known to the AccountManager, or the picker is cancelled, the activity finishes with
 * RESULT_CANCELED.
 */
package jp.garlevio.prirator.picasadaydream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.util.SettingsStore;
import testing.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The scope under which the test stores the token, so a request for that account and scope
     * finds it.
     */
    private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/photoslibrary.readonly";

    @Test
    public void handsBackTheTokenOfTheChosenAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account account = new Account("picked@example.com", "com.google");
        shadowOf(AccountManager.get(app)).addAccount(account);
        // This token is what the test expects back, so it must be stored before the activity asks
        // for it.
        AccountManager.get(app).setAuthToken(account, SCOPE, "token-picked");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No account stored yet: the sign-in button (the button inside it) opens the account picker.
        ((ViewGroup) activity.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The picker's intent is taken from the shadow and answered directly. The authAccount
        // extra is AccountManager's key for the chosen account's name.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("authAccount", "picked@example.com"));
        // The token arrives asynchronously, so the looper is idled until the activity calls
        // finish.
        MainLooper.idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("token-picked", shadow.getResultIntent().getStringExtra("AUTH_TOKEN"));
        assertEquals("picked@example.com", SettingsStore.getString(app, "ACCOUNT_NAME", ""));
    }

    @Test
    public void cancelsWhenNoTokenCanBeHad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only the name is stored; no account of that name is added to the AccountManager, so no
        // token can be obtained.
        SettingsStore.putString(app, "ACCOUNT_NAME", "gone@example.com");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainLooper.idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void cancellingThePickerEndsTheLogin() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // No looper idle is needed here: the activity is already finishing right after the
        // cancelled result is delivered.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
    }
}
