/*
 * Leanback guided step that chooses whether the slideshow shows photos only or also includes
 * videos, stored under MEDIA_TYPE in SettingsStore as "PHOTO_ONLY" or "INCLUDE_VIDEO", defaulting
 * to "INCLUDE_VIDEO". onAttach keeps the host activity. onCreateActions adds the two checked
 * actions with the current one checked and records its position. onViewCreated focuses that row. A
 * click saves the matching string and pops the back stack.
 */
package com.prirator.slideshow_lib.tv.settings.contents;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.GuidanceStylist;

import com.prirator.slideshow_lib.R;

import app.util.SettingsStore;
import slideshow.BaseSlideshowActivity;

/**
 * メディアタイプ設定ステップフラグメント
 *
 * 再生するメディアの種類（写真のみ / 動画を含む）を選択します。
 * デフォルトは動画を含む（INCLUDE_VIDEO）です。
 */
public final class SetMediaTypeStepFragment extends androidx.leanback.app.GuidedStepSupportFragment {
    @org.jetbrains.annotations.NotNull()
    public static final com.prirator.slideshow_lib.tv.settings.contents.SetMediaTypeStepFragment.Companion Companion = new Companion();
    /**
     * Ids match display order plus one: Photo only is row 0 and Include video is row 1.
     */
    private static final int ID_MEDIA_TYPE_PHOTO_ONLY = 1;
    private static final int ID_MEDIA_TYPE_INCLUDE_VIDEO = 2;
    private slideshow.BaseSlideshowActivity parent;
    /**
     * Row to focus after the view exists; -1 means onCreateActions has not set it.
     */
    private int selectedIndex = -1;
    
    public SetMediaTypeStepFragment() {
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
        // Only an exact "PHOTO_ONLY" selects the first row. A missing key, "INCLUDE_VIDEO" or any
        // other string goes to the else branch with index 1.
        if ("PHOTO_ONLY".equals(SettingsStore.INSTANCE.getString(parent, "MEDIA_TYPE", "INCLUDE_VIDEO"))) {
            selectedIndex = 0;
            parent.addCheckedAction(actions, ID_MEDIA_TYPE_PHOTO_ONLY, getString(R.string.media_type_photo_only), null, true);
            // Only the Include video row carries a description line; Photo only passes null.
            parent.addCheckedAction(actions, ID_MEDIA_TYPE_INCLUDE_VIDEO, getString(R.string.media_type_include_video), getString(R.string.media_type_include_video_description), false);
        } else {
            selectedIndex = 1;
            parent.addCheckedAction(actions, ID_MEDIA_TYPE_PHOTO_ONLY, getString(R.string.media_type_photo_only), null, false);
            parent.addCheckedAction(actions, ID_MEDIA_TYPE_INCLUDE_VIDEO, getString(R.string.media_type_include_video), getString(R.string.media_type_include_video_description), true);
        }
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public androidx.leanback.widget.GuidanceStylist.Guidance onCreateGuidance(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        String title = requireActivity().getString(R.string.title_media_type);
        Drawable icon = ContextCompat.getDrawable(parent, parent.getGuidanceIconId());
        return new GuidanceStylist.Guidance(title, null, null, icon);
    }
    
    @java.lang.Override()
    public void onGuidedActionClicked(@org.jetbrains.annotations.NotNull()
    androidx.leanback.widget.GuidedAction action) {
        int id = (int) action.getId();
        // The strings written here are the same ones the check in onCreateActions reads, so the
        // saved choice shows checked when the step opens again.
        if (id == ID_MEDIA_TYPE_PHOTO_ONLY) {
            SettingsStore.INSTANCE.putString(parent, "MEDIA_TYPE", "PHOTO_ONLY");
        } else if (id == ID_MEDIA_TYPE_INCLUDE_VIDEO) {
            SettingsStore.INSTANCE.putString(parent, "MEDIA_TYPE", "INCLUDE_VIDEO");
        }
        // Pops back for every click, even for an id that matched neither branch and wrote nothing.
        getParentFragmentManager().popBackStack();
    }
    
    @java.lang.Override()
    public void onViewCreated(@org.jetbrains.annotations.NotNull()
    android.view.View view, @org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Moves the focus from the first row to the checked one when Include video is the current
        // value.
        if (selectedIndex >= 0) {
            setSelectedActionPosition(selectedIndex);
        }
    }
    
    /**
     * Has no members; the static Companion field carries no state.
     */
    public static final class Companion {
        
        private Companion() {
            super();
        }
    }
}
