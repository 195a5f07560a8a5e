/*
 * Asks whether the creation-time overlay is shown and stores the answer under
 * OVERLAY_CREATION_TIME_IS_ENABLED. The stored flag decides which of the two rows is passed true
 * and which index onViewCreated selects. Choosing enable saves true and opens the menu of format,
 * font-size and position settings. Choosing disable saves false and pops the back stack.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.simpletext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import java.util.List;

import com.prirator.slideshow_lib.R;
import slideshow.BaseSlideshowActivity;
import app.util.SettingsStore;

public final class SetOverlayCreationTimeStepFragment extends GuidedStepSupportFragment {
    public static final Companion Companion = new Companion();
    private BaseSlideshowActivity parent;
    // Position of the action matching the stored enabled state
    private int selectedPosition = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.parent = (BaseSlideshowActivity) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle bundle) {
        SettingsStore settingsStore = SettingsStore.INSTANCE;
        // An unset flag reads as false, so a first visit marks the disable row and selects
        // position 1.
        if (settingsStore.getBoolean(this.parent, "OVERLAY_CREATION_TIME_IS_ENABLED", false)) {
            this.selectedPosition = 0;
            String enable = this.parent.getString(R.string.item_overlay_set_enable);
            // The last argument is true for the enable row and false for the disable row in both
            // branches, so it follows the action rather than the stored state.
            this.parent.addCheckedActionWithCheckmark(actions, 1L, enable, null, true, true);
            String disable = this.parent.getString(R.string.item_overlay_set_disable);
            this.parent.addCheckedActionWithCheckmark(actions, 2L, disable, null, false, false);
        } else {
            this.selectedPosition = 1;
            String enable = this.parent.getString(R.string.item_overlay_set_enable);
            this.parent.addCheckedActionWithCheckmark(actions, 1L, enable, null, false, true);
            String disable = this.parent.getString(R.string.item_overlay_set_disable);
            this.parent.addCheckedActionWithCheckmark(actions, 2L, disable, null, true, false);
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle bundle) {
        String string = this.requireActivity().getString(R.string.title_setoverlay_creation_time);
        Drawable drawable = ContextCompat.getDrawable(this.parent, this.parent.getGuidanceIconId());
        return new GuidanceStylist.Guidance(string, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        int n = (int) action.getId();
        if (n != 1) {
            if (n == 2) {
                SettingsStore settingsStore = SettingsStore.INSTANCE;
                settingsStore.putBoolean(this.parent, "OVERLAY_CREATION_TIME_IS_ENABLED", false);
                // Only the disable branch pops here; ids other than 1 and 2 leave the setting and
                // the screen unchanged.
                this.getParentFragmentManager().popBackStack();
            }
        } else {
            SettingsStore settingsStore = SettingsStore.INSTANCE;
            settingsStore.putBoolean(this.parent, "OVERLAY_CREATION_TIME_IS_ENABLED", true);
            // This step is not popped; the host shows the sub-menu next, with the flag already
            // saved as true.
            this.parent.setGuidedFragment(new SetOverlayCreationTimeStepForEnableFragment());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        int n = this.selectedPosition;
        // Both branches of onCreateActions set the field, so the guard only matters if actions
        // were never built.
        if (n >= 0) {
            this.setSelectedActionPosition(n);
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }

}
