/*
 * Lets the user choose one of three content quality levels and stores it as the string HIGH,
 * MIDDLE or LOW under CONTENT_QUALITY. For a recognised stored value, onCreateActions adds three
 * rows in the order high, middle, low with ids 1, 2 and 3, checks only the matching row and
 * records its position in selectedIndex. onViewCreated moves focus to that position.
 * onGuidedActionClicked maps the clicked id back to a string, saves it and pops back. Unlike the
 * brightness and rotation steps, the click is resolved by action id, not by list position.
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

public final class SetContentQualityStepFragment extends GuidedStepSupportFragment {
    public static final Companion Companion = new Companion(null);

    /**
     * Set in onAttach and read by every other callback; reading it earlier throws instead of
     * yielding null.
     */
    private BaseSlideshowActivity parent;
    /**
     * Row position of the stored quality: 0 for HIGH, 1 for MIDDLE, 2 for LOW. It stays -1 when
     * the stored string is none of these.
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
        // The cast throws ClassCastException if the host activity is not a BaseSlideshowActivity.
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
        // HIGH is passed as the default, so with nothing stored the first row comes out checked.
        String quality = settingsStore.getString(baseSlideshowActivity, "CONTENT_QUALITY", "HIGH");
        // The switch picks a branch by the string's hash, and each branch then confirms with
        // equals; a string that only shares a hash falls to that branch's bare return. Any value
        // other than the three known ones adds no rows at all, leaving the list empty and
        // selectedIndex at -1.
        switch (quality.hashCode()) {
            case 2217378:
                if (quality.equals("HIGH")) {
                    this.selectedIndex = 0;
                    BaseSlideshowActivity baseSlideshowActivity2 = this.parent;
                    if (baseSlideshowActivity2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        baseSlideshowActivity2 = null;
                    }
                    String string2 = getString(R.string.quality_high);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.quality_high)");
                    // Ids 1, 2 and 3 are tied to high, middle and low in every branch, and
                    // onGuidedActionClicked depends on that pairing rather than on which row is
                    // checked.
                    baseSlideshowActivity2.addCheckedAction(actions, 1, string2, null, true);
                    BaseSlideshowActivity baseSlideshowActivity3 = this.parent;
                    if (baseSlideshowActivity3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        baseSlideshowActivity3 = null;
                    }
                    String string3 = getString(R.string.quality_middle);
                    Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.quality_middle)");
                    baseSlideshowActivity3.addCheckedAction(actions, 2, string3, null, false);
                    BaseSlideshowActivity baseSlideshowActivity4 = this.parent;
                    if (baseSlideshowActivity4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        baseSlideshowActivity4 = null;
                    }
                    String string4 = getString(R.string.quality_low);
                    Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.quality_low)");
                    baseSlideshowActivity4.addCheckedAction(actions, 3, string4, null, false);
                    // Each branch adds all three rows in the same order and differs only in which
                    // checked flag is true. That order must match the positions recorded in
                    // selectedIndex.
                    return;
                }
                return;
            case 75572:
                if (quality.equals("LOW")) {
                    // LOW is the third row, so its position is 2.
                    this.selectedIndex = 2;
                    BaseSlideshowActivity baseSlideshowActivity5 = this.parent;
                    if (baseSlideshowActivity5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        baseSlideshowActivity5 = null;
                    }
                    String string5 = getString(R.string.quality_high);
                    Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.quality_high)");
                    baseSlideshowActivity5.addCheckedAction(actions, 1, string5, null, false);
                    BaseSlideshowActivity baseSlideshowActivity6 = this.parent;
                    if (baseSlideshowActivity6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        baseSlideshowActivity6 = null;
                    }
                    String string6 = getString(R.string.quality_middle);
                    Intrinsics.checkNotNullExpressionValue(string6, "getString(R.string.quality_middle)");
                    baseSlideshowActivity6.addCheckedAction(actions, 2, string6, null, false);
                    BaseSlideshowActivity baseSlideshowActivity7 = this.parent;
                    if (baseSlideshowActivity7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        baseSlideshowActivity7 = null;
                    }
                    String string7 = getString(R.string.quality_low);
                    Intrinsics.checkNotNullExpressionValue(string7, "getString(R.string.quality_low)");
                    baseSlideshowActivity7.addCheckedAction(actions, 3, string7, null, true);
                    return;
                }
                return;
            case -2021012075:
                if (quality.equals("MIDDLE")) {
                    // MIDDLE is row position 1, even though its branch comes last in the switch.
                    this.selectedIndex = 1;
                    BaseSlideshowActivity baseSlideshowActivity8 = this.parent;
                    if (baseSlideshowActivity8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        baseSlideshowActivity8 = null;
                    }
                    String string8 = getString(R.string.quality_high);
                    Intrinsics.checkNotNullExpressionValue(string8, "getString(R.string.quality_high)");
                    baseSlideshowActivity8.addCheckedAction(actions, 1, string8, null, false);
                    BaseSlideshowActivity baseSlideshowActivity9 = this.parent;
                    if (baseSlideshowActivity9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        baseSlideshowActivity9 = null;
                    }
                    String string9 = getString(R.string.quality_middle);
                    Intrinsics.checkNotNullExpressionValue(string9, "getString(R.string.quality_middle)");
                    baseSlideshowActivity9.addCheckedAction(actions, 2, string9, null, true);
                    BaseSlideshowActivity baseSlideshowActivity10 = this.parent;
                    if (baseSlideshowActivity10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        baseSlideshowActivity10 = null;
                    }
                    String string10 = getString(R.string.quality_low);
                    Intrinsics.checkNotNullExpressionValue(string10, "getString(R.string.quality_low)");
                    baseSlideshowActivity10.addCheckedAction(actions, 3, string10, null, false);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // The title comes from resources, the description and breadcrumb are null, and the icon is
        // resolved through the parent's icon id.
        String string = getString(R.string.title_content_quality);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.title_content_quality)");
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
        // The id is narrowed from long; ids outside 1 to 3 skip every branch.
        int id = (int) action.getId();
        if (id == 1) {
            SettingsStore settingsStore = SettingsStore.INSTANCE;
            BaseSlideshowActivity baseSlideshowActivity = this.parent;
            if (baseSlideshowActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                baseSlideshowActivity = null;
            }
            // The strings written here must match HIGH, MIDDLE and LOW exactly, because
            // onCreateActions recognises only those three when it reads the setting back.
            settingsStore.putString(baseSlideshowActivity, "CONTENT_QUALITY", "HIGH");
        } else if (id == 2) {
            SettingsStore settingsStore2 = SettingsStore.INSTANCE;
            BaseSlideshowActivity baseSlideshowActivity2 = this.parent;
            if (baseSlideshowActivity2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                baseSlideshowActivity2 = null;
            }
            settingsStore2.putString(baseSlideshowActivity2, "CONTENT_QUALITY", "MIDDLE");
        } else if (id == 3) {
            SettingsStore settingsStore3 = SettingsStore.INSTANCE;
            BaseSlideshowActivity baseSlideshowActivity3 = this.parent;
            if (baseSlideshowActivity3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                baseSlideshowActivity3 = null;
            }
            settingsStore3.putString(baseSlideshowActivity3, "CONTENT_QUALITY", "LOW");
        }
        // Runs for every click, including an unknown id, so the back stack is popped even when
        // nothing was saved.
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        int i = this.selectedIndex;
        // selectedIndex was set in onCreateActions, which leanback calls from onCreate before the
        // view is created. At -1 the default focus is kept.
        if (i >= 0) {
            setSelectedActionPosition(i);
        }
    }
}
