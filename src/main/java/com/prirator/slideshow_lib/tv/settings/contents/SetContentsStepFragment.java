/*
 * Top-level Contents menu in the Leanback guided settings flow. It lists four entries, each with a
 * description, through the host's addGuidedAction helper. A click opens the matching step
 * (overlay, media type, media orientation or content background) through the host's
 * setGuidedFragment. Those steps store their own value and pop back here. This menu writes no
 * settings and does not pop itself.
 */
package com.prirator.slideshow_lib.tv.settings.contents;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.GuidanceStylist;

import com.prirator.slideshow_lib.R;

import slideshow.BaseSlideshowActivity;

public final class SetContentsStepFragment extends androidx.leanback.app.GuidedStepSupportFragment {
    @org.jetbrains.annotations.NotNull()
    public static final com.prirator.slideshow_lib.tv.settings.contents.SetContentsStepFragment.Companion Companion = new Companion();
    /**
     * Ids 1 to 4 follow the order the entries are added in onCreateActions, so the id minus one is
     * each entry's list position.
     */
    private static final int ID_ITEM_SETOVERLAY = 1;
    private static final int ID_ITEM_MEDIA_TYPE = 2;
    private static final int ID_ITEM_MEDIA_ORIENTATION = 3;
    private static final int ID_ITEM_CONTENT_BACKGROUND = 4;
    private slideshow.BaseSlideshowActivity parent;
    
    public SetContentsStepFragment() {
        super();
    }
    
    @java.lang.Override()
    public void onAttach(@org.jetbrains.annotations.NotNull()
    android.content.Context context) {
        super.onAttach(context);
        // The host must be a BaseSlideshowActivity; setGuidedFragment and the action helpers come
        // from it.
        parent = (BaseSlideshowActivity) context;
    }
    
    @java.lang.Override()
    public void onCreateActions(@org.jetbrains.annotations.NotNull()
    java.util.List<androidx.leanback.widget.GuidedAction> actions, @org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        // The order of these calls sets the on-screen order of the menu.
        parent.addGuidedAction(actions, ID_ITEM_SETOVERLAY, getString(R.string.item_setoverlay), getString(R.string.item_setoverlay_description), true);
        parent.addGuidedAction(actions, ID_ITEM_MEDIA_TYPE, getString(R.string.item_media_type), getString(R.string.item_media_type_description), true);
        parent.addGuidedAction(actions, ID_ITEM_MEDIA_ORIENTATION, getString(R.string.item_media_orientation), getString(R.string.item_media_orientation_description), true);
        parent.addGuidedAction(actions, ID_ITEM_CONTENT_BACKGROUND, getString(R.string.item_content_background), getString(R.string.item_content_background_description), true);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public androidx.leanback.widget.GuidanceStylist.Guidance onCreateGuidance(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        // No description is passed, so only the title and icon show in the guidance pane.
        String title = getString(R.string.title_contents);
        Drawable icon = ContextCompat.getDrawable(parent, parent.getGuidanceIconId());
        return new GuidanceStylist.Guidance(title, null, null, icon);
    }
    
    @java.lang.Override()
    public void onGuidedActionClicked(@org.jetbrains.annotations.NotNull()
    androidx.leanback.widget.GuidedAction action) {
        // An id outside 1 to 4 matches no branch, so nothing opens and this menu stays shown.
        int id = (int) action.getId();
        if (id == ID_ITEM_SETOVERLAY) {
            parent.setGuidedFragment(new SetOverlayStepFragment());
        } else if (id == ID_ITEM_MEDIA_TYPE) {
            parent.setGuidedFragment(new SetMediaTypeStepFragment());
        } else if (id == ID_ITEM_MEDIA_ORIENTATION) {
            parent.setGuidedFragment(new SetMediaOrientationStepFragment());
        } else if (id == ID_ITEM_CONTENT_BACKGROUND) {
            // The content background step reads and writes CONTENT_BACKGROUND on its own; this
            // menu only opens it.
            parent.setGuidedFragment(new SetContentBackgroundStepFragment());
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
