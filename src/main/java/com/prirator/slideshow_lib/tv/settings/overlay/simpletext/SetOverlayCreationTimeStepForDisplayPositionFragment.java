/*
 * Presents four corner rows for the creation-time overlay and reads and writes the single key
 * OVERLAY_DISPLAY_POSITION_CREATION_TIME, whose values are upper_left, upper_right, lower_left and
 * lower_right. Action ids 1 to 4 map to those values in that order, and the focus index for each
 * is the id minus 1. onAttach must run first, because the creation and click callbacks all go
 * through the host activity cast there. A refused choice keeps this step on screen, so the user
 * can pick another corner.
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

/**
 * Guided step that chooses the screen corner for the creation-time overlay. A choice is stored
 * only when SettingsStore.getPositionErrorMessage returns null for it; otherwise a message dialog is
 * shown.
 */
public final class SetOverlayCreationTimeStepForDisplayPositionFragment extends GuidedStepSupportFragment {
    public static final Companion Companion = new Companion();
    /**
     * Host activity, used for settings reads and writes, row building, the icon and message
     * dialogs. The cast throws ClassCastException if the host is not a BaseSlideshowActivity.
     */
    private BaseSlideshowActivity parent;
    /**
     * Index of the row to focus, from 0 to 3, and -1 while no stored corner has matched.
     */
    private int selectedPosition = -1;

    @Override
    public void onAttach(@NonNull android.content.Context context) {
        super.onAttach(context);

        parent = (BaseSlideshowActivity) context;
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        // Each of the four cases adds all four rows in the same order and checks only the one that
        // matches the stored corner. With nothing stored, lower_left is used, so row 3 is checked
        // and focused. A stored string other than the four values matches no case, adds no rows
        // and leaves selectedPosition at -1.
        switch (SettingsStore.INSTANCE.getString(
                parent,
                "OVERLAY_DISPLAY_POSITION_CREATION_TIME",
                "lower_left"
        )) {
            // upper_left: row 1 is checked and focus index 0 is recorded.
            case "upper_left":
                selectedPosition = 0;
                parent.addCheckedAction(
                        actions,
                        1,
                        getString(R.string.overlay_position_upperleft),
                        null,
                        true
                );
                parent.addCheckedAction(
                        actions,
                        2,
                        getString(R.string.overlay_position_upperright),
                        null,
                        false
                );
                parent.addCheckedAction(
                        actions,
                        3,
                        getString(R.string.overlay_position_lowerleft),
                        null,
                        false
                );
                parent.addCheckedAction(
                        actions,
                        4,
                        getString(R.string.overlay_position_lowerright),
                        null,
                        false
                );
                break;
            // upper_right: row 2 is checked and focus index 1 is recorded.
            case "upper_right":
                selectedPosition = 1;
                parent.addCheckedAction(
                        actions,
                        1,
                        getString(R.string.overlay_position_upperleft),
                        null,
                        false
                );
                parent.addCheckedAction(
                        actions,
                        2,
                        getString(R.string.overlay_position_upperright),
                        null,
                        true
                );
                parent.addCheckedAction(
                        actions,
                        3,
                        getString(R.string.overlay_position_lowerleft),
                        null,
                        false
                );
                parent.addCheckedAction(
                        actions,
                        4,
                        getString(R.string.overlay_position_lowerright),
                        null,
                        false
                );
                break;
            // lower_left, which is also the default: row 3 is checked and focus index 2 is
            // recorded.
            case "lower_left":
                selectedPosition = 2;
                parent.addCheckedAction(
                        actions,
                        1,
                        getString(R.string.overlay_position_upperleft),
                        null,
                        false
                );
                parent.addCheckedAction(
                        actions,
                        2,
                        getString(R.string.overlay_position_upperright),
                        null,
                        false
                );
                parent.addCheckedAction(
                        actions,
                        3,
                        getString(R.string.overlay_position_lowerleft),
                        null,
                        true
                );
                parent.addCheckedAction(
                        actions,
                        4,
                        getString(R.string.overlay_position_lowerright),
                        null,
                        false
                );
                break;
            // lower_right: row 4 is checked and focus index 3 is recorded.
            case "lower_right":
                selectedPosition = 3;
                parent.addCheckedAction(
                        actions,
                        1,
                        getString(R.string.overlay_position_upperleft),
                        null,
                        false
                );
                parent.addCheckedAction(
                        actions,
                        2,
                        getString(R.string.overlay_position_upperright),
                        null,
                        false
                );
                parent.addCheckedAction(
                        actions,
                        3,
                        getString(R.string.overlay_position_lowerleft),
                        null,
                        false
                );
                parent.addCheckedAction(
                        actions,
                        4,
                        getString(R.string.overlay_position_lowerright),
                        null,
                        true
                );
                break;
        }
    }

