/*
 * Lets the user choose the weather forecast widget's background (none, white or gray), stored
 * under OVERLAY_WIDGET_WEATHER_FORECAST_BACKGROUND. onAttach captures the host activity that every
 * other callback uses. onCreateActions reads the stored value and builds three checked actions
 * with ids 1 to 3 in the order none, white, gray. It checks the one matching the value and records
 * its row for onViewCreated to focus. A click writes the matching value when the id is known and
 * then always pops this step.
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

public final class SetOverlayWidgetWeatherForecastStepForBackgroundFragment extends GuidedStepSupportFragment {

    /**
     * This companion has only constructors, so the fragment is made with its public no-argument
     * constructor and takes no arguments.
     */
    public static final Companion Companion = new Companion(null);
    private BaseSlideshowActivity parent;
    /**
     * Row to focus: 0 for none, 1 for white, 2 for gray. It stays -1 when the stored value matches
     * none of those.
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
        // The cast throws ClassCastException when the host is not a BaseSlideshowActivity, and
        // later callbacks read settings through this field.
        this.parent = (BaseSlideshowActivity) context;
    }

    @Override // androidx.leanback.app.GuidedStepSupportFragment
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        BaseSlideshowActivity parentActivity = this.parent;
        if (parentActivity == null) {

            Intrinsics.throwUninitializedPropertyAccessException("parent");

            parentActivity = null;
        }
        // A missing key defaults to NONE, so a fresh install lands on the first row.
        String string = SettingsStore.INSTANCE.getString(parentActivity, "OVERLAY_WIDGET_WEATHER_FORECAST_BACKGROUND", "NONE");
        // hash codes of "GRAY", "NONE" and "WHITE"
        int hashCode = string.hashCode();
        // Each hash match is confirmed with equals. A value whose hash matches but whose text
        // differs, like any other unknown value, falls through to the final unchecked block.
        if (hashCode != 2196067) {
            if (hashCode != 2402104) {
                if (hashCode == 82564105 && string.equals("WHITE")) {
                    // WHITE is the second row, so position 1, and only action 2 is created
                    // checked.
                    this.selectedPosition = 1;
                    BaseSlideshowActivity baseSlideshowActivity10 = this.parent;
                    if (baseSlideshowActivity10 == null) {

                        Intrinsics.throwUninitializedPropertyAccessException("parent");

                        baseSlideshowActivity10 = null;
                    }
                    String string11 = getString(R.string.item_overlay_background_weather_forecast_none);
                    Intrinsics.checkNotNullExpressionValue(string11, "getString(R.string.item_…nd_weather_forecast_none)");
                    // The three rows are added in the same order in every branch, which keeps each
                    // id tied to its row index: id 1 at row 0, id 2 at row 1, id 3 at row 2.
                    baseSlideshowActivity10.addCheckedAction(actions, 1L, string11, (String) null, false);
                    BaseSlideshowActivity baseSlideshowActivity11 = this.parent;
                    if (baseSlideshowActivity11 == null) {

                        Intrinsics.throwUninitializedPropertyAccessException("parent");

                        baseSlideshowActivity11 = null;
                    }
                    String string12 = getString(R.string.item_overlay_background_weather_forecast_white);
                    Intrinsics.checkNotNullExpressionValue(string12, "getString(R.string.item_…d_weather_forecast_white)");
                    baseSlideshowActivity11.addCheckedAction(actions, 2L, string12, (String) null, true);
                    BaseSlideshowActivity baseSlideshowActivity12 = this.parent;
                    if (baseSlideshowActivity12 == null) {

                        Intrinsics.throwUninitializedPropertyAccessException("parent");

                        baseSlideshowActivity12 = null;
                    }
                    String string13 = getString(R.string.item_overlay_background_weather_forecast_gray);
                    Intrinsics.checkNotNullExpressionValue(string13, "getString(R.string.item_…nd_weather_forecast_gray)");
                    baseSlideshowActivity12.addCheckedAction(actions, 3L, string13, (String) null, false);
                    return;
                }
            } else if (string.equals("NONE")) {
                // NONE: row 0, action 1 checked and focused.
                this.selectedPosition = 0;
                BaseSlideshowActivity baseSlideshowActivity = this.parent;
                if (baseSlideshowActivity == null) {

                    Intrinsics.throwUninitializedPropertyAccessException("parent");

                    baseSlideshowActivity = null;
                }
                String string2 = getString(R.string.item_overlay_background_weather_forecast_none);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.item_…nd_weather_forecast_none)");
                baseSlideshowActivity.addCheckedAction(actions, 1L, string2, (String) null, true);
                BaseSlideshowActivity baseSlideshowActivity2 = this.parent;
                if (baseSlideshowActivity2 == null) {

                    Intrinsics.throwUninitializedPropertyAccessException("parent");

                    baseSlideshowActivity2 = null;
                }
                String string3 = getString(R.string.item_overlay_background_weather_forecast_white);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.item_…d_weather_forecast_white)");
                baseSlideshowActivity2.addCheckedAction(actions, 2L, string3, (String) null, false);
                BaseSlideshowActivity baseSlideshowActivity3 = this.parent;
                if (baseSlideshowActivity3 == null) {

                    Intrinsics.throwUninitializedPropertyAccessException("parent");

                    baseSlideshowActivity3 = null;
                }
                String string4 = getString(R.string.item_overlay_background_weather_forecast_gray);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.item_…nd_weather_forecast_gray)");
                baseSlideshowActivity3.addCheckedAction(actions, 3L, string4, (String) null, false);
                return;
            }
        } else if (string.equals("GRAY")) {
            // GRAY: third row, position 2, and only action 3 is checked.
            this.selectedPosition = 2;
            BaseSlideshowActivity baseSlideshowActivity4 = this.parent;
            if (baseSlideshowActivity4 == null) {

                Intrinsics.throwUninitializedPropertyAccessException("parent");

                baseSlideshowActivity4 = null;
            }
            String string5 = getString(R.string.item_overlay_background_weather_forecast_none);
            Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.item_…nd_weather_forecast_none)");
            baseSlideshowActivity4.addCheckedAction(actions, 1L, string5, (String) null, false);
            BaseSlideshowActivity baseSlideshowActivity5 = this.parent;
            if (baseSlideshowActivity5 == null) {

                Intrinsics.throwUninitializedPropertyAccessException("parent");

                baseSlideshowActivity5 = null;
            }
            String string6 = getString(R.string.item_overlay_background_weather_forecast_white);
            Intrinsics.checkNotNullExpressionValue(string6, "getString(R.string.item_…d_weather_forecast_white)");
            baseSlideshowActivity5.addCheckedAction(actions, 2L, string6, (String) null, false);
            BaseSlideshowActivity baseSlideshowActivity6 = this.parent;
            if (baseSlideshowActivity6 == null) {

                Intrinsics.throwUninitializedPropertyAccessException("parent");

                baseSlideshowActivity6 = null;
            }
            String string7 = getString(R.string.item_overlay_background_weather_forecast_gray);
            Intrinsics.checkNotNullExpressionValue(string7, "getString(R.string.item_…nd_weather_forecast_gray)");
            baseSlideshowActivity6.addCheckedAction(actions, 3L, string7, (String) null, true);
            return;
        }
        // For an unrecognised stored value such as "BLACK", all three rows are added unchecked and
        // selectedPosition stays -1, so onViewCreated leaves the default focus.
        BaseSlideshowActivity baseSlideshowActivity7 = this.parent;
        if (baseSlideshowActivity7 == null) {

            Intrinsics.throwUninitializedPropertyAccessException("parent");

            baseSlideshowActivity7 = null;
        }
        String string8 = getString(R.string.item_overlay_background_weather_forecast_none);
        Intrinsics.checkNotNullExpressionValue(string8, "getString(R.string.item_…nd_weather_forecast_none)");
        baseSlideshowActivity7.addCheckedAction(actions, 1L, string8, (String) null, false);
        BaseSlideshowActivity baseSlideshowActivity8 = this.parent;
        if (baseSlideshowActivity8 == null) {

            Intrinsics.throwUninitializedPropertyAccessException("parent");

            baseSlideshowActivity8 = null;
        }
        String string9 = getString(R.string.item_overlay_background_weather_forecast_white);
        Intrinsics.checkNotNullExpressionValue(string9, "getString(R.string.item_…d_weather_forecast_white)");
        baseSlideshowActivity8.addCheckedAction(actions, 2L, string9, (String) null, false);
        BaseSlideshowActivity baseSlideshowActivity9 = this.parent;
        if (baseSlideshowActivity9 == null) {

            Intrinsics.throwUninitializedPropertyAccessException("parent");

            baseSlideshowActivity9 = null;
        }
        String string10 = getString(R.string.item_overlay_background_weather_forecast_gray);
        Intrinsics.checkNotNullExpressionValue(string10, "getString(R.string.item_…nd_weather_forecast_gray)");
        baseSlideshowActivity9.addCheckedAction(actions, 3L, string10, (String) null, false);
    }

    @Override // androidx.leanback.app.GuidedStepSupportFragment
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // The heading comes from the activity's resources, with no description or breadcrumb, and
        // uses the icon id the activity reports.
        String string = requireActivity().getString(R.string.overlay_weather_forecast_background);
        Intrinsics.checkNotNullExpressionValue(string, "requireActivity().getStr…kground_weather_forecast)");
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
        // Ids 1, 2 and 3 write NONE, WHITE and GRAY, the same order the rows are built in
        // onCreateActions.
        int id = (int) guidedAction.getId();
        if (id != 1) {
            if (id != 2) {
                if (id == 3) {
                    BaseSlideshowActivity baseSlideshowActivity = this.parent;
                    if (baseSlideshowActivity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        baseSlideshowActivity = null;
                    }
                    SettingsStore.INSTANCE.putString(baseSlideshowActivity, "OVERLAY_WIDGET_WEATHER_FORECAST_BACKGROUND", "GRAY");
                }
            } else {
                BaseSlideshowActivity baseSlideshowActivity2 = this.parent;
                if (baseSlideshowActivity2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity2 = null;
                }
                SettingsStore.INSTANCE.putString(baseSlideshowActivity2, "OVERLAY_WIDGET_WEATHER_FORECAST_BACKGROUND", "WHITE");
            }
        } else {
            BaseSlideshowActivity baseSlideshowActivity3 = this.parent;
            if (baseSlideshowActivity3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                baseSlideshowActivity3 = null;
            }
            SettingsStore.INSTANCE.putString(baseSlideshowActivity3, "OVERLAY_WIDGET_WEATHER_FORECAST_BACKGROUND", "NONE");
        }
        // The pop runs for every click, including an unknown id that wrote nothing, so any choice
        // closes this step.
        getParentFragmentManager().popBackStack();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Focus is applied only when onCreateActions matched the stored value to a row; otherwise
        // the value is -1 and nothing is set.
        int i = this.selectedPosition;
        if (i >= 0) {
            setSelectedActionPosition(i);
        }
    }
}
