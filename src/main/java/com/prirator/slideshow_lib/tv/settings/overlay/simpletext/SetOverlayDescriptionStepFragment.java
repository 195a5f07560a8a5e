/*
 * Lets the user turn the overlay description on or off through a leanback guided step backed by
 * the boolean setting OVERLAY_DESCRIPTION_IS_ENABLED. onAttach keeps the host activity, and the
 * later callbacks use it for strings, settings, the icon and navigation. onCreateActions runs
 * before the view exists, so it marks the stored choice and records that row's index, and
 * onViewCreated then moves focus to the row. Picking enable stores true and moves on to
 * SetOverlayDescriptionStepForEnableFragment. Picking disable stores false and pops back.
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

import com.prirator.slideshow_lib.R;

import java.util.List;

import app.util.SettingsStore;
import slideshow.BaseSlideshowActivity;

public final class SetOverlayDescriptionStepFragment extends GuidedStepSupportFragment {
   public static final SetOverlayDescriptionStepFragment.Companion Companion = new SetOverlayDescriptionStepFragment.Companion();
   private BaseSlideshowActivity host;
   /**
    * Position of the row to focus once the view exists, where -1 means none. onCreateActions sets
    * it to 0 or 1 on both of its branches.
    */
   private int selectedActionIndex = -1;

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // The cast throws ClassCastException if the fragment is attached to any activity that is not
      // a BaseSlideshowActivity.
      this.host = (BaseSlideshowActivity)context;
   }

   @Override
   public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
      // With no stored value, the default false makes the disable row checked and focused. On both
      // branches the enable row has id 1 at position 0 and the disable row has id 2 at position 1.
      // Only the checked flags and the recorded index change, so the ids stay in step with
      // onGuidedActionClicked.
      boolean overlayDisplayDescription = SettingsStore.INSTANCE.getBoolean(this.host, "OVERLAY_DESCRIPTION_IS_ENABLED", false);
      String title;
      if (overlayDisplayDescription) {
         this.selectedActionIndex = 0;
         title = this.host.getString(R.string.item_overlay_set_enable);
         this.host.addCheckedActionWithCheckmark(actions, 1L, title, null, true, true);

         title = this.host.getString(R.string.item_overlay_set_disable);
         this.host.addCheckedActionWithCheckmark(actions, 2L, title, null, false, false);
      } else {
         this.selectedActionIndex = 1;
         title = this.host.getString(R.string.item_overlay_set_enable);
         this.host.addCheckedActionWithCheckmark(actions, 1L, title, null, false, true);

         title = this.host.getString(R.string.item_overlay_set_disable);
         this.host.addCheckedActionWithCheckmark(actions, 2L, title, null, true, false);
      }

   }

   @Override
   public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
      String title = this.requireActivity().getString(R.string.title_setoverlay_description);
      Drawable icon = ContextCompat.getDrawable(this.host, this.host.getGuidanceIconId());
      return new GuidanceStylist.Guidance(title, null, null, icon);
   }

   @Override
   public void onGuidedActionClicked(GuidedAction action) {
      int id = (int)action.getId();
      // Ids other than 1 and 2 fall through both tests and do nothing.
      if (id != 1) {
         if (id == 2) {
            SettingsStore.INSTANCE.putBoolean(this.host, "OVERLAY_DESCRIPTION_IS_ENABLED", false);
            this.getParentFragmentManager().popBackStack();
         }
      } else {
         SettingsStore.INSTANCE.putBoolean(this.host, "OVERLAY_DESCRIPTION_IS_ENABLED", true);
         // Unlike disable, this does not pop. It hands the host the follow-up step for the enabled
         // description.
         this.host.setGuidedFragment(new SetOverlayDescriptionStepForEnableFragment());
      }

   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      int position = this.selectedActionIndex;
      if (position >= 0) {
         this.setSelectedActionPosition(position);
      }

   }

   public static final class Companion {
      private Companion() {
      }
   }
}