    @NonNull
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // The guidance shows only a title and an icon; its description and breadcrumb are null.
        String title = requireActivity().getString(R.string.title_overlay_position_creation_time);
        Drawable icon;
        icon = ContextCompat.getDrawable(parent, parent.getGuidanceIconId());
        return new GuidanceStylist.Guidance(title, null, null, icon);
    }

    @Override
    public void onGuidedActionClicked(@NonNull GuidedAction action) {
        // Each id first passes its corner to SettingsStore.getPositionErrorMessage. Ids outside 1
        // to 4 match no case and do nothing, so the step stays open.
        switch ((int)action.getId()) {
            case 1:
                // The check receives the key and the candidate value rather than the stored one,
                // so it judges the corner being chosen.
                String errorMessageUpperLeft = SettingsStore.getPositionErrorMessage(
                        parent,
                        "OVERLAY_DISPLAY_POSITION_CREATION_TIME",
                        "upper_left"
                );
                if (errorMessageUpperLeft == null) {
                    SettingsStore.INSTANCE.putString(
                            parent,
                            "OVERLAY_DISPLAY_POSITION_CREATION_TIME",
                            "upper_left"
                    );
                    // The step closes and returns to the previous screen only after a successful
                    // write.
                    getParentFragmentManager().popBackStack();
                } else {
                    // This branch writes nothing and does not call popBackStack, so the stored value is
                    // unchanged when this method returns.
                    parent.showMessageDialog(null, errorMessageUpperLeft, "upper_left");
                }
                break;
            // upper_right follows the same check, store and pop sequence as id 1.
            case 2:
                String errorMessageUpperRight = SettingsStore.getPositionErrorMessage(
                        parent,
                        "OVERLAY_DISPLAY_POSITION_CREATION_TIME",
                        "upper_right"
                );
                if (errorMessageUpperRight == null) {
                    SettingsStore.INSTANCE.putString(
                            parent,
                            "OVERLAY_DISPLAY_POSITION_CREATION_TIME",
                            "upper_right"
                    );
                    getParentFragmentManager().popBackStack();
                } else {
                    // As with id 1, a non-null message leaves both the setting and this step
                    // unchanged; the corner value goes to showMessageDialog as its third argument.
                    parent.showMessageDialog(null, errorMessageUpperRight, "upper_right");
                }
                break;
            // lower_left is the default corner, yet it goes through the same check, so a non-null
            // message can refuse even a re-pick of the default.
            case 3:
                String errorMessageLowerLeft = SettingsStore.getPositionErrorMessage(
                        parent,
                        "OVERLAY_DISPLAY_POSITION_CREATION_TIME",
                        "lower_left"
                );
                if (errorMessageLowerLeft == null) {
                    SettingsStore.INSTANCE.putString(
                            parent,
                            "OVERLAY_DISPLAY_POSITION_CREATION_TIME",
                            "lower_left"
                    );
                    getParentFragmentManager().popBackStack();
                } else {
                    parent.showMessageDialog(null, errorMessageLowerLeft, "lower_left");
                }
                break;
            // Each case declares a differently named message variable, because locals declared in
            // one switch block share that block's scope.
            case 4:
                String errorMessageLowerRight = SettingsStore.getPositionErrorMessage(
                        parent,
                        "OVERLAY_DISPLAY_POSITION_CREATION_TIME",
                        "lower_right"
                );
                if (errorMessageLowerRight == null) {
                    SettingsStore.INSTANCE.putString(
                            parent,
                            "OVERLAY_DISPLAY_POSITION_CREATION_TIME",
                            "lower_right"
                    );
                    getParentFragmentManager().popBackStack();
                } else {
                    parent.showMessageDialog(null, errorMessageLowerRight, "lower_right");
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onCreateActions has already run by now, since the library calls it while the fragment is
        // created. When the stored value matched no case, -1 skips this call and no row is focused
        // here.
        if (selectedPosition >= 0) {
            setSelectedActionPosition(selectedPosition);
        }
    }

    /**
     * Has no members; its private constructor leaves the static Companion field as its only
     * instance.
     */
    public static final class Companion {
        private Companion() {}
    }
}
