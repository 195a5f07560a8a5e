/*
 * Drives the purchase dialog under Robolectric to check how it guards against an empty choice.
 * Pressing OK with no option chosen keeps the dialog open, shows the selectPurchaseOption toast
 * and tells the host nothing. After the second radio button is picked, OK passes the tag, true and
 * the subscription type to the host's PurchaseNumberOfPhotosListener.
 */
package com.prirator.slideshow_lib.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.prirator.slideshow_lib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseMaximumNumberDialogFragmentTest {
    /**
     * Host that records each listener call as "tag purchase purchaseType". One list comparison
     * then checks all three values and how many calls arrived.
     */
    public static class Host extends FragmentActivity implements PurchaseMaximumNumberDialogFragment.PurchaseNumberOfPhotosListener {
        final List<String> answers = new ArrayList<>();

        @Override
        public void purchaseNumberOfPhotosButtonClick(String tag, boolean purchase, String purchaseType) {
            answers.add(tag + " " + purchase + " " + purchaseType);
        }
    }

    @Test
    public void okWithNoOptionChosenAsksAgain() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PurchaseMaximumNumberDialogFragment dialog = new PurchaseMaximumNumberDialogFragment();
        Bundle arguments = new Bundle();
        // The dialog reads its arguments: the current photo count and the item and subscription
        // price strings.
        arguments.putInt(PurchaseMaximumNumberDialogFragment.KEY_CURRENT_NUMBER_OF_PHOTOS, 100);
        arguments.putString(PurchaseMaximumNumberDialogFragment.KEY_PRICE_ITEM, "$1.99");
        arguments.putString(PurchaseMaximumNumberDialogFragment.KEY_PRICE_SUBSCRIPTION, "$0.99");
        dialog.setArguments(arguments);
        dialog.show(host.getSupportFragmentManager(), "TAG");
        ShadowLooper.idleMainLooper();
        AlertDialog alert = (AlertDialog) dialog.getDialog();

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog still shows after OK, so an empty choice does not close it.
        assertTrue(alert.isShowing());
        assertEquals(host.getString(R.string.selectPurchaseOption), ShadowToast.getTextOfLatestToast());
        // The empty list proves the listener was not called for the rejected OK.
        assertEquals(Collections.emptyList(), host.answers);

        // Picking the second radio button chooses the subscription option, which the next OK
        // reports as RADIOBUTTON_SUBSCRIPTION.
        alert.findViewById(R.id.secondRadio).performClick();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("TAG true RADIOBUTTON_SUBSCRIPTION"), host.answers);
    }
}
