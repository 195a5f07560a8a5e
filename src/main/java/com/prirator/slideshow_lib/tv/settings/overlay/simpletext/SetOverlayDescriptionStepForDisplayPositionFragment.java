/*
 * Lets the user pick one of four corner positions for the overlay description text and saves the
 * choice under the OVERLAY_DISPLAY_POSITION_DESCRIPTION setting. onAttach keeps the host activity
 * in parent, and every other method uses it to add actions, load the guidance icon and read or
 * write settings, so attaching to a BaseSlideshowActivity has to happen first. onCreateActions
 * reads the stored corner, adds four checkable actions with ids 1 to 4, marks the stored one and
 * records its row in selectedActionIndex; onViewCreated then moves the focus to that row. On a
 * click, SettingsStore is asked for an error message for the chosen corner. With no message the
 * value is saved and the back stack is popped; otherwise a message dialog is shown and the step
 * stays open.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.simpletext;

import com.prirator.slideshow_lib.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import java.util.List;

import app.util.SettingsStore;
import slideshow.BaseSlideshowActivity;

/**
 * The action ids are shared by onCreateActions and onGuidedActionClicked and must stay in step: 1
 * is upper left, 2 upper right, 3 lower left and 4 lower right, each paired with its stored string
 * "upper_left", "upper_right", "lower_left" or "lower_right".
 */
public final class SetOverlayDescriptionStepForDisplayPositionFragment extends GuidedStepSupportFragment {
    /**
     * Single shared Companion instance; the nested class declares no members, so this field
     * carries no behaviour for the fragment.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Assigned only in onAttach; before that, every read below goes through a guard that throws
     * instead of handing on null.
     */
    private BaseSlideshowActivity parent;
    /**
     * Row of the action that matches the stored corner, or -1 when the stored value matched none
     * of the four cases; onCreateActions writes it and onViewCreated reads it.
     */
    private int selectedActionIndex = -1;

