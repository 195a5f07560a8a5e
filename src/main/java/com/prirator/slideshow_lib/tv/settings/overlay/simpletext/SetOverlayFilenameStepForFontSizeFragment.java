/*
 * Shows a Leanback guided step with three size choices for the filename overlay text and saves the
 * choice through SettingsStore under the key OVERLAY_FILENAME_FONT_SIZE. onAttach captures the
 * host as a BaseSlideshowActivity. onCreateActions reads the stored size to decide which option is
 * flagged and which row gets focus, and onViewCreated applies that focus from the selectedPosition
 * field filled in earlier. A click maps action ids 1, 2 and 3 to 40, 32 and 24, writes the value
 * and pops this step off the parent fragment manager's back stack. onCreateActions,
 * onCreateGuidance and onGuidedActionClicked all read the parent field, which only onAttach sets,
 * so onAttach must run first.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.simpletext;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_lib.R;

import java.util.List;

import app.util.SettingsStore;
import slideshow.BaseSlideshowActivity;

public final class SetOverlayFilenameStepForFontSizeFragment extends GuidedStepSupportFragment {
    public static final SetOverlayFilenameStepForFontSizeFragment.Companion Companion = new SetOverlayFilenameStepForFontSizeFragment.Companion(null);
    /**
     * Host activity captured in onAttach. It serves as the Context for SettingsStore and
     * getDrawable, and it supplies the shared action-building helper and the guidance icon id.
     */
    private BaseSlideshowActivity parent;
    /**
     * Row index to focus when the view appears: 0, 1 or 2 for large, medium or small. It stays -1
     * when the stored size matches none of them, and onViewCreated then leaves the default
     * selection alone.
     */
    private int selectedPosition = -1;

    /**
     * The cast throws ClassCastException if the hosting activity is not a BaseSlideshowActivity,
     * because the rest of the fragment calls that class's helpers.
     */
    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        BaseSlideshowActivity activity = (BaseSlideshowActivity)context;
        this.parent = activity;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        BaseSlideshowActivity activity = this.parent;
        // throwUninitializedPropertyAccessException always throws, so the null assignment after it
        // never runs; the same guard repeats before each later read of parent.
        if(activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            activity = null;
        }

        // When no value is stored, the default 32 selects the medium branch below and sets
        // selectedPosition to 1.
        float fontSize = SettingsStore.INSTANCE.getFloat(activity, "OVERLAY_FILENAME_FONT_SIZE", 32.0F);
        // Exact float equality is used, so only 40, 32 or 24 match a branch; any other stored
        // value, such as 30, reaches the final else. Each branch adds the same three actions with
        // ids 1 to 3 in large, medium, small order and differs only in which one gets true as its
        // last argument.
        if(fontSize == 40.0F) {
            this.selectedPosition = 0;
            BaseSlideshowActivity parentActivity = this.parent;
            if(parentActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parentActivity = null;
            }

            String label = this.getString(R.string.overlay_size_large);
            Intrinsics.checkNotNullExpressionValue(label, "getString(R.string.overlay_size_large)");
            // Ids 1, 2 and 3 must stay in step with the switch in onGuidedActionClicked, which
            // maps them back to 40, 32 and 24.
            parentActivity.addCheckedAction(actions, 1L, label, null, true);
            parentActivity = this.parent;
            if(parentActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parentActivity = null;
            }

            label = this.getString(R.string.overlay_size_medium);
            Intrinsics.checkNotNullExpressionValue(label, "getString(R.string.overlay_size_medium)");
            parentActivity.addCheckedAction(actions, 2L, label, null, false);
            parentActivity = this.parent;
            if(parentActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parentActivity = null;
            }

            label = this.getString(R.string.overlay_size_small);
            Intrinsics.checkNotNullExpressionValue(label, "getString(R.string.overlay_size_small)");
            parentActivity.addCheckedAction(actions, 3L, label, null, false);
        } else if(fontSize == 32.0F) {
            this.selectedPosition = 1;
            BaseSlideshowActivity parentActivity = this.parent;
            if(parentActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parentActivity = null;
            }

            String label = this.getString(R.string.overlay_size_large);
            Intrinsics.checkNotNullExpressionValue(label, "getString(R.string.overlay_size_large)");
            parentActivity.addCheckedAction(actions, 1L, label, null, false);
            parentActivity = this.parent;
            if(parentActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parentActivity = null;
            }

            label = this.getString(R.string.overlay_size_medium);
            Intrinsics.checkNotNullExpressionValue(label, "getString(R.string.overlay_size_medium)");
            parentActivity.addCheckedAction(actions, 2L, label, null, true);
            parentActivity = this.parent;
            if(parentActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parentActivity = null;
            }

            label = this.getString(R.string.overlay_size_small);
            Intrinsics.checkNotNullExpressionValue(label, "getString(R.string.overlay_size_small)");
            parentActivity.addCheckedAction(actions, 3L, label, null, false);
        } else if(fontSize == 24.0F) {
            this.selectedPosition = 2;
            BaseSlideshowActivity parentActivity = this.parent;
            if(parentActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parentActivity = null;
            }

            String label = this.getString(R.string.overlay_size_large);
            Intrinsics.checkNotNullExpressionValue(label, "getString(R.string.overlay_size_large)");
            parentActivity.addCheckedAction(actions, 1L, label, null, false);
            parentActivity = this.parent;
            if(parentActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parentActivity = null;
            }

            label = this.getString(R.string.overlay_size_medium);
            Intrinsics.checkNotNullExpressionValue(label, "getString(R.string.overlay_size_medium)");
            parentActivity.addCheckedAction(actions, 2L, label, null, false);
            parentActivity = this.parent;
            if(parentActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parentActivity = null;
            }

            label = this.getString(R.string.overlay_size_small);
            Intrinsics.checkNotNullExpressionValue(label, "getString(R.string.overlay_size_small)");
            parentActivity.addCheckedAction(actions, 3L, label, null, true);
        } else {
            BaseSlideshowActivity parentActivity = this.parent;
            if(parentActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parentActivity = null;
            }

            String label = this.getString(R.string.overlay_size_large);
            Intrinsics.checkNotNullExpressionValue(label, "getString(R.string.overlay_size_large)");
            parentActivity.addCheckedAction(actions, 1L, label, null, false);
            parentActivity = this.parent;
            if(parentActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parentActivity = null;
            }

            label = this.getString(R.string.overlay_size_medium);
            Intrinsics.checkNotNullExpressionValue(label, "getString(R.string.overlay_size_medium)");
            parentActivity.addCheckedAction(actions, 2L, label, null, false);
            parentActivity = this.parent;
            if(parentActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parentActivity = null;
            }

            label = this.getString(R.string.overlay_size_small);
            Intrinsics.checkNotNullExpressionValue(label, "getString(R.string.overlay_size_small)");
            parentActivity.addCheckedAction(actions, 3L, label, null, false);
        }

    }

    /**
     * Builds the header beside the actions from the localized title, with no description or
     * breadcrumb. Both parent reads target the same field; the first one serves as the Context for
     * getDrawable.
     */
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String string = this.requireActivity().getString(R.string.overlay_font_size_filename);
        Intrinsics.checkNotNullExpressionValue(string, "requireActivity().getStr…erlay_font_size_filename)");
        BaseSlideshowActivity activity = this.parent;
        if(activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            activity = null;
        }

        BaseSlideshowActivity parentActivity = this.parent;
        if(parentActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            parentActivity = null;
        }

        // The icon resource id is the value returned by getGuidanceIconId() on the parent activity.
        Drawable drawable = ContextCompat.getDrawable(activity, parentActivity.getGuidanceIconId());
        return new GuidanceStylist.Guidance(string, null, null, drawable);
    }

    /**
     * Writes the size for the clicked id, then pops the back stack in every case, so an unknown id
     * leaves the stored size unchanged but still closes the step.
     */
    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // The long id is narrowed to int; ids 1 to 3 fit without loss.
        switch((int)action.getId()) {
            case 1:
                BaseSlideshowActivity largeActivity = this.parent;
                if(largeActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    largeActivity = null;
                }

                SettingsStore.INSTANCE.putFloat(largeActivity, "OVERLAY_FILENAME_FONT_SIZE", 40.0F);
                break;
            case 2:
                BaseSlideshowActivity mediumActivity = this.parent;
                if(mediumActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    mediumActivity = null;
                }

                SettingsStore.INSTANCE.putFloat(mediumActivity, "OVERLAY_FILENAME_FONT_SIZE", 32.0F);
                break;
            case 3:
                BaseSlideshowActivity smallActivity = this.parent;
                if(smallActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    smallActivity = null;
                }

                SettingsStore.INSTANCE.putFloat(smallActivity, "OVERLAY_FILENAME_FONT_SIZE", 24.0F);
        }

        // popBackStack is queued rather than run at once, so the settings write above has already
        // finished when the back stack is popped.
        this.getParentFragmentManager().popBackStack();
    }

    /**
     * Leanback calls onCreateActions from onCreate, so by now selectedPosition reflects the stored
     * size; the >= 0 check skips the call when no option matched.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        if(this.selectedPosition >= 0) {
            this.setSelectedActionPosition(this.selectedPosition);
        }

    }

    /**
     * Declares no members of its own; the public constructor taking a DefaultConstructorMarker
     * only delegates to the private one, and the static Companion field holds an instance.
     */
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
