/*
 * Checks that the purchase-count settings screen shows its offer panel with the "$0.99" price text
 * for 500 items, and that tapping the buy button stores 500 as the photo count while the offer
 * text stays the same. The test also checks that the screen stays open after the purchase and
 * closes from the right button.
 */
package jp.garlevio.prirator.picasadaydream.tv.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.SettingsStore;
import com.prirator.slideshow_lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyPurchaseItemCountActivityTest {
    @Test
    public void showsTheNextPackAndItsPurchaseStaysUnpaid() {
        MyPurchaseItemCountActivity activity = Robolectric.buildActivity(MyPurchaseItemCountActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View buy = activity.findViewById(R.id.leftButton);
        // The offer panel is found through the buy button's parent, so the test depends on the
        // button and the offer text (child 1) sharing one ViewGroup.
        ViewGroup panel = (ViewGroup) buy.getParent();
        assertEquals(View.VISIBLE, panel.getVisibility());
        String offer = activity.getString(R.string.item_price_description, "$0.99", 500);
        assertEquals(offer, ((TextView) panel.getChildAt(1)).getText().toString());

        // The looper has to run after the click before the stored count is read; any store or view
        // update posted by the click only takes effect then.
        buy.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(500, SettingsStore.getInt(activity, "CURRENT_NUMBER_OF_PHOTOS_BillingDefineValue", 0));
        assertEquals(offer, ((TextView) panel.getChildAt(1)).getText().toString());
        assertFalse(activity.isFinishing());

        // This click is not idled, so the close has to be requested synchronously from the click
        // handler for isFinishing to be true here.
        activity.findViewById(R.id.rightButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
