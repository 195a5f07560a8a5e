/*
 * Shows a two-choice leanback step that turns automatic slideshow start on or off, backed by the
 * boolean preference IS_AUTO_START_SLIDESHOW (default false). onCreateActions reads the preference
 * and adds enable (id 1) and disable (id 2) checkmark actions, with the current choice checked. It
 * records that action's position in selectedIndex so onViewCreated can move focus there. A click
 * writes the chosen value and pops this step off the parent fragment manager's back stack.
 */
package com.prirator.slideshow_lib.tv.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import app.util.SettingsStore;

import com.prirator.slideshow_lib.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

import slideshow.BaseSlideshowActivity;

public final class SetAutoStartSlideshowStepFragment extends GuidedStepSupportFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * -1 means no preselection; onCreateActions sets it to 0 or 1 before onViewCreated reads it.
     */
    private int selectedIndex = -1;
    private BaseSlideshowActivity parent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must be a BaseSlideshowActivity, or this cast throws
        // ClassCastException; every later call uses it for strings, preferences and building
        // actions.
        this.parent = (BaseSlideshowActivity) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> list, Bundle bundle) {
        // Only the checked flags and selectedIndex differ between the branches; e.g. with a stored
        // value of true, enable is checked and focus goes to position 0.
        if (SettingsStore.INSTANCE.getBoolean(this.parent, "IS_AUTO_START_SLIDESHOW", false)) {
            this.selectedIndex = 0;
            String string = this.parent.getString(R.string.item_overlay_set_enable);
            this.parent.addCheckedActionWithCheckmark(list, 1L, string, null, true, false);
            String string2 = this.parent.getString(R.string.item_overlay_set_disable);
            this.parent.addCheckedActionWithCheckmark(list, 2L, string2, null, false, false);
            return;
        }
        this.selectedIndex = 1;
        String string3 = this.parent.getString(R.string.item_overlay_set_enable);
        this.parent.addCheckedActionWithCheckmark(list, 1L, string3, null, false, false);
        String string4 = this.parent.getString(R.string.item_overlay_set_disable);
        this.parent.addCheckedActionWithCheckmark(list, 2L, string4, null, true, false);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle bundle) {
        String string = getString(R.string.item_is_auto_start_slideshow);
        return new GuidanceStylist.Guidance(string, null, null, ContextCompat.getDrawable(this.parent, this.parent.getGuidanceIconId()));
    }

    @Override
    public void onGuidedActionClicked(GuidedAction guidedAction) {
        // An id other than 1 or 2 leaves the preference unchanged but still closes the step.
        int id = (int) guidedAction.getId();
        if (id == 1) {
            SettingsStore.INSTANCE.putBoolean(this.parent, "IS_AUTO_START_SLIDESHOW", true);
        } else if (id == 2) {
            SettingsStore.INSTANCE.putBoolean(this.parent, "IS_AUTO_START_SLIDESHOW", false);
        }
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        int i = this.selectedIndex;
        if (i >= 0) {
            setSelectedActionPosition(i);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
