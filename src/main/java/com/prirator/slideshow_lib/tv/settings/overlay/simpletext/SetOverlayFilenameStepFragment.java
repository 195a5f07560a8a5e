/*
 * Shows a Leanback guided step with enable and disable choices for the filename overlay, backed by
 * the boolean OVERLAY_FILENAME_IS_ENABLED in SettingsStore. onAttach stores the host activity,
 * onCreateActions reads the flag to mark the current choice and record which row to focus, and
 * onViewCreated applies that focus. Choosing disable writes false and pops this step. Choosing
 * enable writes true and then hands over to SetOverlayFilenameStepForEnableFragment through the
 * host's setGuidedFragment instead of popping.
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

public final class SetOverlayFilenameStepFragment extends GuidedStepSupportFragment {
    private BaseSlideshowActivity parent;
    /**
     * 0 when the overlay is enabled and 1 when it is disabled. It starts at -1, so onViewCreated
     * does nothing if actions were never built.
     */
    private int selectedPosition = -1;
    public static final SetOverlayFilenameStepFragment.Companion Companion = new SetOverlayFilenameStepFragment.Companion(null);

    /**
     * The cast throws ClassCastException when the host is not a BaseSlideshowActivity, whose
     * helpers the other callbacks use.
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
        // Context for the disable label. It is assigned only when parent is set; otherwise the
        // guard throws before getString is reached.
        Context context = null;
        if(activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            activity = null;
        }

        // The default false means an unset flag lands in the else branch, which marks disable and
        // focuses row 1.
        if(SettingsStore.INSTANCE.getBoolean(activity, "OVERLAY_FILENAME_IS_ENABLED", false)) {
            this.selectedPosition = 0;
            activity = this.parent;
            if(activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                activity = null;
            }

            Context enableContext = this.parent;
            if(enableContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                enableContext = null;
            }

            String enableLabel = enableContext.getString(R.string.item_overlay_set_enable);
            Intrinsics.checkNotNullExpressionValue(enableLabel, "parent.getString(R.string.item_overlay_set_enable)");
            // Both branches add id 1 for enable and id 2 for disable. The fifth argument is true
            // only for the action matching the stored flag, while the sixth is true for enable and
            // false for disable in both branches.
            activity.addCheckedActionWithCheckmark(actions, 1L, enableLabel, null, true, true);
            activity = this.parent;
            if(activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                activity = null;
            }

            Context disableContext = this.parent;
            if(disableContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            } else {
                context = disableContext;
            }

            String disableLabel = context.getString(R.string.item_overlay_set_disable);
            Intrinsics.checkNotNullExpressionValue(disableLabel, "parent.getString(R.strin…item_overlay_set_disable)");
            activity.addCheckedActionWithCheckmark(actions, 2L, disableLabel, null, false, false);
        } else {
            // Flag false or unset: disable gets true as its fifth argument.
            this.selectedPosition = 1;
            activity = this.parent;
            if(activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                activity = null;
            }

            Context enableContext = this.parent;
            if(enableContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                enableContext = null;
            }

            String enableLabel = enableContext.getString(R.string.item_overlay_set_enable);
            Intrinsics.checkNotNullExpressionValue(enableLabel, "parent.getString(R.string.item_overlay_set_enable)");
            activity.addCheckedActionWithCheckmark(actions, 1L, enableLabel, null, false, true);
            activity = this.parent;
            if(activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                activity = null;
            }

            Context disableContext = this.parent;
            if(disableContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            } else {
                context = disableContext;
            }

            String disableLabel = context.getString(R.string.item_overlay_set_disable);
            Intrinsics.checkNotNullExpressionValue(disableLabel, "parent.getString(R.strin…item_overlay_set_disable)");
            activity.addCheckedActionWithCheckmark(actions, 2L, disableLabel, null, true, false);
        }

    }

    /**
     * Header with the localized title, no description or breadcrumb, and the host's icon. parent
     * is read twice, and the first read serves as the Context for getDrawable.
     */
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String string = this.requireActivity().getString(R.string.title_setoverlay_filename);
        Intrinsics.checkNotNullExpressionValue(string, "requireActivity().getStr…itle_setoverlay_filename)");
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
     * Ids other than 1 and 2 fall through with no settings write and no navigation.
     */
    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        int id = (int)action.getId();
        if(id != 1) {
            if(id == 2) {
                BaseSlideshowActivity disableActivity = this.parent;
                if(disableActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    disableActivity = null;
                }

                SettingsStore.INSTANCE.putBoolean(disableActivity, "OVERLAY_FILENAME_IS_ENABLED", false);
                // Only the disable path pops this step.
                this.getParentFragmentManager().popBackStack();
            }
        } else {
            // The flag is written before the next step is opened. Unlike the disable path, this
            // step is not popped here.
            BaseSlideshowActivity activity = this.parent;
            if(activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                activity = null;
            }

            SettingsStore.INSTANCE.putBoolean(activity, "OVERLAY_FILENAME_IS_ENABLED", true);
            activity = this.parent;
            if(activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                activity = null;
            }

            activity.setGuidedFragment(new SetOverlayFilenameStepForEnableFragment());
        }

    }

    /**
     * Runs after onCreateActions, so selectedPosition is already 0 or 1 whenever actions were
     * built, and the check passes.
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
