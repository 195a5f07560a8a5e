/*
 * Lets the user pick a rotation of 0, 90, 180 or 270 degrees and saves it as an int under
 * ROTATE_DEGREES. onCreateActions reads the stored angle, adds one checkable row per angle and
 * remembers the matching position. onViewCreated focuses that row. onGuidedActionClicked writes
 * the angle at the focused position and pops back.
 */
package com.prirator.slideshow_lib.tv.settings.adjustment;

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

import slideshow.BaseSlideshowActivity;
import app.util.SettingsStore;

public final class SetRotationDegreesStepFragment extends GuidedStepSupportFragment {
    public static final Companion Companion = new Companion(null);

    private BaseSlideshowActivity parent;
    /**
     * Sets the row order on screen. Both building the rows and saving a click index into this
     * array, so reordering it changes the row-to-angle mapping in both places together.
     */
    private static final int[] rotationAngles = {0, 90, 180, 270};
    /**
     * Stays -1 when the stored angle is not one of the four, for example 45. Then no row is
     * checked and focus stays at its default.
     */
    private int selectedIndex = -1;

    public static final class Companion {
        private Companion() {}

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        this.parent = (BaseSlideshowActivity) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        SettingsStore settingsStore = SettingsStore.INSTANCE;
        BaseSlideshowActivity baseSlideshowActivity = this.parent;
        if (baseSlideshowActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity = null;
        }
        // 0 is passed as the default, so with nothing stored the first row, labelled "0°", is
        // checked.
        int storedDegrees = settingsStore.getInt(baseSlideshowActivity, "ROTATE_DEGREES", 0);
        int length = rotationAngles.length;
        for (int i = 0; i < length; i++) {
            int degrees = rotationAngles[i];
            // Appends a degree sign to the number, so 90 gives "90°".
            String label = degrees + "°";
            if (degrees == storedDegrees) {
                this.selectedIndex = i;
                BaseSlideshowActivity baseSlideshowActivity2 = this.parent;
                if (baseSlideshowActivity2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity2 = null;
                }
                // The id is the array index i, not the angle.
                baseSlideshowActivity2.addCheckedAction(actions, i, label, null, true);
            } else {
                BaseSlideshowActivity baseSlideshowActivity3 = this.parent;
                if (baseSlideshowActivity3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity3 = null;
                }
                baseSlideshowActivity3.addCheckedAction(actions, i, label, null, false);
            }
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String string = requireActivity().getString(R.string.title_setrotatedegrees);
        Intrinsics.checkNotNullExpressionValue(string, "requireActivity().getStr…g.title_setrotatedegrees)");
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
        return new GuidanceStylist.Guidance(string, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // The focused position, not the action id, picks the angle: position 2 stores 180. For
        // these rows the id and the position agree anyway.
        int degrees = rotationAngles[getSelectedActionPosition()];
        SettingsStore settingsStore = SettingsStore.INSTANCE;
        BaseSlideshowActivity baseSlideshowActivity = this.parent;
        if (baseSlideshowActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity = null;
        }
        settingsStore.putInt(baseSlideshowActivity, "ROTATE_DEGREES", degrees);
        // After saving, pops the top back-stack entry of the parent fragment manager.
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // selectedIndex comes from onCreateActions, which runs in onCreate before the view exists.
        // At -1 the default focus is left alone.
        int i = this.selectedIndex;
        if (i >= 0) {
            setSelectedActionPosition(i);
        }
    }
}
