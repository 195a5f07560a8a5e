/*
 * Presents a guided step where the user picks the info panel size from three options and saves the
 * choice as "LARGE", "MEDIUM" or "SMALL" under the key OVERLAY_WIDGET_INFO_PANEL_SIZE in
 * SettingsStore. onAttach stores the host activity in parent. Every later method reads parent to
 * load strings, build actions and reach settings, so onAttach must run first. onCreateActions
 * reads the stored size, adds the three options with ids 1 to 3, and records the index of the
 * checked one in selectedPosition; onViewCreated then moves the focus to that index. A click
 * writes the value mapped from the action id and pops the back stack.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.widget;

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

public final class SetOverlayWidgetInfoPanelStepForSizeFragment extends GuidedStepSupportFragment {
    // --------------------------------------
    // Companion
    // --------------------------------------
    public static final Companion Companion = new Companion(null);

    // --------------------------------------
    // fields
    // --------------------------------------
    private BaseSlideshowActivity parent;

    /**
     * Index of the option to focus, with -1 meaning none recorded yet. onCreateActions sets it to
     * 0, 1 or 2, and onViewCreated skips the selection while it is still negative.
     */
    private int selectedPosition = -1;


    // --------------------------------------
    // View Life Cycle
    // --------------------------------------
    @Override public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The cast throws ClassCastException unless the host activity is a BaseSlideshowActivity,
        // because the add-action helper and the guidance icon id are taken from that type.
        this.parent = (BaseSlideshowActivity)context;
    }


    // --------------------------------------
    // Guidance Step
    // --------------------------------------
    @Override public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");

        // get current size
        SettingsStore settings = SettingsStore.INSTANCE;
        BaseSlideshowActivity parent = this.parent;
        // The Kotlin runtime check throws if parent is still null, that is, if onAttach has not
        // run yet. Each later read of parent repeats the same guard.
        if (parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            parent = null;
        }
        BaseSlideshowActivity baseSlideshowActivity = parent;
        // A missing value falls back to "MEDIUM". For example, with nothing stored yet the MEDIUM
        // branch runs, index 1 is recorded and only the medium option is checked.
        String str3 = settings.getString(baseSlideshowActivity, "OVERLAY_WIDGET_INFO_PANEL_SIZE", "MEDIUM");
        // Every branch adds the same three options in the same order: large with id 1, medium with
        // id 2 and small with id 3. So selectedPosition always equals the id minus one, and only
        // which option gets the true checked flag differs.
        if (Intrinsics.areEqual(str3, "LARGE")) {
            this.selectedPosition = 0;
            BaseSlideshowActivity parent2 = this.parent;
            if (parent2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent2 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity2 = parent2;
            String string2 = getString(R.string.overlay_size_large);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.overlay_size_large)");
            // The final flag is true only for the option that matches the stored size, which in
            // this branch is large.
            baseSlideshowActivity2.addCheckedAction(actions, 1L, string2, null, true);
            BaseSlideshowActivity parent3 = this.parent;
            if (parent3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent3 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity3 = parent3;
            String string3 = getString(R.string.overlay_size_medium);
            Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.overlay_size_medium)");
            baseSlideshowActivity3.addCheckedAction(actions, 2L, string3, null, false);
            BaseSlideshowActivity parent4 = this.parent;
            if (parent4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent4 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity4 = parent4;
            String string4 = getString(R.string.overlay_size_small);
            Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.overlay_size_small)");
            baseSlideshowActivity4.addCheckedAction(actions, 3L, string4, null, false);
        } else if (Intrinsics.areEqual(str3, "MEDIUM")) {
            this.selectedPosition = 1;
            BaseSlideshowActivity parent5 = this.parent;
            if (parent5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent5 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity5 = parent5;
            String string5 = getString(R.string.overlay_size_large);
            Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.overlay_size_large)");
            baseSlideshowActivity5.addCheckedAction(actions, 1L, string5, null, false);
            BaseSlideshowActivity parent6 = this.parent;
            if (parent6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent6 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity6 = parent6;
            String string6 = getString(R.string.overlay_size_medium);
            Intrinsics.checkNotNullExpressionValue(string6, "getString(R.string.overlay_size_medium)");
            baseSlideshowActivity6.addCheckedAction(actions, 2L, string6, null, true);
            BaseSlideshowActivity parent7 = this.parent;
            if (parent7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent7 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity7 = parent7;
            String string7 = getString(R.string.overlay_size_small);
            Intrinsics.checkNotNullExpressionValue(string7, "getString(R.string.overlay_size_small)");
            baseSlideshowActivity7.addCheckedAction(actions, 3L, string7, null, false);
        } else {
            this.selectedPosition = 2;
            BaseSlideshowActivity parent8 = this.parent;
            if (parent8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent8 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity8 = parent8;
            String string8 = getString(R.string.overlay_size_large);
            Intrinsics.checkNotNullExpressionValue(string8, "getString(R.string.overlay_size_large)");
            baseSlideshowActivity8.addCheckedAction(actions, 1L, string8, null, false);
            BaseSlideshowActivity parent9 = this.parent;
            if (parent9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent9 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity9 = parent9;
            String string9 = getString(R.string.overlay_size_medium);
            Intrinsics.checkNotNullExpressionValue(string9, "getString(R.string.overlay_size_medium)");
            baseSlideshowActivity9.addCheckedAction(actions, 2L, string9, null, false);
            BaseSlideshowActivity parent10 = this.parent;
            if (parent10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent10 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity10 = parent10;
            String string10 = getString(R.string.overlay_size_small);
            Intrinsics.checkNotNullExpressionValue(string10, "getString(R.string.overlay_size_small)");
            baseSlideshowActivity10.addCheckedAction(actions, 3L, string10, null, true);
        }
    }

    /**
     * Builds the header shown beside the actions: the info panel size title from resources, no
     * description or breadcrumb, and the icon whose resource id the host activity supplies.
     */
    @Override public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // requireActivity throws IllegalStateException if the fragment is not attached, much as
        // the parent guard below does.
        String string = requireActivity().getString(R.string.overlay_size_widget_infopanel);
        Intrinsics.checkNotNullExpressionValue(string, "requireActivity().getStr\u2026ay_size_widget_infopanel)");
        String title = string;
        BaseSlideshowActivity parent = this.parent;
        if (parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            parent = null;
        }
        BaseSlideshowActivity baseSlideshowActivity = parent;
        BaseSlideshowActivity parent2 = this.parent;
        if (parent2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            parent2 = null;
        }
        Drawable drawable = ContextCompat.getDrawable(baseSlideshowActivity, parent2.getGuidanceIconId());
        return new GuidanceStylist.Guidance(title, null, null, drawable);
    }

    @Override public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // The long id is cast to int and matched against the ids given in onCreateActions: 1
        // writes "LARGE", 2 writes "MEDIUM" and 3 writes "SMALL". Any other id writes nothing but
        // still reaches the pop below.
        switch ((int)action.getId()) {
        case 1: {
            SettingsStore settings = SettingsStore.INSTANCE;
            BaseSlideshowActivity parent = this.parent;
            if (parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent = null;
            }
            BaseSlideshowActivity baseSlideshowActivity = parent;
            settings.putString(baseSlideshowActivity, "OVERLAY_WIDGET_INFO_PANEL_SIZE", "LARGE");
            break;
        }
        case 2: {
            SettingsStore settings2 = SettingsStore.INSTANCE;
            BaseSlideshowActivity parent2 = this.parent;
            if (parent2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent2 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity2 = parent2;
            settings2.putString(baseSlideshowActivity2, "OVERLAY_WIDGET_INFO_PANEL_SIZE", "MEDIUM");
            break;
        }
        case 3: {
            SettingsStore settings3 = SettingsStore.INSTANCE;
            BaseSlideshowActivity parent3 = this.parent;
            if (parent3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent3 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity3 = parent3;
            settings3.putString(baseSlideshowActivity3, "OVERLAY_WIDGET_INFO_PANEL_SIZE", "SMALL");
            break;
        }
        }
        // Closes this step after every click and returns to the previous entry on the parent
        // fragment manager's back stack; the chosen value has already been written by then.
        getParentFragmentManager().popBackStack();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Focus moves only after super.onViewCreated has set up the action list. The guard keeps
        // the default focus when no index was recorded.
        if (this.selectedPosition >= 0) {
            setSelectedActionPosition(this.selectedPosition);
        }
    }


    // --------------------------------------
    // Companion class
    // --------------------------------------
    public static final class Companion {
        /**
         * The marker parameter is never read; this constructor only delegates to the private one,
         * which is how the static Companion field is built.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
