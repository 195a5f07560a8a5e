/*
 * Leanback guided step that chooses which media orientations the slideshow uses, stored under
 * MEDIA_ORIENTATION in SettingsStore as "ALL", "LANDSCAPE_ONLY" or "PORTRAIT_ONLY", defaulting to
 * "ALL". onAttach keeps the host activity. onCreateActions reads the value, adds three checked
 * actions in the fixed order All, Landscape, Portrait with the current one checked, and records
 * that row's position. onViewCreated focuses that row. A click saves the matching string and pops
 * the back stack.
 */
package com.prirator.slideshow_lib.tv.settings.contents;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.GuidanceStylist;

import com.prirator.slideshow_lib.R;

import app.util.SettingsStore;
import slideshow.BaseSlideshowActivity;

public final class SetMediaOrientationStepFragment extends androidx.leanback.app.GuidedStepSupportFragment {
    @org.jetbrains.annotations.NotNull()
    public static final com.prirator.slideshow_lib.tv.settings.contents.SetMediaOrientationStepFragment.Companion Companion = new Companion();
    /**
     * The ids run 1 = All, 2 = Landscape, 3 = Portrait, matching display order, even though
     * Portrait is declared first here.
     */
    private static final int ID_MEDIA_ORIENTATION_PORTRAIT = 3;
    private static final int ID_MEDIA_ORIENTATION_LANDSCAPE = 2;
    private static final int ID_MEDIA_ORIENTATION_ALL = 1;
    private slideshow.BaseSlideshowActivity parent;
    /**
     * Row to focus: 0 All, 1 Landscape, 2 Portrait; -1 until onCreateActions sets it.
     */
    private int selectedIndex = -1;
    
    public SetMediaOrientationStepFragment() {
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
        // A missing key reads as "ALL", which checks and focuses the first row.
        String orientation = SettingsStore.INSTANCE.getString(parent, "MEDIA_ORIENTATION", "ALL");
        if ("ALL".equals(orientation)) {
            selectedIndex = 0;
            parent.addCheckedAction(actions, ID_MEDIA_ORIENTATION_ALL, getString(R.string.media_orientation_all), null, true);
            parent.addCheckedAction(actions, ID_MEDIA_ORIENTATION_LANDSCAPE, getString(R.string.media_orientation_landscape_only), null, false);
            parent.addCheckedAction(actions, ID_MEDIA_ORIENTATION_PORTRAIT, getString(R.string.media_orientation_portrait_only), null, false);
        } else if ("LANDSCAPE_ONLY".equals(orientation)) {
            selectedIndex = 1;
            parent.addCheckedAction(actions, ID_MEDIA_ORIENTATION_ALL, getString(R.string.media_orientation_all), null, false);
            parent.addCheckedAction(actions, ID_MEDIA_ORIENTATION_LANDSCAPE, getString(R.string.media_orientation_landscape_only), null, true);
            parent.addCheckedAction(actions, ID_MEDIA_ORIENTATION_PORTRAIT, getString(R.string.media_orientation_portrait_only), null, false);
        } else {
            selectedIndex = 2;
            parent.addCheckedAction(actions, ID_MEDIA_ORIENTATION_ALL, getString(R.string.media_orientation_all), null, false);
            parent.addCheckedAction(actions, ID_MEDIA_ORIENTATION_LANDSCAPE, getString(R.string.media_orientation_landscape_only), null, false);
            parent.addCheckedAction(actions, ID_MEDIA_ORIENTATION_PORTRAIT, getString(R.string.media_orientation_portrait_only), null, true);
        }
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public androidx.leanback.widget.GuidanceStylist.Guidance onCreateGuidance(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        String title = requireActivity().getString(R.string.title_media_orientation);
        Drawable icon = ContextCompat.getDrawable(parent, parent.getGuidanceIconId());
        return new GuidanceStylist.Guidance(title, null, null, icon);
    }
    
    @java.lang.Override()
    public void onGuidedActionClicked(@org.jetbrains.annotations.NotNull()
    androidx.leanback.widget.GuidedAction action) {
        // Each id maps to exactly one of the three strings that onCreateActions compares against,
        // so a saved choice shows checked on the next visit.
        int id = (int) action.getId();
        if (id == ID_MEDIA_ORIENTATION_ALL) {
            SettingsStore.INSTANCE.putString(parent, "MEDIA_ORIENTATION", "ALL");
        } else if (id == ID_MEDIA_ORIENTATION_LANDSCAPE) {
            SettingsStore.INSTANCE.putString(parent, "MEDIA_ORIENTATION", "LANDSCAPE_ONLY");
        } else if (id == ID_MEDIA_ORIENTATION_PORTRAIT) {
            SettingsStore.INSTANCE.putString(parent, "MEDIA_ORIENTATION", "PORTRAIT_ONLY");
        }
        // Returns to the previous step after any click, including an id that matched no branch.
        getParentFragmentManager().popBackStack();
    }
    
    @java.lang.Override()
    public void onViewCreated(@org.jetbrains.annotations.NotNull()
    android.view.View view, @org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // selectedIndex was filled in by onCreateActions; the check skips the call if it was not.
        if (selectedIndex >= 0) {
            setSelectedActionPosition(selectedIndex);
        }
    }
    
    /**
     * Empty holder; the static Companion field carries no state.
     */
    public static final class Companion {
        
        private Companion() {
            super();
        }
    }
}
