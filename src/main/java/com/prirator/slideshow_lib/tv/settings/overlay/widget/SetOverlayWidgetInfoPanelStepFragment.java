/*
 * Presents a guided step that turns the info panel on or off, stored as the boolean
 * OVERLAY_WIDGET_INFO_PANEL_IS_ENABLED in SettingsStore with a default of off. onAttach keeps the
 * host activity in parent for the later methods, so it must run first. onCreateActions adds an
 * enable option with id 1 and a disable option with id 2, checks the one matching the stored flag,
 * and records its index for onViewCreated to focus. Choosing enable saves true and shows
 * SetOverlayWidgetInfoPanelStepForEnableFragment through the host. Choosing disable saves false
 * and pops back.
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

public final class SetOverlayWidgetInfoPanelStepFragment extends GuidedStepSupportFragment {
    // --------------------------------------
    // Companion
    // --------------------------------------
    public static final Companion Companion = new Companion(null);

    // --------------------------------------
    // fields
    // --------------------------------------
    private BaseSlideshowActivity parent;

    /**
     * Index of the option to focus: 0 for enable and 1 for disable. It starts at 0 and has no
     * value meaning "none", and onViewCreated applies it without a guard.
     */
    private int selectedPosition;


    // --------------------------------------
    // View Life Cycle
    // --------------------------------------
    @Override public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Throws ClassCastException unless the host is a BaseSlideshowActivity, which provides the
        // checkmark helper, the icon id and setGuidedFragment.
        this.parent = (BaseSlideshowActivity)context;
    }


    // --------------------------------------
    // Guidance Step
    // --------------------------------------
    @Override public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");

        // get current is enable
        SettingsStore settings = SettingsStore.INSTANCE;
        BaseSlideshowActivity parent = this.parent;
        // Throws through the Kotlin runtime if onAttach has not yet set parent. Every later read
        // of parent has the same guard.
        if (parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            parent = null;
        }
        BaseSlideshowActivity baseSlideshowActivity = parent;
        // With no stored value the flag reads as false, so a first visit checks disable and
        // focuses index 1.
        if (settings.getBoolean(baseSlideshowActivity, "OVERLAY_WIDGET_INFO_PANEL_IS_ENABLED", false)) {
            BaseSlideshowActivity parent2 = this.parent;
            if (parent2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent2 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity2 = parent2;
            BaseSlideshowActivity it = this.parent;
            if (it == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                it = null;
            }
            String string2 = it.getString(R.string.item_overlay_set_enable);
            Intrinsics.checkNotNullExpressionValue(string2, "parent.getString(R.string.item_overlay_set_enable)");
            // Both options keep the same order and ids in either branch. The fifth argument is
            // true only for the option matching the stored flag, while the sixth stays true for
            // enable and false for disable in both branches.
            baseSlideshowActivity2.addCheckedActionWithCheckmark(actions, 1L, string2, null, true, true);
            BaseSlideshowActivity parent3 = this.parent;
            if (parent3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent3 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity3 = parent3;
            BaseSlideshowActivity it2 = this.parent;
            if (it2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                it2 = null;
            }
            String string3 = it2.getString(R.string.item_overlay_set_disable);
            Intrinsics.checkNotNullExpressionValue(string3, "parent.getString(R.strin\u2026item_overlay_set_disable)");
            baseSlideshowActivity3.addCheckedActionWithCheckmark(actions, 2L, string3, null, false, false);
            // Index 0 matches enable's place as the first entry added to the list.
            this.selectedPosition = 0;
        } else {
            BaseSlideshowActivity parent4 = this.parent;
            if (parent4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent4 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity4 = parent4;
            BaseSlideshowActivity it3 = this.parent;
            if (it3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                it3 = null;
            }
            String string4 = it3.getString(R.string.item_overlay_set_enable);
            Intrinsics.checkNotNullExpressionValue(string4, "parent.getString(R.string.item_overlay_set_enable)");
            baseSlideshowActivity4.addCheckedActionWithCheckmark(actions, 1L, string4, null, false, true);
            BaseSlideshowActivity parent5 = this.parent;
            if (parent5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent5 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity5 = parent5;
            BaseSlideshowActivity it4 = this.parent;
            if (it4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                it4 = null;
            }
            String string5 = it4.getString(R.string.item_overlay_set_disable);
            Intrinsics.checkNotNullExpressionValue(string5, "parent.getString(R.strin\u2026item_overlay_set_disable)");
            baseSlideshowActivity5.addCheckedActionWithCheckmark(actions, 2L, string5, null, true, false);
            this.selectedPosition = 1;
        }
    }

    /**
     * Header for the step: the info panel title from resources, no description or breadcrumb, and
     * the host's guidance icon resolved through ContextCompat.
     */
    @Override public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String string = requireActivity().getString(R.string.overlay_widget_infopanel);
        Intrinsics.checkNotNullExpressionValue(string, "requireActivity().getStr\u2026overlay_widget_infopanel)");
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
        // The ids match those given in onCreateActions. An id other than 1 or 2 saves nothing and,
        // since no pop follows the switch, leaves this step on screen.
        switch ((int)action.getId()) {
        case 1: {
            SettingsStore settings = SettingsStore.INSTANCE;
            BaseSlideshowActivity parent = this.parent;
            if (parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent = null;
            }
            BaseSlideshowActivity baseSlideshowActivity = parent;
            // Writes true first, then moves on to the next step through the host instead of
            // popping, so this step is not closed here.
            settings.putBoolean(baseSlideshowActivity, "OVERLAY_WIDGET_INFO_PANEL_IS_ENABLED", true);
            BaseSlideshowActivity parent2 = this.parent;
            if (parent2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent2 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity2 = parent2;
            baseSlideshowActivity2.setGuidedFragment(new SetOverlayWidgetInfoPanelStepForEnableFragment());
            break;
        }
        case 2: {
            SettingsStore settings2 = SettingsStore.INSTANCE;
            BaseSlideshowActivity parent3 = this.parent;
            if (parent3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent3 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity3 = parent3;
            settings2.putBoolean(baseSlideshowActivity3, "OVERLAY_WIDGET_INFO_PANEL_IS_ENABLED", false);
            // Disabling ends the flow here: the step closes and returns to the previous back stack
            // entry.
            getParentFragmentManager().popBackStack();
            break;
        }
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated so the action list exists before the focus moves to the
        // recorded index.
        setSelectedActionPosition(this.selectedPosition);
    }


    // --------------------------------------
    // Companion class
    // --------------------------------------
    public static final class Companion {
        /**
         * The marker argument is unused; this only forwards to the private constructor to build
         * the static Companion field.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
