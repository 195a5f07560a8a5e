/*
 * Serves as a menu step for the filename overlay with two rows, font size (id 1) and display
 * position (id 2). Each row opens its own guided step through the host activity. onAttach keeps
 * the host, which the row titles, the guidance icon and the navigation depend on. No setting is
 * read or written here.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.simpletext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_lib.R;

import java.util.List;

import slideshow.BaseSlideshowActivity;

public final class SetOverlayFilenameStepForEnableFragment extends GuidedStepSupportFragment {
   public static final SetOverlayFilenameStepForEnableFragment.Companion Companion = new SetOverlayFilenameStepForEnableFragment.Companion();
   /**
    * Set in onAttach, and the other callbacks assume attach has already run.
    */
   private BaseSlideshowActivity host;

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.host = (BaseSlideshowActivity)context;
   }

   @Override
   public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
      String fontSizeTitle = this.host.getString(R.string.overlay_font_size_filename);
      this.host.addGuidedAction(actions, 1L, fontSizeTitle, null, true);

      String positionTitle = this.host.getString(R.string.overlay_postion_filename);
      this.host.addGuidedAction(actions, 2L, positionTitle, null, true);
   }

   @Override
   public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
      String title = this.requireActivity().getString(R.string.title_setoverlay_filename);
      Drawable icon = ContextCompat.getDrawable(this.host, this.host.getGuidanceIconId());
      return new GuidanceStylist.Guidance(title, null, null, icon);
   }

   @Override
   public void onGuidedActionClicked(GuidedAction action) {
      int id = (int)action.getId();
      // Ids other than 1 and 2 are ignored, and this step never pops itself.
      if (id != 1) {
         if (id == 2) {
            this.host.setGuidedFragment(new SetOverlayFilenameStepForDisplayPositionFragment());
         }
      } else {
         this.host.setGuidedFragment(new SetOverlayFilenameStepForFontSizeFragment());
      }

   }

   public static final class Companion {
      private Companion() {
      }
   }
}
