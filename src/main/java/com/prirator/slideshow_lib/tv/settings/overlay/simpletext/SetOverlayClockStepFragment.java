/*
 * Offers an enable row and a disable row for the clock overlay. The row that matches the stored
 * OVERLAY_CLOCK_IS_ENABLED flag is checked and gets focus when the step opens. Choosing enable
 * stores true and moves on to a further step; choosing disable stores false and returns to the
 * previous step.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.simpletext;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_lib.R;

import java.util.List;

import app.util.SettingsStore;
import slideshow.BaseSlideshowActivity;

public final class SetOverlayClockStepFragment extends GuidedStepSupportFragment {
    public static final Companion Companion = new Companion();
    /**
     * Set in onAttach and used by the later callbacks to read settings, fetch strings, build rows
     * and get the icon. The cast throws ClassCastException if the host activity is not a
     * BaseSlideshowActivity.
     */
    private BaseSlideshowActivity parent;
    /**
     * Index of the row to focus: 0 for enable, 1 for disable, and -1 until onCreateActions runs.
     */
    private int selectedPosition = -1;

    @Override
    public void onAttach(@NonNull android.content.Context context) {
        super.onAttach(context);

        parent = (BaseSlideshowActivity) context;
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        // A missing flag reads as false, so on first use the disable row is checked and focused.
        // Both branches add the same two rows with ids 1 and 2 and differ only in which row is
        // checked; the last argument is true only for the enable row.
        if (SettingsStore.INSTANCE.getBoolean(parent, "OVERLAY_CLOCK_IS_ENABLED", false)) {
            selectedPosition = 0;
            parent.addCheckedActionWithCheckmark(
                    actions,
                    1,
                    parent.getString(R.string.item_overlay_set_enable),
                    null,
                    true,
                    true
            );
            parent.addCheckedActionWithCheckmark(
                    actions,
                    2,
                    parent.getString(R.string.item_overlay_set_disable),
                    null,
                    false,
                    false
            );
        } else {
            selectedPosition = 1;
            parent.addCheckedActionWithCheckmark(
                    actions,
                    1,
                    parent.getString(R.string.item_overlay_set_enable),
                    null,
                    false,
                    true
            );
            parent.addCheckedActionWithCheckmark(
                    actions,
                    2,
                    parent.getString(R.string.item_overlay_set_disable),
                    null,
                    true,
                    false
            );
        }
    }

    @NonNull
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = requireActivity().getString(R.string.title_setoverlay_clock);
        Drawable icon;
        icon = ContextCompat.getDrawable(parent, parent.getGuidanceIconId());
        return new GuidanceStylist.Guidance(title, null, null, icon);
    }

    @Override
    public void onGuidedActionClicked(@NonNull GuidedAction action) {
        // Ids 1 and 2 match the rows added in onCreateActions; any other id does nothing.
        switch ((int)action.getId()) {
            case 1:
                SettingsStore.INSTANCE.putBoolean(parent, "OVERLAY_CLOCK_IS_ENABLED", true);
                // Enabling opens a follow-up step through the host instead of popping back, so the
                // user stays in this settings flow.
                parent.setGuidedFragment(new SetOverlayClockStepForEnableFragment());
                break;
            case 2:
                SettingsStore.INSTANCE.putBoolean(parent, "OVERLAY_CLOCK_IS_ENABLED", false);
                getParentFragmentManager().popBackStack();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The library calls onCreateActions while the fragment is being created, before the view
        // exists, so the index recorded there is applied here once the action list is built.
        if (selectedPosition >= 0) {
            setSelectedActionPosition(selectedPosition);
        }
    }

    public static final class Companion {
        private Companion() {}
    }
}
