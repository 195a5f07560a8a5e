/*
 * Leanback guided step that lets the user turn video sound off or on, stored as the string "OFF"
 * or "ON" under the VIDEO_VOLUME key in SettingsStore. onAttach keeps the host activity.
 * onCreateActions reads the stored value, adds two checked actions with the current choice
 * checked, and records that choice's position. onViewCreated then moves the focus to that
 * position. A click writes the picked value and pops the back stack to return to the previous
 * step.
 */
package com.prirator.slideshow_lib.tv.settings.behavior;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.GuidanceStylist;

import com.prirator.slideshow_lib.R;

import app.util.SettingsStore;
import slideshow.BaseSlideshowActivity;

public final class SetVideoVolumeStepFragment extends androidx.leanback.app.GuidedStepSupportFragment {
    @org.jetbrains.annotations.NotNull()
    public static final com.prirator.slideshow_lib.tv.settings.behavior.SetVideoVolumeStepFragment.Companion Companion = new Companion();
    /**
     * Host activity, set in onAttach; the cast fails with ClassCastException if the step is hosted
     * anywhere else.
     */
    private slideshow.BaseSlideshowActivity parent;
    /**
     * Position of the checked action (0 = Off, 1 = On); -1 until onCreateActions runs, so
     * onViewCreated leaves the default focus alone.
     */
    private int selectedIndex = -1;
    
    public SetVideoVolumeStepFragment() {
        super();
    }
    
    @java.lang.Override()
    public void onAttach(@org.jetbrains.annotations.NotNull()
    android.content.Context context) {
        super.onAttach(context);
        parent = (BaseSlideshowActivity) context;
    }
    
    @java.lang.Override()
    public void onCreateActions(@org.jetbrains.annotations.NotNull()
    java.util.List<androidx.leanback.widget.GuidedAction> actions, @org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        // A missing key counts as "OFF". Only an exact "OFF" checks Off; "ON" or any other stored
        // string falls to the else branch, which checks On at index 1.
        if ("OFF".equals(SettingsStore.INSTANCE.getString(parent, "VIDEO_VOLUME", "OFF"))) {
            selectedIndex = 0;
            parent.addCheckedAction(actions, 1L, getString(R.string.item_off), null, true);
            parent.addCheckedAction(actions, 2L, getString(R.string.item_on), null, false);
        } else {
            selectedIndex = 1;
            parent.addCheckedAction(actions, 1L, getString(R.string.item_off), null, false);
            parent.addCheckedAction(actions, 2L, getString(R.string.item_on), null, true);
        }
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public androidx.leanback.widget.GuidanceStylist.Guidance onCreateGuidance(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        String title = requireActivity().getString(R.string.title_video_volume);
        Drawable icon = ContextCompat.getDrawable(parent, parent.getGuidanceIconId());
        return new GuidanceStylist.Guidance(title, null, null, icon);
    }
    
    @java.lang.Override()
    public void onGuidedActionClicked(@org.jetbrains.annotations.NotNull()
    androidx.leanback.widget.GuidedAction action) {
        // Ids are 1 (Off) and 2 (On), so the narrowing cast keeps them unchanged.
        int id = (int) action.getId();
        if (id == 1) {
            SettingsStore.INSTANCE.putString(parent, "VIDEO_VOLUME", "OFF");
        } else if (id == 2) {
            SettingsStore.INSTANCE.putString(parent, "VIDEO_VOLUME", "ON");
        }
        // Pops for any id, so the step always closes after a click; an unknown id closes it
        // without writing.
        getParentFragmentManager().popBackStack();
    }
    
    @java.lang.Override()
    public void onViewCreated(@org.jetbrains.annotations.NotNull()
    android.view.View view, @org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard skips repositioning if selectedIndex was never set.
        if (selectedIndex >= 0) {
            setSelectedActionPosition(selectedIndex);
        }
    }
    
    /**
     * Has no members beyond a private constructor, so the static Companion field holds no state.
     */
    public static final class Companion {
        
        private Companion() {
            super();
        }
    }
}
