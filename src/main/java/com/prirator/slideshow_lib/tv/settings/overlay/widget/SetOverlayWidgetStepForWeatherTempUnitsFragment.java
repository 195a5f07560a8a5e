/*
 * Lets the user pick metric or imperial temperature units for the weather overlay, stored under
 * OPEN_WEATHER_MAP_UNITS. onAttach captures the host activity, which every later callback uses to
 * read settings and build actions. onCreateActions checks the stored value, builds two checked
 * actions and records which row to focus, and onViewCreated applies that focus. A click on either
 * row writes METRIC or IMPERIAL and pops this step off the back stack.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.widget;

import kotlin.jvm.internal.DefaultConstructorMarker;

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

import kotlin.jvm.internal.Intrinsics;

import app.util.SettingsStore;

import slideshow.BaseSlideshowActivity;

public final class SetOverlayWidgetStepForWeatherTempUnitsFragment extends GuidedStepSupportFragment {

    /**
     * This companion has only constructors and no factory, so callers use the public no-argument
     * constructor and pass no arguments.
     */
    public static final Companion Companion = new Companion(null);
    private BaseSlideshowActivity parent;
    /**
     * Row to focus: 0 for metric, 1 for imperial, and -1 until onCreateActions has run.
     */
    private int selectedPosition = -1;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The cast throws ClassCastException when the host is not a BaseSlideshowActivity.
        // onCreateActions, onCreateGuidance and the click handler all rely on this field being set
        // first.
        this.parent = (BaseSlideshowActivity) context;
    }

    @Override // androidx.leanback.app.GuidedStepSupportFragment
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        // Each read of parent throws UninitializedPropertyAccessException before onAttach has run,
        // so the null assignment is never used.
        BaseSlideshowActivity parentActivity = this.parent;
        if (parentActivity == null) {

            Intrinsics.throwUninitializedPropertyAccessException("parent");

            parentActivity = null;
        }
        // A missing key defaults to METRIC. Any stored value other than exactly METRIC, such as
        // IMPERIAL or an unexpected string, takes the imperial branch below.
        if (Intrinsics.areEqual(SettingsStore.INSTANCE.getString(parentActivity, "OPEN_WEATHER_MAP_UNITS", "METRIC"), "METRIC")) {
            this.selectedPosition = 0;
            BaseSlideshowActivity baseSlideshowActivity = this.parent;
            if (baseSlideshowActivity == null) {

                Intrinsics.throwUninitializedPropertyAccessException("parent");

                baseSlideshowActivity = null;
            }
            String string = getString(R.string.item_overlay_weather_temp_units_metric);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.item_…eather_temp_units_metric)");
            // Ids 1 (metric) and 2 (imperial) are the ones onGuidedActionClicked recognises; only
            // the row matching the stored value is created checked.
            baseSlideshowActivity.addCheckedAction(actions, 1L, string, (String) null, true);
            BaseSlideshowActivity baseSlideshowActivity2 = this.parent;
            if (baseSlideshowActivity2 == null) {

                Intrinsics.throwUninitializedPropertyAccessException("parent");

                baseSlideshowActivity2 = null;
            }
            String string2 = getString(R.string.item_overlay_weather_temp_units_imperial);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.item_…ther_temp_units_imperial)");
            baseSlideshowActivity2.addCheckedAction(actions, 2L, string2, (String) null, false);
            return;
        }
        // A non-METRIC value makes imperial, row 1, the checked and focused row.
        this.selectedPosition = 1;
        BaseSlideshowActivity baseSlideshowActivity3 = this.parent;
        if (baseSlideshowActivity3 == null) {

            Intrinsics.throwUninitializedPropertyAccessException("parent");

            baseSlideshowActivity3 = null;
        }
        String string3 = getString(R.string.item_overlay_weather_temp_units_metric);
        Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.item_…eather_temp_units_metric)");
        baseSlideshowActivity3.addCheckedAction(actions, 1L, string3, (String) null, false);
        BaseSlideshowActivity baseSlideshowActivity4 = this.parent;
        if (baseSlideshowActivity4 == null) {

            Intrinsics.throwUninitializedPropertyAccessException("parent");

            baseSlideshowActivity4 = null;
        }
        String string4 = getString(R.string.item_overlay_weather_temp_units_imperial);
        Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.item_…ther_temp_units_imperial)");
        baseSlideshowActivity4.addCheckedAction(actions, 2L, string4, (String) null, true);
    }

    @Override // androidx.leanback.app.GuidedStepSupportFragment
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // The heading comes from the activity's string resources and the icon id from the
        // activity; there is no description or breadcrumb.
        String string = requireActivity().getString(R.string.overlay_weather_temp_units);
        Intrinsics.checkNotNullExpressionValue(string, "requireActivity().getStr…erlay_weather_temp_units)");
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
        Drawable drawable = ContextCompat.getDrawable(baseSlideshowActivity, baseSlideshowActivity2.getGuidanceIconId());
        return new GuidanceStylist.Guidance(string, (String) null, (String) null, drawable);
    }

    @Override // androidx.leanback.app.GuidedStepSupportFragment
    public void onGuidedActionClicked(GuidedAction guidedAction) {
        Intrinsics.checkNotNullParameter(guidedAction, "action");
        // Id 1 writes METRIC and id 2 writes IMPERIAL, and each then pops this step. Any other id
        // returns early and leaves the step open.
        int id = (int) guidedAction.getId();
        if (id == 1) {
            BaseSlideshowActivity baseSlideshowActivity = this.parent;
            if (baseSlideshowActivity == null) {

                Intrinsics.throwUninitializedPropertyAccessException("parent");

                baseSlideshowActivity = null;
            }
            SettingsStore.INSTANCE.putString(baseSlideshowActivity, "OPEN_WEATHER_MAP_UNITS", "METRIC");
            getParentFragmentManager().popBackStack();
            return;
        }
        if (id != 2) {
            return;
        }
        BaseSlideshowActivity baseSlideshowActivity2 = this.parent;
        if (baseSlideshowActivity2 == null) {

            Intrinsics.throwUninitializedPropertyAccessException("parent");

            baseSlideshowActivity2 = null;
        }
        SettingsStore.INSTANCE.putString(baseSlideshowActivity2, "OPEN_WEATHER_MAP_UNITS", "IMPERIAL");
        getParentFragmentManager().popBackStack();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The position was set while the actions were built during creation; -1 here would mean
        // onCreateActions never chose a row.
        int i = this.selectedPosition;
        if (i >= 0) {
            setSelectedActionPosition(i);
        }
    }
}
