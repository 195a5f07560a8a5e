/*
 * Leanback guided step that switches the content background on or off, stored as a boolean under
 * CONTENT_BACKGROUND in SettingsStore, which defaults to true. onAttach keeps the host activity.
 * onCreateActions builds Enable and Disable actions through the host's checkmark helper, with the
 * current value checked, and records that row's position. onViewCreated focuses that row. A click
 * stores the boolean and pops the back stack.
 */
package com.prirator.slideshow_lib.tv.settings.contents;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.GuidanceStylist;

import com.prirator.slideshow_lib.R;

import app.util.SettingsStore;
import slideshow.BaseSlideshowActivity;

/**
 * コンテンツ背景設定ステップフラグメント
 *
 * コンテンツ背景の表示をON/OFFするかを設定します。
 * デフォルトは有効（ON）です。
 */
public final class SetContentBackgroundStepFragment extends androidx.leanback.app.GuidedStepSupportFragment {
    @org.jetbrains.annotations.NotNull()
    public static final com.prirator.slideshow_lib.tv.settings.contents.SetContentBackgroundStepFragment.Companion Companion = new Companion();
    /**
     * Action ids; they also match list order plus one, since Enable is added first and Disable
     * second.
     */
    private static final int ID_CONTENT_BACKGROUND_ENABLE = 1;
    private static final int ID_CONTENT_BACKGROUND_DISABLE = 2;
    private slideshow.BaseSlideshowActivity parent;
    /**
     * Focus position for onViewCreated; stays -1 only if onCreateActions has not run.
     */
    private int selectedIndex = -1;
    
    public SetContentBackgroundStepFragment() {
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
        // Starts at 1, the Disable row, and is changed to 0 only when the stored flag is true.
        int index = 1;
        // The default of true means a fresh install shows Enable checked and focused.
        if (SettingsStore.INSTANCE.getBoolean(parent, "CONTENT_BACKGROUND", true)) {
            parent.addCheckedActionWithCheckmark(actions, ID_CONTENT_BACKGROUND_ENABLE, parent.getString(R.string.content_background_set_enable), null, true, false);
            parent.addCheckedActionWithCheckmark(actions, ID_CONTENT_BACKGROUND_DISABLE, parent.getString(R.string.content_background_set_disable), null, false, false);
            index = 0;
        } else {
            // Flag false: Disable is checked and index stays 1.
            parent.addCheckedActionWithCheckmark(actions, ID_CONTENT_BACKGROUND_ENABLE, parent.getString(R.string.content_background_set_enable), null, false, false);
            parent.addCheckedActionWithCheckmark(actions, ID_CONTENT_BACKGROUND_DISABLE, parent.getString(R.string.content_background_set_disable), null, true, false);
        }
        selectedIndex = index;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public androidx.leanback.widget.GuidanceStylist.Guidance onCreateGuidance(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        String title = requireActivity().getString(R.string.title_content_background);
        Drawable icon = ContextCompat.getDrawable(parent, parent.getGuidanceIconId());
        // Unlike the sibling steps, the guidance also shows a description under the title, the
        // same text the Contents menu uses for this item.
        return new GuidanceStylist.Guidance(title, requireActivity().getString(R.string.item_content_background_description), null, icon);
    }
    
    @java.lang.Override()
    public void onGuidedActionClicked(@org.jetbrains.annotations.NotNull()
    androidx.leanback.widget.GuidedAction action) {
        int id = (int) action.getId();
        if (id == ID_CONTENT_BACKGROUND_ENABLE) {
            // Writes through requireContext(), which throws if the fragment is no longer attached,
            // rather than through the parent field.
            SettingsStore.INSTANCE.putBoolean(requireContext(), "CONTENT_BACKGROUND", true);
        } else if (id == ID_CONTENT_BACKGROUND_DISABLE) {
            SettingsStore.INSTANCE.putBoolean(requireContext(), "CONTENT_BACKGROUND", false);
        }
        // Closes the step after any click, whether or not a value was written.
        getParentFragmentManager().popBackStack();
    }
    
    @java.lang.Override()
    public void onViewCreated(@org.jetbrains.annotations.NotNull()
    android.view.View view, @org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Puts the focus on the checked row instead of the first one.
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