    @Override
    public void onAttach(Context context) {
        // Throws at once, naming the parameter, if a null context is passed in.
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The cast throws ClassCastException when the host is not a BaseSlideshowActivity, so this
        // step can only be attached to that activity type.
        this.parent = (BaseSlideshowActivity) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        // SettingsStore is used through its INSTANCE field for reads and writes, while
        // getPositionErrorMessage further down is called statically.
        SettingsStore settingsStore = SettingsStore.INSTANCE;
        BaseSlideshowActivity parentActivity = this.parent;
        // throwUninitializedPropertyAccessException always throws, so a fragment that was never
        // attached fails here and the null assignment after it never takes effect; the same guard
        // comes before every use of parent in this file.
        if (parentActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            parentActivity = null;
        }
        // "upper_right" is the fallback passed to the read, and it leads to the second case below.
        String value = settingsStore.getString(parentActivity, "OVERLAY_DISPLAY_POSITION_DESCRIPTION", "upper_right");
        // Every case adds the same four actions in the same order. They differ only in which call
        // passes true as the last argument and in the index stored. A string outside the four
        // cases goes to default, adds no actions and leaves selectedActionIndex at -1.
        switch (value) {
            case "upper_left":
                // Index 0 is the first action added below (id 1), so the focused row and the
                // checked action are the same one.
                this.selectedActionIndex = 0;
                BaseSlideshowActivity baseSlideshowActivity = this.parent;
                if (baseSlideshowActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity = null;
                }
                String string = getString(R.string.overlay_position_upperleft);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.overlay_position_upperleft)");
                // Only this call in the case passes true, so exactly one of the four actions
                // starts checked.
                baseSlideshowActivity.addCheckedAction(actions, 1L, string, (String) null, true);
                BaseSlideshowActivity baseSlideshowActivity2 = this.parent;
                if (baseSlideshowActivity2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity2 = null;
                }
                String string2 = getString(R.string.overlay_position_upperright);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.overlay_position_upperright)");
                baseSlideshowActivity2.addCheckedAction(actions, 2L, string2, (String) null, false);
                BaseSlideshowActivity baseSlideshowActivity3 = this.parent;
                if (baseSlideshowActivity3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity3 = null;
                }
                String string3 = getString(R.string.overlay_position_lowerleft);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.overlay_position_lowerleft)");
                baseSlideshowActivity3.addCheckedAction(actions, 3L, string3, (String) null, false);
                BaseSlideshowActivity baseSlideshowActivity4 = this.parent;
                if (baseSlideshowActivity4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity4 = null;
                }
                String string4 = getString(R.string.overlay_position_lowerright);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.overlay_position_lowerright)");
                baseSlideshowActivity4.addCheckedAction(actions, 4L, string4, (String) null, false);
                // Each case returns once its four actions are added, so no list ever gets a second
                // set.
                return;
            case "upper_right":
                // Example: with no saved value the fallback "upper_right" lands here, which stores
                // index 1 and checks the action with id 2.
                this.selectedActionIndex = 1;
                BaseSlideshowActivity baseSlideshowActivity5 = this.parent;
                if (baseSlideshowActivity5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity5 = null;
                }
                String string5 = getString(R.string.overlay_position_upperleft);
                Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.overlay_position_upperleft)");
                baseSlideshowActivity5.addCheckedAction(actions, 1L, string5, (String) null, false);
                BaseSlideshowActivity baseSlideshowActivity6 = this.parent;
                if (baseSlideshowActivity6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity6 = null;
                }
                String string6 = getString(R.string.overlay_position_upperright);
                Intrinsics.checkNotNullExpressionValue(string6, "getString(R.string.overlay_position_upperright)");
                // The second action added is the checked one, which matches index 1 stored above.
                baseSlideshowActivity6.addCheckedAction(actions, 2L, string6, (String) null, true);
                BaseSlideshowActivity baseSlideshowActivity7 = this.parent;
                if (baseSlideshowActivity7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity7 = null;
                }
                String string7 = getString(R.string.overlay_position_lowerleft);
                Intrinsics.checkNotNullExpressionValue(string7, "getString(R.string.overlay_position_lowerleft)");
                baseSlideshowActivity7.addCheckedAction(actions, 3L, string7, (String) null, false);
                BaseSlideshowActivity baseSlideshowActivity8 = this.parent;
                if (baseSlideshowActivity8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity8 = null;
                }
                String string8 = getString(R.string.overlay_position_lowerright);
                Intrinsics.checkNotNullExpressionValue(string8, "getString(R.string.overlay_position_lowerright)");
                baseSlideshowActivity8.addCheckedAction(actions, 4L, string8, (String) null, false);
                // Returning here keeps the later cases from adding more actions.
                return;
            case "lower_left":
                // Example: a stored "lower_left" gives index 2, and the third action added (id 3)
                // is the checked one.
                this.selectedActionIndex = 2;
                BaseSlideshowActivity baseSlideshowActivity9 = this.parent;
                if (baseSlideshowActivity9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity9 = null;
                }
                String string9 = getString(R.string.overlay_position_upperleft);
                Intrinsics.checkNotNullExpressionValue(string9, "getString(R.string.overlay_position_upperleft)");
                baseSlideshowActivity9.addCheckedAction(actions, 1L, string9, (String) null, false);
                BaseSlideshowActivity baseSlideshowActivity10 = this.parent;
                if (baseSlideshowActivity10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity10 = null;
                }
                String string10 = getString(R.string.overlay_position_upperright);
                Intrinsics.checkNotNullExpressionValue(string10, "getString(R.string.overlay_position_upperright)");
                baseSlideshowActivity10.addCheckedAction(actions, 2L, string10, (String) null, false);
                BaseSlideshowActivity baseSlideshowActivity11 = this.parent;
                if (baseSlideshowActivity11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity11 = null;
                }
                String string11 = getString(R.string.overlay_position_lowerleft);
                Intrinsics.checkNotNullExpressionValue(string11, "getString(R.string.overlay_position_lowerleft)");
                // The lower-left action is checked, in line with index 2.
                baseSlideshowActivity11.addCheckedAction(actions, 3L, string11, (String) null, true);
                BaseSlideshowActivity baseSlideshowActivity12 = this.parent;
                if (baseSlideshowActivity12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity12 = null;
                }
                String string12 = getString(R.string.overlay_position_lowerright);
                Intrinsics.checkNotNullExpressionValue(string12, "getString(R.string.overlay_position_lowerright)");
                baseSlideshowActivity12.addCheckedAction(actions, 4L, string12, (String) null, false);
                return;
            case "lower_right":
                // Index 3 points at the last of the four rows, the lower-right action with id 4.
                this.selectedActionIndex = 3;
                BaseSlideshowActivity baseSlideshowActivity13 = this.parent;
                if (baseSlideshowActivity13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity13 = null;
                }
                String string13 = getString(R.string.overlay_position_upperleft);
                Intrinsics.checkNotNullExpressionValue(string13, "getString(R.string.overlay_position_upperleft)");
                baseSlideshowActivity13.addCheckedAction(actions, 1L, string13, (String) null, false);
                BaseSlideshowActivity baseSlideshowActivity14 = this.parent;
                if (baseSlideshowActivity14 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity14 = null;
                }
                String string14 = getString(R.string.overlay_position_upperright);
                Intrinsics.checkNotNullExpressionValue(string14, "getString(R.string.overlay_position_upperright)");
                baseSlideshowActivity14.addCheckedAction(actions, 2L, string14, (String) null, false);
                BaseSlideshowActivity baseSlideshowActivity15 = this.parent;
                if (baseSlideshowActivity15 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity15 = null;
                }
                String string15 = getString(R.string.overlay_position_lowerleft);
                Intrinsics.checkNotNullExpressionValue(string15, "getString(R.string.overlay_position_lowerleft)");
                baseSlideshowActivity15.addCheckedAction(actions, 3L, string15, (String) null, false);
                BaseSlideshowActivity baseSlideshowActivity16 = this.parent;
                if (baseSlideshowActivity16 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity16 = null;
                }
                String string16 = getString(R.string.overlay_position_lowerright);
                Intrinsics.checkNotNullExpressionValue(string16, "getString(R.string.overlay_position_lowerright)");
                // The last action added carries the check, matching index 3.
                baseSlideshowActivity16.addCheckedAction(actions, 4L, string16, (String) null, true);
                return;
            // An unrecognised stored value produces an empty action list, and onViewCreated skips
            // the focus step because the index is still -1.
            default:
                return;
        }
    }

    /**
     * Builds the header shown beside the actions: the position description string as title, null
     * for the description and breadcrumb, and an icon picked by the host activity.
     */
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // The title comes from requireActivity(), which throws if the fragment is not attached to
        // an activity at this point.
        String string = requireActivity().getString(R.string.overlay_postion_description);
        Intrinsics.checkNotNullExpressionValue(string, "requireActivity().getStr…rlay_postion_description)");
        BaseSlideshowActivity baseSlideshowActivity = this.parent;
        if (baseSlideshowActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity = null;
        }
        BaseSlideshowActivity baseSlideshowActivity2 = this.parent;
        if (baseSlideshowActivity2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity2 = null;
        }
        // getGuidanceIconId on the host supplies the drawable resource id, and
        // ContextCompat.getDrawable resolves it against that same activity.
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(baseSlideshowActivity, baseSlideshowActivity2.getGuidanceIconId());
        return new GuidanceStylist.Guidance(string, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // A non-null message means the position cannot be used; it is shown instead of saving
        switch ((int) action.getId()) {
            case 1:
                BaseSlideshowActivity baseSlideshowActivity = this.parent;
                // Starts as null and is assigned only when parent is set; the other branch throws,
                // so the calls below never run with null.
                BaseSlideshowActivity baseSlideshowActivity2 = null;
                if (baseSlideshowActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity = null;
                }
                // The setting key and the candidate value "upper_left" are both passed, and
                // SettingsStore returns the message to show or null.
                String message = SettingsStore.getPositionErrorMessage(baseSlideshowActivity, "OVERLAY_DISPLAY_POSITION_DESCRIPTION", "upper_left");
                if (message == null) {
                    SettingsStore settingsStore = SettingsStore.INSTANCE;
                    BaseSlideshowActivity baseSlideshowActivity3 = this.parent;
                    if (baseSlideshowActivity3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                    } else {
                        baseSlideshowActivity2 = baseSlideshowActivity3;
                    }
                    // The value is written only after the check returns null, so a corner with a
                    // message is never stored.
                    settingsStore.putString(baseSlideshowActivity2, "OVERLAY_DISPLAY_POSITION_DESCRIPTION", "upper_left");
                    // Popping the parent fragment manager's back stack leaves this step; the saved
                    // value is read again the next time onCreateActions runs.
                    getParentFragmentManager().popBackStack();
                    return;
                }
                BaseSlideshowActivity baseSlideshowActivity4 = this.parent;
                if (baseSlideshowActivity4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                } else {
                    baseSlideshowActivity2 = baseSlideshowActivity4;
                }
                // The dialog gets the message and the rejected corner string; the fragment stays
                // in place so another corner can be picked.
                baseSlideshowActivity2.showMessageDialog(null, message, "upper_left");
                return;
            case 2:
                BaseSlideshowActivity baseSlideshowActivity5 = this.parent;
                BaseSlideshowActivity baseSlideshowActivity6 = null;
                if (baseSlideshowActivity5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity5 = null;
                }
                // Same check as case 1, this time for "upper_right".
                String message2 = SettingsStore.getPositionErrorMessage(baseSlideshowActivity5, "OVERLAY_DISPLAY_POSITION_DESCRIPTION", "upper_right");
                if (message2 == null) {
                    SettingsStore settingsStore2 = SettingsStore.INSTANCE;
                    BaseSlideshowActivity baseSlideshowActivity7 = this.parent;
                    if (baseSlideshowActivity7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                    } else {
                        baseSlideshowActivity6 = baseSlideshowActivity7;
                    }
                    // Stored only when no message came back.
                    settingsStore2.putString(baseSlideshowActivity6, "OVERLAY_DISPLAY_POSITION_DESCRIPTION", "upper_right");
                    getParentFragmentManager().popBackStack();
                    return;
                }
                BaseSlideshowActivity baseSlideshowActivity8 = this.parent;
                if (baseSlideshowActivity8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                } else {
                    baseSlideshowActivity6 = baseSlideshowActivity8;
                }
                // Same dialog path as case 1 with the upper-right value.
                baseSlideshowActivity6.showMessageDialog(null, message2, "upper_right");
                return;
            case 3:
                BaseSlideshowActivity baseSlideshowActivity9 = this.parent;
                BaseSlideshowActivity baseSlideshowActivity10 = null;
                if (baseSlideshowActivity9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity9 = null;
                }
                // Checks "lower_left" before anything is written.
                String message3 = SettingsStore.getPositionErrorMessage(baseSlideshowActivity9, "OVERLAY_DISPLAY_POSITION_DESCRIPTION", "lower_left");
                if (message3 == null) {
                    SettingsStore settingsStore3 = SettingsStore.INSTANCE;
                    BaseSlideshowActivity baseSlideshowActivity11 = this.parent;
                    if (baseSlideshowActivity11 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                    } else {
                        baseSlideshowActivity10 = baseSlideshowActivity11;
                    }
                    // The store happens before the pop, so the value is already saved when the
                    // step closes.
                    settingsStore3.putString(baseSlideshowActivity10, "OVERLAY_DISPLAY_POSITION_DESCRIPTION", "lower_left");
                    getParentFragmentManager().popBackStack();
                    return;
                }
                BaseSlideshowActivity baseSlideshowActivity12 = this.parent;
                if (baseSlideshowActivity12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                } else {
                    baseSlideshowActivity10 = baseSlideshowActivity12;
                }
                // When the message is non-null, lower left is reported in the dialog and not
                // saved.
                baseSlideshowActivity10.showMessageDialog(null, message3, "lower_left");
                return;
            case 4:
                BaseSlideshowActivity baseSlideshowActivity13 = this.parent;
                BaseSlideshowActivity baseSlideshowActivity14 = null;
                if (baseSlideshowActivity13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity13 = null;
                }
                // Checks the last corner, "lower_right", in the same way.
                String message4 = SettingsStore.getPositionErrorMessage(baseSlideshowActivity13, "OVERLAY_DISPLAY_POSITION_DESCRIPTION", "lower_right");
                if (message4 == null) {
                    SettingsStore settingsStore4 = SettingsStore.INSTANCE;
                    BaseSlideshowActivity baseSlideshowActivity15 = this.parent;
                    if (baseSlideshowActivity15 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                    } else {
                        baseSlideshowActivity14 = baseSlideshowActivity15;
                    }
                    // Written under the same key as the other three cases, replacing whichever
                    // corner was saved before.
                    settingsStore4.putString(baseSlideshowActivity14, "OVERLAY_DISPLAY_POSITION_DESCRIPTION", "lower_right");
                    getParentFragmentManager().popBackStack();
                    return;
                }
                BaseSlideshowActivity baseSlideshowActivity16 = this.parent;
                if (baseSlideshowActivity16 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                } else {
                    baseSlideshowActivity14 = baseSlideshowActivity16;
                }
                // A rejected lower-right choice leaves the saved value as it was.
                baseSlideshowActivity14.showMessageDialog(null, message4, "lower_right");
                return;
            default:
                return;
        }
    }

    /**
     * The focus is set here and not in onCreateActions, because the action list view only exists
     * once the view has been created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The -1 guard skips the call when the stored value matched no case.
        if (this.selectedActionIndex >= 0) {
            // Moves the focus to the stored row, for example row 3 for "lower_right".
            setSelectedActionPosition(this.selectedActionIndex);
        }
    }

    /**
     * Declares no fields or methods; the public constructor ignores its marker argument and calls
     * the private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
