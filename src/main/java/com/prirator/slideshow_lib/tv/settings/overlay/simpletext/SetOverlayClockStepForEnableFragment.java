/*
 * Shows the clock overlay's settings menu as a leanback guided step with three entries, each
 * opening another step through the host activity. onAttach keeps the hosting
 * BaseSlideshowActivity. onCreateActions adds entries with id 1 for format, 2 for font size and 3
 * for position. onGuidedActionClicked maps the clicked id to a new fragment, which the host then
 * shows. No setting is read or written here; the chosen sub-step does that.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.simpletext;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_lib.R;

import java.util.List;

import slideshow.BaseSlideshowActivity;

public final class SetOverlayClockStepForEnableFragment extends GuidedStepSupportFragment {

    public static final Companion Companion = new Companion(null);

    private BaseSlideshowActivity host;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The cast throws ClassCastException when the hosting activity is not a
        // BaseSlideshowActivity. Every later method relies on this field.
        host = (BaseSlideshowActivity) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle bundle) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        BaseSlideshowActivity baseSlideshowActivity = host;
        BaseSlideshowActivity baseSlideshowActivity2 = host;
        String string = baseSlideshowActivity2.getString(R.string.item_overlay_clock_format);
        Intrinsics.checkNotNullExpressionValue(string, "parent.getString(R.strin\u2026tem_overlay_clock_format)");
        // The ids 1 to 3 must stay in step with the switch in onGuidedActionClicked. Labels are
        // read from the host's resources rather than the fragment's.
        baseSlideshowActivity.addGuidedAction(actions, 1L, string, null, true);
        BaseSlideshowActivity baseSlideshowActivity3 = host;
        BaseSlideshowActivity baseSlideshowActivity4 = host;
        String string2 = baseSlideshowActivity4.getString(R.string.item_overlay_font_size_clock);
        Intrinsics.checkNotNullExpressionValue(string2, "parent.getString(R.strin\u2026_overlay_font_size_clock)");
        baseSlideshowActivity3.addGuidedAction(actions, 2L, string2, null, true);
        BaseSlideshowActivity baseSlideshowActivity5 = host;
        BaseSlideshowActivity baseSlideshowActivity6 = host;
        String string3 = baseSlideshowActivity6.getString(R.string.item_overlay_position_clock);
        Intrinsics.checkNotNullExpressionValue(string3, "parent.getString(R.strin\u2026m_overlay_position_clock)");
        baseSlideshowActivity5.addGuidedAction(actions, 3L, string3, null, true);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle bundle) {
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        String string = requireActivity().getString(R.string.title_setoverlay_clock);
        Intrinsics.checkNotNullExpressionValue(string, "requireActivity().getStr\u2026g.title_setoverlay_clock)");
        return new GuidanceStylist.Guidance(string, null, null, ContextCompat.getDrawable(this.host, host.getGuidanceIconId()));
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // Each click builds a fresh step fragment, so a sub-step always starts from the stored
        // values rather than from an earlier visit. Unknown ids do nothing.
        switch ((int) action.getId()) {
            case 1:
                BaseSlideshowActivity baseSlideshowActivity = this.host;
                baseSlideshowActivity.setGuidedFragment(new SetOverlayClockStepForDisplayFormatFragment());
                return;
            case 2:
                BaseSlideshowActivity baseSlideshowActivity2 = this.host;
                baseSlideshowActivity2.setGuidedFragment(new SetOverlayClockStepForFontSizeFragment());
                return;
            case 3:
                BaseSlideshowActivity baseSlideshowActivity3 = this.host;
                baseSlideshowActivity3.setGuidedFragment(new SetOverlayClockStepForDisplayPositionFragment());
                return;
            default:
                return;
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
