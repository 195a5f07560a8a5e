/*
 * Opens the overlay description settings with two entries: the first leads to the font size step
 * and the second to the display position step. Nothing is read or saved here; a click only gives a
 * new step fragment to the host activity through setGuidedFragment. onAttach stores the host in
 * parent, and every other method depends on that field, so attachment has to come first.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.simpletext;

import com.prirator.slideshow_lib.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import java.util.List;

import slideshow.BaseSlideshowActivity;

public final class SetOverlayDescriptionStepForEnableFragment extends GuidedStepSupportFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Set only in onAttach; every later read is guarded and throws if the fragment was never
     * attached.
     */
    private BaseSlideshowActivity parent;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The cast throws ClassCastException when the host activity is not a
        // BaseSlideshowActivity.
        this.parent = (BaseSlideshowActivity) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        // Each action reads parent twice: once to get the label string and once to add the action.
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
        // The label is the font size description string, which ties id 1 to the font size step in
        // onGuidedActionClicked.
        String string = baseSlideshowActivity2.getString(R.string.overlay_font_size_description);
        Intrinsics.checkNotNullExpressionValue(string, "parent.getString(R.strin…ay_font_size_description)");
        // Plain guided action, not a checkable one, since this step only moves on to another step.
        baseSlideshowActivity.addGuidedAction(actions, 1L, string, (String) null, true);
        BaseSlideshowActivity baseSlideshowActivity3 = this.parent;
        if (baseSlideshowActivity3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity3 = null;
        }
        BaseSlideshowActivity baseSlideshowActivity4 = this.parent;
        if (baseSlideshowActivity4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity4 = null;
        }
        String string2 = baseSlideshowActivity4.getString(R.string.overlay_postion_description);
        Intrinsics.checkNotNullExpressionValue(string2, "parent.getString(R.strin…rlay_postion_description)");
        // Id 2 is labelled with the position description string and leads to the display position
        // step.
        baseSlideshowActivity3.addGuidedAction(actions, 2L, string2, (String) null, true);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // The title is the enable description string; the icon comes from the host's
        // getGuidanceIconId, as in the other steps.
        String string = requireActivity().getString(R.string.enable_setoverlay_description);
        Intrinsics.checkNotNullExpressionValue(string, "requireActivity().getStr…e_setoverlay_description)");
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
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(baseSlideshowActivity, baseSlideshowActivity2.getGuidanceIconId());
        return new GuidanceStylist.Guidance(string, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // The long id is narrowed to int. Only 1 and 2 do anything; other ids go to default.
        switch ((int) action.getId()) {
            case 1:
                BaseSlideshowActivity baseSlideshowActivity = this.parent;
                if (baseSlideshowActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity = null;
                }
                // A new instance is made on each click, so the font size step reads the stored
                // size again in its own onCreateActions.
                baseSlideshowActivity.setGuidedFragment(new SetOverlayDescriptionStepForFontSizeFragment());
                return;
            case 2:
                BaseSlideshowActivity baseSlideshowActivity2 = this.parent;
                if (baseSlideshowActivity2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity2 = null;
                }
                // Likewise, a fresh position step rebuilds its four actions from the saved corner.
                baseSlideshowActivity2.setGuidedFragment(new SetOverlayDescriptionStepForDisplayPositionFragment());
                return;
            default:
        }
    }

    /**
     * Declares no fields or methods; the public constructor ignores its marker and calls the
     * private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
