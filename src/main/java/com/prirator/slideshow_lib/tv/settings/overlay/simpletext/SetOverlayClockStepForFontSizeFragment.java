/*
 * Lets the user pick the clock overlay's font size from three fixed values as a leanback guided
 * step. onCreateActions reads OVERLAY_CLOCK_FONT_SIZE, builds Large, Medium and Small checkable
 * rows with the matching one checked, and records its row in selectedPosition. onViewCreated then
 * moves focus to that row. A click stores the chosen size and always returns to the previous step.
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

public final class SetOverlayClockStepForFontSizeFragment extends GuidedStepSupportFragment {

    public static final Companion Companion = new Companion(null);

    private BaseSlideshowActivity host;
    /**
     * Holds the row of the stored size: 40 gives 0, 32 gives 1 and 24 gives 2. It stays -1 for any
     * other value, so onViewCreated then skips the selection.
     */
    private int selectedPosition = -1;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The cast throws ClassCastException if the activity is not a BaseSlideshowActivity.
        host = (BaseSlideshowActivity) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle bundle) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        // The default of 32 means an unset size shows Medium checked. Each branch uses exact float
        // equality, so a stored 30.0 matches none of them.
        float fontSize = SettingsStore.INSTANCE.getFloat(host, "OVERLAY_CLOCK_FONT_SIZE", 32f);
        // For 40, Large with id 1 is checked and row 0 gets focus. The three rows always keep this
        // order and these ids.
        if (fontSize == 40.0f) {
            this.selectedPosition = 0;
            BaseSlideshowActivity baseSlideshowActivity = this.host;
            String string = getString(R.string.overlay_size_large);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.overlay_size_large)");
            baseSlideshowActivity.addCheckedAction(actions, 1L, string, null, true);
            BaseSlideshowActivity baseSlideshowActivity2 = this.host;
            String string2 = getString(R.string.overlay_size_medium);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.overlay_size_medium)");
            baseSlideshowActivity2.addCheckedAction(actions, 2L, string2, null, false);
            BaseSlideshowActivity baseSlideshowActivity3 = this.host;
            String string3 = getString(R.string.overlay_size_small);
            Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.overlay_size_small)");
            baseSlideshowActivity3.addCheckedAction(actions, 3L, string3, null, false);
        } else if (fontSize == 32.0f) {
            this.selectedPosition = 1;
            BaseSlideshowActivity baseSlideshowActivity4 = this.host;
            String string4 = getString(R.string.overlay_size_large);
            Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.overlay_size_large)");
            baseSlideshowActivity4.addCheckedAction(actions, 1L, string4, null, false);
            BaseSlideshowActivity baseSlideshowActivity5 = this.host;
            String string5 = getString(R.string.overlay_size_medium);
            Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.overlay_size_medium)");
            baseSlideshowActivity5.addCheckedAction(actions, 2L, string5, null, true);
            BaseSlideshowActivity baseSlideshowActivity6 = this.host;
            String string6 = getString(R.string.overlay_size_small);
            Intrinsics.checkNotNullExpressionValue(string6, "getString(R.string.overlay_size_small)");
            baseSlideshowActivity6.addCheckedAction(actions, 3L, string6, null, false);
        } else if (fontSize == 24.0f) {
            this.selectedPosition = 2;
            BaseSlideshowActivity baseSlideshowActivity7 = this.host;
            String string7 = getString(R.string.overlay_size_large);
            Intrinsics.checkNotNullExpressionValue(string7, "getString(R.string.overlay_size_large)");
            baseSlideshowActivity7.addCheckedAction(actions, 1L, string7, null, false);
            BaseSlideshowActivity baseSlideshowActivity8 = this.host;
            String string8 = getString(R.string.overlay_size_medium);
            Intrinsics.checkNotNullExpressionValue(string8, "getString(R.string.overlay_size_medium)");
            baseSlideshowActivity8.addCheckedAction(actions, 2L, string8, null, false);
            BaseSlideshowActivity baseSlideshowActivity9 = this.host;
            String string9 = getString(R.string.overlay_size_small);
            Intrinsics.checkNotNullExpressionValue(string9, "getString(R.string.overlay_size_small)");
            baseSlideshowActivity9.addCheckedAction(actions, 3L, string9, null, true);
        } else {
            // Any other stored size adds all three rows unchecked and leaves selectedPosition at
            // -1, so no row is forced into focus.
            BaseSlideshowActivity baseSlideshowActivity10 = this.host;
            String string10 = getString(R.string.overlay_size_large);
            Intrinsics.checkNotNullExpressionValue(string10, "getString(R.string.overlay_size_large)");
            baseSlideshowActivity10.addCheckedAction(actions, 1L, string10, null, false);
            BaseSlideshowActivity baseSlideshowActivity11 = this.host;
            String string11 = getString(R.string.overlay_size_medium);
            Intrinsics.checkNotNullExpressionValue(string11, "getString(R.string.overlay_size_medium)");
            baseSlideshowActivity11.addCheckedAction(actions, 2L, string11, null, false);
            BaseSlideshowActivity baseSlideshowActivity12 = this.host;
            String string12 = getString(R.string.overlay_size_small);
            Intrinsics.checkNotNullExpressionValue(string12, "getString(R.string.overlay_size_small)");
            baseSlideshowActivity12.addCheckedAction(actions, 3L, string12, null, false);
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle bundle) {
        // The title reuses the font size item's label from the clock menu.
        String string = requireActivity().getString(R.string.item_overlay_font_size_clock);
        Intrinsics.checkNotNullExpressionValue(string, "requireActivity().getStr\u2026_overlay_font_size_clock)");
        return new GuidanceStylist.Guidance(string, null, null, ContextCompat.getDrawable(this.host, host.getGuidanceIconId()));
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // Ids map 1 to 40, 2 to 32 and 3 to 24, the same values onCreateActions tests. Changing
        // one side without the other leaves no row checked on the next visit.
        switch ((int) action.getId()) {
            case 1:
                SettingsStore.INSTANCE.putFloat(host, "OVERLAY_CLOCK_FONT_SIZE", 40.0f);
                break;
            case 2:
                SettingsStore.INSTANCE.putFloat(host, "OVERLAY_CLOCK_FONT_SIZE", 32.0f);
                break;
            case 3:
                SettingsStore.INSTANCE.putFloat(host, "OVERLAY_CLOCK_FONT_SIZE", 24.0f);
                break;
        }
        // This runs for every id, so even an unknown id closes the step without writing anything.
        // Unlike the position step, no check can refuse a size.
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // The guard keeps the -1 left by an unmatched size from reaching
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
