/*
 * Checks, under Robolectric, that a ConfirmDialogFragment shown from a host activity passes the
 * pressed button and the tag it was shown under to the host's OnConfirmDialogListener. The test
 * shows a dialog under the same tag twice in a row. The second answer therefore also shows that
 * the first answer left that tag free for reuse.
 */
package com.prirator.slideshow_lib.ui.dialog;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogFragmentTest {
    /**
     * Host activity that records each answer as "positive tag". A single comparison of the ordered
     * list then checks the button, the tag and the number of calls.
     */
    public static class Host extends FragmentActivity implements ConfirmDialogFragment.OnConfirmDialogListener {
        final List<String> answers = new ArrayList<>();

        @Override
        public void onDialogButtonClick(boolean positive, String tag) {
            answers.add(positive + " " + tag);
        }
    }

    @Test
    public void pressedButtonAndTagReachTheListener() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        press(host, DialogInterface.BUTTON_NEGATIVE);
        // The answer freed the tag, so the same dialog can be shown again.
        press(host, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("false TAG_DIALOG_REMOVE", "true TAG_DIALOG_REMOVE"), host.answers);
    }

    /**
     * Each call shows a fresh dialog under the fixed tag. It idles the main looper so the fragment
     * transaction commits and the AlertDialog exists, clicks the given button, then idles again so
     * work posted by the click has run before the caller asserts.
     */
    private static void press(Host host, int button) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ConfirmDialogFragment.KEY_TITLE, "Remove all data?");
        dialog.setArguments(arguments);
        dialog.show(host.getSupportFragmentManager(), "TAG_DIALOG_REMOVE");
        ShadowLooper.idleMainLooper();
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }
}
