/*
 * Lets the user choose which screen corner the clock overlay uses, as a leanback guided step
 * inside a BaseSlideshowActivity. onAttach keeps the host. onCreateActions reads the stored
 * OVERLAY_DISPLAY_POSITION_CLOCK value, builds four checkable corner rows with the matching one
 * checked, and records that row's index in selectedPosition. onViewCreated then moves focus to
 * that row. A click asks SettingsStore.getPositionErrorMessage whether the chosen corner is
 * allowed, then either saves it and returns to the previous step or shows the returned message in
 * a dialog.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.simpletext;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import app.util.SettingsStore;

import com.prirator.slideshow_lib.R;

import java.util.List;

import slideshow.BaseSlideshowActivity;

/**
 * The class depends on the leanback base class calling onCreateActions during onCreate, before
 * onViewCreated reads selectedPosition. Action building and click handling both use host, so they
 * only work after onAttach has run.
 */
public final class SetOverlayClockStepForDisplayPositionFragment extends GuidedStepSupportFragment {

    public static final Companion Companion = new Companion(null);

    /**
     * Assigned in onAttach and used for settings access, action building, the guidance icon and
     * the message dialog. It is null until the fragment is attached.
     */
    private BaseSlideshowActivity host;
    /**
     * Holds the zero-based row of the stored corner: upper_left 0, upper_right 1, lower_left 2,
     * lower_right 3. This is always one less than the action id. It stays -1 when the stored value
     * matches no case, which tells onViewCreated to skip the selection.
     */
    private int selectedPosition = -1;

