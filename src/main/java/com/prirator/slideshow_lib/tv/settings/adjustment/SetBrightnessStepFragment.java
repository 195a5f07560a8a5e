/*
 * Lets the user pick a brightness offset from a fixed list of five levels and saves it under the
 * BRIGHTNESS key. onCreateActions reads the stored value, builds one checkable row per level and
 * remembers which row matches. onViewCreated then moves focus to that row. onGuidedActionClicked
 * writes the level at the focused position and pops back. All rows share one id, so the row
 * position, not the id, identifies the level.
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

public final class SetBrightnessStepFragment extends GuidedStepSupportFragment {
    /**
     * Every brightness row uses this same id, so onGuidedActionClicked cannot tell rows apart by
     * id and reads the list position instead.
     */
    private static final long CATEGORY_BRIGHTNESS = 6;

    public static final Companion Companion = new Companion(null);

    private BaseSlideshowActivity parent;
    /**
     * Row i on screen shows brightnessLevels[i]. Both onCreateActions and onGuidedActionClicked
     * index into this array, so its order is the on-screen order.
     */
    private static final int[] brightnessLevels = {-100, -50, 0, 50, 100};
    /**
     * Stays -1 when the stored value matches no entry, for example 25. In that case no row is
     * checked and onViewCreated keeps the default focus.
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
        // 0 is passed as the default; it is the middle entry, so with nothing stored the third row
        // is checked.
        int storedLevel = settingsStore.getInt(baseSlideshowActivity, "BRIGHTNESS", 0);
        int length = brightnessLevels.length;
        for (int i = 0; i < length; i++) {
            int level = brightnessLevels[i];
            // Positive levels get an explicit plus sign: 50 becomes "+50", while -50 and 0 print
            // as "-50" and "0".
            String label = level > 0 ? "+" + level : String.valueOf(level);
            if (level == storedLevel) {
                this.selectedIndex = i;
                BaseSlideshowActivity baseSlideshowActivity2 = this.parent;
                if (baseSlideshowActivity2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity2 = null;
                }
                baseSlideshowActivity2.addCheckedAction(actions, CATEGORY_BRIGHTNESS, label, null, true);
            } else {
                BaseSlideshowActivity baseSlideshowActivity3 = this.parent;
                if (baseSlideshowActivity3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity3 = null;
                }
                baseSlideshowActivity3.addCheckedAction(actions, CATEGORY_BRIGHTNESS, label, null, false);
            }
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String string = requireActivity().getString(R.string.title_setbrightness);
        Intrinsics.checkNotNullExpressionValue(string, "requireActivity().getStr…ring.title_setbrightness)");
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
        // The focused row's position indexes brightnessLevels directly; picking the second row
        // (position 1) stores -50.
        int level = brightnessLevels[getSelectedActionPosition()];
        SettingsStore settingsStore = SettingsStore.INSTANCE;
        BaseSlideshowActivity baseSlideshowActivity = this.parent;
        if (baseSlideshowActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity = null;
        }
        settingsStore.putInt(baseSlideshowActivity, "BRIGHTNESS", level);
        // After the value is saved, pops the top entry of the parent fragment manager's back
        // stack.
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Relies on onCreateActions having already filled selectedIndex. GuidedStepSupportFragment
        // builds its actions in onCreate, before the view exists.
        int i = this.selectedIndex;
        if (i >= 0) {
            setSelectedActionPosition(i);
        }
    }
}
