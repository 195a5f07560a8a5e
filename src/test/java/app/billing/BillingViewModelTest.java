/*
 * Tests BillingViewModel with the billing client the test environment provides. Once connected,
 * nothing is owned, the photo allowance is 500 and the flags are stored as false. A purchase flow
 * changes none of that.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import app.util.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BillingViewModelTest {
    private Activity activity;
    private BillingViewModel billing;

    @Before
    public void connect() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        billing = new BillingViewModel(activity, "encrypted key");
        billing.initBillingManager();
        // Lets the connection callbacks posted to the main thread run before any assertion.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void afterConnectingNothingIsOwnedAndTheAllowanceIs500Photos() {
        assertEquals(LoadStatus.DONE, billing.getLoadState().getValue().getStatus());
        assertNotNull(billing.getWeatherDetails());
        assertNotNull(billing.getSubscriptionDetails());
        assertEquals(500, billing.getPhotoCount());
        // Read with defaults that differ from the expected values (0, true), so each pass proves
        // the model wrote the value.
        assertEquals(500, SettingsStore.getInt(activity, "CURRENT_NUMBER_OF_PHOTOS_BillingDefineValue", 0));
        assertFalse(billing.isWeatherEnabled());
        assertFalse(SettingsStore.getBoolean(activity, "IS_ENABLE_WEATHER_FUNCTION", true));
        assertFalse(SettingsStore.getBoolean(activity, "IS_SUBSCRIPTION_PREMIUM", true));

        // What the screens call when they are destroyed ends the connection.
        billing.connect();
        // After connect(), the connection state is no longer 0.
        assertNotEquals(0, billing.getConnectionState());
    }

    @Test
    public void aPurchaseFlowStaysUnpaid() {
        billing.consumeWeather();
        billing.consumeItem();
        ShadowLooper.idleMainLooper();
        // Resuming re-reads purchases after both flows; the flags and the 500 allowance must not
        // change.
        billing.resumePurchases();
        ShadowLooper.idleMainLooper();
        assertFalse(billing.isWeatherEnabled());
        assertFalse(SettingsStore.getBoolean(activity, "IS_ENABLE_WEATHER_FUNCTION", true));
        assertEquals(500, billing.getPhotoCount());
    }
}
