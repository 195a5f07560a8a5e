/*
 * Lets the user pick one of three font sizes for the creation-time overlay and stores the choice
 * as a float under OVERLAY_CREATION_TIME_FONT_SIZE. onCreateActions reads the stored size, passes
 * true for the matching row and records that row's list index in selectedPosition. onViewCreated,
 * which runs after the actions are built, moves the selection to that index. A click maps the
 * action id back to a size, writes it and pops the back stack. The mapping 1→40, 2→32, 3→24 must
 * stay the same in both methods, or a saved size would mark the wrong row.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.simpletext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import java.util.List;

import com.prirator.slideshow_lib.R;
import slideshow.BaseSlideshowActivity;
import app.util.SettingsStore;

public final class SetOverlayCreationTimeStepForFontSizeFragment extends GuidedStepSupportFragment {
    public static final Companion Companion = new Companion();
    private BaseSlideshowActivity parent;
    // Position of the action matching the stored font size, -1 if none matches
    private int selectedPosition = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.parent = (BaseSlideshowActivity) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle bundle) {
        // With nothing stored the default of 32 applies, so a first visit marks the medium row and
        // selects position 1.
        float f = SettingsStore.INSTANCE.getFloat(this.parent, "OVERLAY_CREATION_TIME_FONT_SIZE", 32.0f);
        // Exact float equality works because the only values written here are these same literals;
        // a size stored elsewhere, for example 28.0, matches no branch.
        if (f == 40.0f) {
            this.selectedPosition = 0;
            String string = this.getString(R.string.overlay_size_large);
            this.parent.addCheckedAction(actions, 1L, string, null, true);

            String string1 = this.getString(R.string.overlay_size_medium);
            this.parent.addCheckedAction(actions, 2L, string1, null, false);

            String string2 = this.getString(R.string.overlay_size_small);
            this.parent.addCheckedAction(actions, 3L, string2, null, false);
        } else if (f == 32.0f) {
            this.selectedPosition = 1;
            String string = this.getString(R.string.overlay_size_large);
            this.parent.addCheckedAction(actions, 1L, string, null, false);

            String string1 = this.getString(R.string.overlay_size_medium);
            this.parent.addCheckedAction(actions, 2L, string1, null, true);

            String string2 = this.getString(R.string.overlay_size_small);
            this.parent.addCheckedAction(actions, 3L, string2, null, false);
        } else if (f == 24.0f) {
            this.selectedPosition = 2;
            String string = this.getString(R.string.overlay_size_large);
            this.parent.addCheckedAction(actions, 1L, string, null, false);

            String string1 = this.getString(R.string.overlay_size_medium);
            this.parent.addCheckedAction(actions, 2L, string1, null, false);

            String string2 = this.getString(R.string.overlay_size_small);
            this.parent.addCheckedAction(actions, 3L, string2, null, true);
        } else {
            // No row is passed true and selectedPosition stays -1, so the fragment keeps its
            // default selection.
            String string = this.getString(R.string.overlay_size_large);
            this.parent.addCheckedAction(actions, 1L, string, null, false);

            String string1 = this.getString(R.string.overlay_size_medium);
            this.parent.addCheckedAction(actions, 2L, string1, null, false);

            String string2 = this.getString(R.string.overlay_size_small);
            this.parent.addCheckedAction(actions, 3L, string2, null, false);
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle bundle) {
        String string = this.requireActivity().getString(R.string.overlay_font_size_creation_time);
        Drawable drawable = ContextCompat.getDrawable(this.parent, this.parent.getGuidanceIconId());
        return new GuidanceStylist.Guidance(string, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // An id outside 1 to 3 writes nothing, but the back stack is still popped below.
        int n = (int) action.getId();
        if (n != 1) {
            if (n != 2) {
                if (n == 3) {
                    SettingsStore settingsStore = SettingsStore.INSTANCE;
                    settingsStore.putFloat(this.parent, "OVERLAY_CREATION_TIME_FONT_SIZE", 24.0f);
                }
            } else {
                SettingsStore settingsStore = SettingsStore.INSTANCE;
                settingsStore.putFloat(this.parent, "OVERLAY_CREATION_TIME_FONT_SIZE", 32.0f);
            }
        } else {
            SettingsStore settingsStore = SettingsStore.INSTANCE;
            settingsStore.putFloat(this.parent, "OVERLAY_CREATION_TIME_FONT_SIZE", 40.0f);
        }
        // Runs after every click, so choosing any row, even the one already marked, closes this
        // step.
        this.getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        int n = this.selectedPosition;
        // Skips the call when the stored size matched none of the three rows.
        if (n >= 0) {
            this.setSelectedActionPosition(n);
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }

}
