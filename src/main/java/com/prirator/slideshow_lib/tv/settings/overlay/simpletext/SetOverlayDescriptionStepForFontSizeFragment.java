/*
 * Lets the user choose a large, medium or small font size for the overlay description and stores
 * it as a float under OVERLAY_DESCRIPTION_FONT_SIZE. onAttach keeps the host activity in parent
 * for all later calls. onCreateActions reads the stored size, compares it with 40, 32 and 24, adds
 * three checkable actions with ids 1 to 3 and notes which row to focus; onViewCreated applies that
 * row. A click writes the size that matches its id and then pops the back stack for any id.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.simpletext;

import com.prirator.slideshow_lib.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import java.util.List;

import app.util.SettingsStore;
import slideshow.BaseSlideshowActivity;

/**
 * The sizes tie ids to values: 1 is 40.0f (large), 2 is 32.0f (medium) and 3 is 24.0f (small),
 * both when building and when saving.
 */
public final class SetOverlayDescriptionStepForFontSizeFragment extends GuidedStepSupportFragment {
    public static final Companion Companion = new Companion(null);

    /**
     * Set only in onAttach; each later read is guarded and throws if the fragment has not been
     * attached.
     */
    private BaseSlideshowActivity parent;
    /**
     * Row to focus, 0 to 2, or -1 when the stored size matched none of the three values.
     */
    private int selectedActionIndex = -1;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The cast throws ClassCastException for any host that is not a BaseSlideshowActivity.
        this.parent = (BaseSlideshowActivity) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        // Shared holder for the third action in each branch; it is assigned only on the branch
        // where parent is set.
        BaseSlideshowActivity baseSlideshowActivity = null;
        SettingsStore settingsStore = SettingsStore.INSTANCE;
        BaseSlideshowActivity baseSlideshowActivity1 = this.parent;
        if (baseSlideshowActivity1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity1 = null;
        }
        // 32.0f is passed as the fallback, and it selects the medium branch below.
        float fontSize = settingsStore.getFloat(baseSlideshowActivity1, "OVERLAY_DESCRIPTION_FONT_SIZE", 32.0f);
        // Exact float equality: only a stored value of exactly 40, 32 or 24 matches. Any other
        // value, such as 28.0f, takes the last branch.
        if (fontSize == 40.0f) {
            // Row 0 is the first action added, the large one with id 1.
            this.selectedActionIndex = 0;
            BaseSlideshowActivity baseSlideshowActivity2 = this.parent;
            if (baseSlideshowActivity2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                baseSlideshowActivity2 = null;
            }
            String string = getString(R.string.overlay_size_large);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.overlay_size_large)");
            // True on the large action only, so one of the three starts checked.
            baseSlideshowActivity2.addCheckedAction(actions, 1L, string, (String) null, true);
            BaseSlideshowActivity baseSlideshowActivity3 = this.parent;
            if (baseSlideshowActivity3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                baseSlideshowActivity3 = null;
            }
            String string2 = getString(R.string.overlay_size_medium);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.overlay_size_medium)");
            baseSlideshowActivity3.addCheckedAction(actions, 2L, string2, (String) null, false);
            BaseSlideshowActivity baseSlideshowActivity4 = this.parent;
            if (baseSlideshowActivity4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            } else {
                baseSlideshowActivity = baseSlideshowActivity4;
            }
            String string3 = getString(R.string.overlay_size_small);
            Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.overlay_size_small)");
            baseSlideshowActivity.addCheckedAction(actions, 3L, string3, (String) null, false);
        } else if (fontSize == 32.0f) {
            // Example: with the 32.0f fallback, index 1 is stored and the medium action (id 2) is
            // the checked one.
            this.selectedActionIndex = 1;
            BaseSlideshowActivity baseSlideshowActivity5 = this.parent;
            if (baseSlideshowActivity5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                baseSlideshowActivity5 = null;
            }
            String string4 = getString(R.string.overlay_size_large);
            Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.overlay_size_large)");
            baseSlideshowActivity5.addCheckedAction(actions, 1L, string4, (String) null, false);
            BaseSlideshowActivity baseSlideshowActivity6 = this.parent;
            if (baseSlideshowActivity6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                baseSlideshowActivity6 = null;
            }
            String string5 = getString(R.string.overlay_size_medium);
            Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.overlay_size_medium)");
            // The medium action is checked, in line with index 1.
            baseSlideshowActivity6.addCheckedAction(actions, 2L, string5, (String) null, true);
            BaseSlideshowActivity baseSlideshowActivity7 = this.parent;
            if (baseSlideshowActivity7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            } else {
                baseSlideshowActivity = baseSlideshowActivity7;
            }
            String string6 = getString(R.string.overlay_size_small);
            Intrinsics.checkNotNullExpressionValue(string6, "getString(R.string.overlay_size_small)");
            baseSlideshowActivity.addCheckedAction(actions, 3L, string6, (String) null, false);
        } else if (fontSize == 24.0f) {
            // Row 2 is the small action, id 3, the last one added.
            this.selectedActionIndex = 2;
            BaseSlideshowActivity baseSlideshowActivity8 = this.parent;
            if (baseSlideshowActivity8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                baseSlideshowActivity8 = null;
            }
            String string7 = getString(R.string.overlay_size_large);
            Intrinsics.checkNotNullExpressionValue(string7, "getString(R.string.overlay_size_large)");
            baseSlideshowActivity8.addCheckedAction(actions, 1L, string7, (String) null, false);
            BaseSlideshowActivity baseSlideshowActivity9 = this.parent;
            if (baseSlideshowActivity9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                baseSlideshowActivity9 = null;
            }
            String string8 = getString(R.string.overlay_size_medium);
            Intrinsics.checkNotNullExpressionValue(string8, "getString(R.string.overlay_size_medium)");
            baseSlideshowActivity9.addCheckedAction(actions, 2L, string8, (String) null, false);
            BaseSlideshowActivity baseSlideshowActivity10 = this.parent;
            if (baseSlideshowActivity10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            } else {
                baseSlideshowActivity = baseSlideshowActivity10;
            }
            String string9 = getString(R.string.overlay_size_small);
            Intrinsics.checkNotNullExpressionValue(string9, "getString(R.string.overlay_size_small)");
            // The small action gets the check, matching index 2.
            baseSlideshowActivity.addCheckedAction(actions, 3L, string9, (String) null, true);
        } else {
            BaseSlideshowActivity baseSlideshowActivity11 = this.parent;
            if (baseSlideshowActivity11 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                baseSlideshowActivity11 = null;
            }
            String string10 = getString(R.string.overlay_size_large);
            Intrinsics.checkNotNullExpressionValue(string10, "getString(R.string.overlay_size_large)");
            baseSlideshowActivity11.addCheckedAction(actions, 1L, string10, (String) null, false);
            BaseSlideshowActivity baseSlideshowActivity12 = this.parent;
            if (baseSlideshowActivity12 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                baseSlideshowActivity12 = null;
            }
            String string11 = getString(R.string.overlay_size_medium);
            Intrinsics.checkNotNullExpressionValue(string11, "getString(R.string.overlay_size_medium)");
            baseSlideshowActivity12.addCheckedAction(actions, 2L, string11, (String) null, false);
            BaseSlideshowActivity baseSlideshowActivity13 = this.parent;
            if (baseSlideshowActivity13 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            } else {
                baseSlideshowActivity = baseSlideshowActivity13;
            }
            String string12 = getString(R.string.overlay_size_small);
            Intrinsics.checkNotNullExpressionValue(string12, "getString(R.string.overlay_size_small)");
            baseSlideshowActivity.addCheckedAction(actions, 3L, string12, (String) null, false);
        }
    }

    /**
     * Header with the font size description as title, no description or breadcrumb, and the host's
     * guidance icon.
     */
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String string = requireActivity().getString(R.string.overlay_font_size_description);
        Intrinsics.checkNotNullExpressionValue(string, "requireActivity().getStr…ay_font_size_description)");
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
        // The icon id from getGuidanceIconId is resolved against the same activity through
        // ContextCompat.getDrawable.
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(baseSlideshowActivity, baseSlideshowActivity2.getGuidanceIconId());
        return new GuidanceStylist.Guidance(string, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // Each id writes the size that onCreateActions compares against. If one side changes
        // without the other, no action will show as checked on the next visit.
        switch ((int) action.getId()) {
            case 1:
                SettingsStore settingsStore = SettingsStore.INSTANCE;
                BaseSlideshowActivity baseSlideshowActivity = this.parent;
                if (baseSlideshowActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity = null;
                }
                // Large is stored as 40.0f, the value that onCreateActions maps back to row 0.
                settingsStore.putFloat(baseSlideshowActivity, "OVERLAY_DESCRIPTION_FONT_SIZE", 40.0f);
                break;
            case 2:
                SettingsStore settingsStore2 = SettingsStore.INSTANCE;
                BaseSlideshowActivity baseSlideshowActivity2 = this.parent;
                if (baseSlideshowActivity2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity2 = null;
                }
                // Medium is stored as 32.0f, the same value as the read fallback.
                settingsStore2.putFloat(baseSlideshowActivity2, "OVERLAY_DESCRIPTION_FONT_SIZE", 32.0f);
                break;
            case 3:
                SettingsStore settingsStore3 = SettingsStore.INSTANCE;
                BaseSlideshowActivity baseSlideshowActivity3 = this.parent;
                if (baseSlideshowActivity3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    baseSlideshowActivity3 = null;
                }
                // Small is stored as 24.0f, which maps back to row 2.
                settingsStore3.putFloat(baseSlideshowActivity3, "OVERLAY_DESCRIPTION_FONT_SIZE", 24.0f);
                break;
        }
        // Runs after the switch for any id, so an unknown id also leaves the step, without saving
        // anything.
        getParentFragmentManager().popBackStack();
    }

    /**
     * The row is applied here because the action list view exists only after the view is created;
     * the -1 guard skips it for an unmatched size.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        if (this.selectedActionIndex >= 0) {
            // For example, a stored 24.0f focuses row 2, the small action.
            setSelectedActionPosition(this.selectedActionIndex);
        }
    }

    /**
     * Declares no fields or methods; the public constructor ignores its marker argument and calls
     * the private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
