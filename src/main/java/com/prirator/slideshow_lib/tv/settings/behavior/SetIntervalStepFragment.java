/*
 * Offers nine fixed display times as checked rows, stores the picked one and closes the step.
 * onCreateActions reads the stored time, the timer flag and the subscription flag once, to mark
 * the current row and tag the short rows. Without the subscription, a click on a short row only
 * records pendingInterval and opens a buy confirmation, whose positive button hands the purchase
 * to the host. The host then calls purchaseFinished, which stores that pending time through the
 * same saveInterval path as an ordinary pick.
 */
package com.prirator.slideshow_lib.tv.settings.behavior;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.ui.dialog.ConfirmDialogFragment;

import java.util.List;

import app.util.SettingsStore;
import slideshow.BaseSlideshowActivity;

/**
 * Guided step that stores the time each photo stays on screen under "DRIFT_DELAY", in ms. Times
 * under 20 s need the subscription: without it the step asks to buy it and stores the choice only
 * once purchaseFinished reports the purchase. A chosen time also turns the timer mode
 * ("DRIFT_DELAY_IS_TIMER") off, since the slideshow ignores DRIFT_DELAY while it is on.
 */
public final class SetIntervalStepFragment extends GuidedStepSupportFragment implements ConfirmDialogFragment.OnConfirmDialogListener {
    /**
     * The action id of a row is its index here.
     */
    private static final int[] intervals = {5000, 10000, 15000, 20000, 30000, 60000, 180000, 300000, 600000};
    /**
     * Times strictly below this are paid: 15000 is, 20000 is not.
     */
    private static final int MIN_FREE_INTERVAL = 20000;
    private BaseSlideshowActivity host;
    /**
     * Index of the row that matches the stored time. It is set while the actions are built and
     * used once the view exists, to move focus there. It stays -1 when nothing matches or timer
     * mode is on.
     */
    private int selectedIndex = -1;
    /**
     * The short interval waiting for the subscription purchase; -1 when none.
     */
    private int pendingInterval = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.host = (BaseSlideshowActivity) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        // In timer mode no interval is in use, so no row is checked.
        boolean isTimer = SettingsStore.getBoolean(host, "DRIFT_DELAY_IS_TIMER", false);
        int current = SettingsStore.getInt(host, "DRIFT_DELAY", 30000);
        boolean subscribed = host.isFlagEnabled("PURCHASE_TYPE_SUBSCRIPTION");
        for (int i = 0; i < intervals.length; i++) {
            int interval = intervals[i];
            // Under a minute the title counts seconds, and from a minute up it counts whole
            // minutes: 30000 gives 30, 180000 gives 3.
            String title = interval < 60000 ? getString(R.string.interval_seconds, interval / 1000) : getString(R.string.interval_minutes, interval / 60000);
            String description = interval < MIN_FREE_INTERVAL && !subscribed ? getString(R.string.interval_needs_subscription) : null;
            boolean checked = !isTimer && interval == current;
            if (checked) {
                selectedIndex = i;
            }
            host.addCheckedAction(actions, i, title, description, checked);
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = getString(R.string.title_setintervalstep);
        Drawable drawable = ContextCompat.getDrawable(host, host.getGuidanceIconId());
        return new GuidanceStylist.Guidance(title, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        int interval = intervals[(int) action.getId()];
        // The subscription is checked again here instead of being taken from when the rows were
        // built, so a purchase made since then lets a short time be stored at once.
        if (interval < MIN_FREE_INTERVAL && !host.isFlagEnabled("PURCHASE_TYPE_SUBSCRIPTION")) {
            // Nothing is stored and the step stays open until the purchase is reported.
            pendingInterval = interval;
            // If the subscription can't be offered, an error message is shown instead of the
            // confirmation.
            if (host.isRemoteEnabled("PURCHASE_TYPE_SUBSCRIPTION")) {
                ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("KEY_TITLE", host.getLocalizedTitle("PURCHASE_TYPE_SUBSCRIPTION"));
                confirmDialogFragment.setArguments(bundle);
                // Not cancelable, so the dialog ends only through its buttons, whose answer
                // arrives in onDialogButtonClick.
                confirmDialogFragment.setCancelable(false);
                confirmDialogFragment.show(getChildFragmentManager(), "TAG");
            } else {
                host.showMessageDialog(null, getString(R.string.error_no_skus), "TAG");
            }
            return;
        }
        saveInterval(interval);
    }

    @Override
    public void onDialogButtonClick(boolean positive, String tag) {
        if (positive) {
            // Hands the subscription item to the host; nothing is stored here until the host calls
            // purchaseFinished.
            host.setBackgroundTitle("PURCHASE_TYPE_SUBSCRIPTION");
        }
    }

    /**
     * Called by the host when the subscription purchase started here is done: the short interval
     * chosen before it is stored.
     */
    public final void purchaseFinished() {
        // Without a pending short time, a finished purchase changes nothing.
        if (pendingInterval > 0) {
            saveInterval(pendingInterval);
        }
    }

    private void saveInterval(int interval) {
        SettingsStore.putInt(host, "DRIFT_DELAY", interval);
        SettingsStore.putBoolean(host, "DRIFT_DELAY_IS_TIMER", false);
        // Closes the step after storing and goes back to the previous one.
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (selectedIndex >= 0) {
            setSelectedActionPosition(selectedIndex);
        }
    }
}