    @Override
    public void onAttach(Context context) {
        // Throws NullPointerException for a null context before the base class sees it.
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to an activity that is
        // not a BaseSlideshowActivity.
        host = (BaseSlideshowActivity) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle bundle) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        // An unset value falls back to lower_right, so on first use the lower-right row is
        // checked. A stored string matching none of the four cases adds no actions, which leaves
        // the list empty and selectedPosition at -1.
        switch (SettingsStore.INSTANCE.getString(host, "OVERLAY_DISPLAY_POSITION_CLOCK", "lower_right")) {
            // Every case adds the same four rows in the same order with ids 1 to 4; only the
            // checked flag and selectedPosition differ. For upper_left, action 1 is checked and
            // row 0 gets focus.
            case "upper_left": {
                this.selectedPosition = 0;
                BaseSlideshowActivity baseSlideshowActivity = this.host;
                String string = getString(R.string.overlay_position_upperleft);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.overlay_position_upperleft)");
                baseSlideshowActivity.addCheckedAction(actions, 1L, string, null, true);
                BaseSlideshowActivity baseSlideshowActivity2 = this.host;
                String string2 = getString(R.string.overlay_position_upperright);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.overlay_position_upperright)");
                baseSlideshowActivity2.addCheckedAction(actions, 2L, string2, null, false);
                BaseSlideshowActivity baseSlideshowActivity3 = this.host;
                String string3 = getString(R.string.overlay_position_lowerleft);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.overlay_position_lowerleft)");
                baseSlideshowActivity3.addCheckedAction(actions, 3L, string3, null, false);
                BaseSlideshowActivity baseSlideshowActivity4 = this.host;
                String string4 = getString(R.string.overlay_position_lowerright);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.overlay_position_lowerright)");
                baseSlideshowActivity4.addCheckedAction(actions, 4L, string4, null, false);
                return;
            }
            // This is the default case: action 4 is checked and selectedPosition is 3, the last
            // row.
            case "lower_right": {
                this.selectedPosition = 3;
                BaseSlideshowActivity baseSlideshowActivity5 = this.host;
                String string5 = getString(R.string.overlay_position_upperleft);
                Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.overlay_position_upperleft)");
                baseSlideshowActivity5.addCheckedAction(actions, 1L, string5, null, false);
                BaseSlideshowActivity baseSlideshowActivity6 = this.host;
                String string6 = getString(R.string.overlay_position_upperright);
                Intrinsics.checkNotNullExpressionValue(string6, "getString(R.string.overlay_position_upperright)");
                baseSlideshowActivity6.addCheckedAction(actions, 2L, string6, null, false);
                BaseSlideshowActivity baseSlideshowActivity7 = this.host;
                String string7 = getString(R.string.overlay_position_lowerleft);
                Intrinsics.checkNotNullExpressionValue(string7, "getString(R.string.overlay_position_lowerleft)");
                baseSlideshowActivity7.addCheckedAction(actions, 3L, string7, null, false);
                BaseSlideshowActivity baseSlideshowActivity8 = this.host;
                String string8 = getString(R.string.overlay_position_lowerright);
                Intrinsics.checkNotNullExpressionValue(string8, "getString(R.string.overlay_position_lowerright)");
                baseSlideshowActivity8.addCheckedAction(actions, 4L, string8, null, true);
                return;
            }
            // For upper_right, action 2 is checked and row 1 gets focus.
            case "upper_right": {
                this.selectedPosition = 1;
                BaseSlideshowActivity baseSlideshowActivity9 = this.host;
                String string9 = getString(R.string.overlay_position_upperleft);
                Intrinsics.checkNotNullExpressionValue(string9, "getString(R.string.overlay_position_upperleft)");
                baseSlideshowActivity9.addCheckedAction(actions, 1L, string9, null, false);
                BaseSlideshowActivity baseSlideshowActivity10 = this.host;
                String string10 = getString(R.string.overlay_position_upperright);
                Intrinsics.checkNotNullExpressionValue(string10, "getString(R.string.overlay_position_upperright)");
                baseSlideshowActivity10.addCheckedAction(actions, 2L, string10, null, true);
                BaseSlideshowActivity baseSlideshowActivity11 = this.host;
                String string11 = getString(R.string.overlay_position_lowerleft);
                Intrinsics.checkNotNullExpressionValue(string11, "getString(R.string.overlay_position_lowerleft)");
                baseSlideshowActivity11.addCheckedAction(actions, 3L, string11, null, false);
                BaseSlideshowActivity baseSlideshowActivity12 = this.host;
                String string12 = getString(R.string.overlay_position_lowerright);
                Intrinsics.checkNotNullExpressionValue(string12, "getString(R.string.overlay_position_lowerright)");
                baseSlideshowActivity12.addCheckedAction(actions, 4L, string12, null, false);
                return;
            }
            // For lower_left, action 3 is checked and row 2 gets focus. As the last case it ends
            // without a return.
            case "lower_left": {
                this.selectedPosition = 2;
                BaseSlideshowActivity baseSlideshowActivity13 = this.host;
                String string13 = getString(R.string.overlay_position_upperleft);
                Intrinsics.checkNotNullExpressionValue(string13, "getString(R.string.overlay_position_upperleft)");
                baseSlideshowActivity13.addCheckedAction(actions, 1L, string13, null, false);
                BaseSlideshowActivity baseSlideshowActivity14 = this.host;
                String string14 = getString(R.string.overlay_position_upperright);
                Intrinsics.checkNotNullExpressionValue(string14, "getString(R.string.overlay_position_upperright)");
                baseSlideshowActivity14.addCheckedAction(actions, 2L, string14, null, false);
                BaseSlideshowActivity baseSlideshowActivity15 = this.host;
                String string15 = getString(R.string.overlay_position_lowerleft);
                Intrinsics.checkNotNullExpressionValue(string15, "getString(R.string.overlay_position_lowerleft)");
                baseSlideshowActivity15.addCheckedAction(actions, 3L, string15, null, true);
                BaseSlideshowActivity baseSlideshowActivity16 = this.host;
                String string16 = getString(R.string.overlay_position_lowerright);
                Intrinsics.checkNotNullExpressionValue(string16, "getString(R.string.overlay_position_lowerright)");
                baseSlideshowActivity16.addCheckedAction(actions, 4L, string16, null, false);
            }
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle bundle) {
        // The title reuses the position item's label from the clock menu. The icon is resolved
        // from the host's guidance icon id.
        String string = getString(R.string.item_overlay_position_clock);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.item_overlay_position_clock)");
        return new GuidanceStylist.Guidance(string, null, null, ContextCompat.getDrawable(this.host, host.getGuidanceIconId()));
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // Action ids map to corners as 1 upper_left, 2 upper_right, 3 lower_left and 4
        // lower_right, matching the order built in onCreateActions.
        Intrinsics.checkNotNullParameter(action, "action");
        // The position is saved only when the check returns null; otherwise its result is shown instead.
        switch ((int) action.getId()) {
            case 1: {
                // Asks the store whether upper_left may be used for the clock key. A non-null
                // string is the reason it may not.
                String errorMessage = SettingsStore.getPositionErrorMessage(host, "OVERLAY_DISPLAY_POSITION_CLOCK", "upper_left");
                if (errorMessage == null) {
                    SettingsStore.INSTANCE.putString(host, "OVERLAY_DISPLAY_POSITION_CLOCK", "upper_left");
                    // Popping the back stack returns to the step that opened this one. The next
                    // time this step is created, it reads the newly saved corner.
                    getParentFragmentManager().popBackStack();
                    return;
                } else {
                    // On refusal nothing is saved and this step stays on screen. The requested
                    // corner is passed to the dialog along with the message.
                    host.showMessageDialog(null, errorMessage, "upper_left");
                    return;
                }
            }
            case 2: {
                String errorMessage = SettingsStore.getPositionErrorMessage(host, "OVERLAY_DISPLAY_POSITION_CLOCK", "upper_right");
                if (errorMessage == null) {
                    SettingsStore.INSTANCE.putString(host, "OVERLAY_DISPLAY_POSITION_CLOCK", "upper_right");
                    getParentFragmentManager().popBackStack();
                    return;
                } else {
                    host.showMessageDialog(null, errorMessage, "upper_right");
                    return;
                }
            }
            case 3: {
                String errorMessage = SettingsStore.getPositionErrorMessage(host, "OVERLAY_DISPLAY_POSITION_CLOCK", "lower_left");
                if (errorMessage == null) {
                    SettingsStore.INSTANCE.putString(host, "OVERLAY_DISPLAY_POSITION_CLOCK", "lower_left");
                    getParentFragmentManager().popBackStack();
                    return;
                } else {
                    host.showMessageDialog(null, errorMessage, "lower_left");
                    return;
                }
            }
            case 4: {
                String errorMessage = SettingsStore.getPositionErrorMessage(host, "OVERLAY_DISPLAY_POSITION_CLOCK", "lower_right");
                if (errorMessage == null) {
                    SettingsStore.INSTANCE.putString(host, "OVERLAY_DISPLAY_POSITION_CLOCK", "lower_right");
                    getParentFragmentManager().popBackStack();
                    return;
                } else {
                    host.showMessageDialog(null, errorMessage, "lower_right");
                    return;
                }
            }
            // Ids outside 1 to 4 are ignored; onCreateActions creates none.
            default:
                return;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // The guard keeps the -1 left by an unknown stored value from reaching
        // setSelectedActionPosition.
        if (this.selectedPosition >= 0) {
            setSelectedActionPosition(this.selectedPosition);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
