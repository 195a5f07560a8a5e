/*
 * Lets the user pick the screen corner for the filename overlay, stored as the string setting
 * OVERLAY_DISPLAY_POSITION_FILENAME with the value upper_left, upper_right, lower_left or
 * lower_right. onAttach keeps the host activity that the other callbacks use. onCreateActions
 * builds four checked rows from the stored value and records the position of the checked row, and
 * onViewCreated then focuses that row. A click maps the row id back to its corner string and asks
 * SettingsStore.getPositionErrorMessage about that corner. The value is stored and the step closed
 * only when that call returns null.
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

public final class SetOverlayFilenameStepForDisplayPositionFragment extends GuidedStepSupportFragment {
   public static final SetOverlayFilenameStepForDisplayPositionFragment.Companion Companion = new SetOverlayFilenameStepForDisplayPositionFragment.Companion();
   private BaseSlideshowActivity host;
   /**
    * Position of the row to focus. It stays -1 when the stored value matches no case, and
    * onViewCreated then selects nothing.
    */
   private int selectedActionIndex = -1;

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // Throws ClassCastException unless the hosting activity is a BaseSlideshowActivity.
      this.host = (BaseSlideshowActivity)context;
   }

   @Override
   public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
      String title;
      // Every case adds the same four rows in the same order, with ids 1 to 4 for upper left,
      // upper right, lower left and lower right. The focused position is therefore the checked id
      // minus one, and only which row is checked differs. For example, a stored lower_right checks
      // id 4 and sets the index to 3. A missing value defaults to upper_left. A stored string that
      // matches no case adds no rows at all.
      switch (SettingsStore.INSTANCE.getString(this.host, "OVERLAY_DISPLAY_POSITION_FILENAME", "upper_left")) {
         case "lower_left":
            this.selectedActionIndex = 2;
            title = this.getString(R.string.overlay_position_upperleft);
            this.host.addCheckedAction(actions, 1L, title, null, false);

            title = this.getString(R.string.overlay_position_upperright);
            this.host.addCheckedAction(actions, 2L, title, null, false);

            title = this.getString(R.string.overlay_position_lowerleft);
            this.host.addCheckedAction(actions, 3L, title, null, true);

            title = this.getString(R.string.overlay_position_lowerright);
            this.host.addCheckedAction(actions, 4L, title, null, false);
            break;
         case "lower_right":
            this.selectedActionIndex = 3;
            title = this.getString(R.string.overlay_position_upperleft);
            this.host.addCheckedAction(actions, 1L, title, null, false);

            title = this.getString(R.string.overlay_position_upperright);
            this.host.addCheckedAction(actions, 2L, title, null, false);

            title = this.getString(R.string.overlay_position_lowerleft);
            this.host.addCheckedAction(actions, 3L, title, null, false);

            title = this.getString(R.string.overlay_position_lowerright);
            this.host.addCheckedAction(actions, 4L, title, null, true);
            break;
         case "upper_right":
            this.selectedActionIndex = 1;
            title = this.getString(R.string.overlay_position_upperleft);
            this.host.addCheckedAction(actions, 1L, title, null, false);

            title = this.getString(R.string.overlay_position_upperright);
            this.host.addCheckedAction(actions, 2L, title, null, true);

            title = this.getString(R.string.overlay_position_lowerleft);
            this.host.addCheckedAction(actions, 3L, title, null, false);

            title = this.getString(R.string.overlay_position_lowerright);
            this.host.addCheckedAction(actions, 4L, title, null, false);
            break;
         case "upper_left":
            this.selectedActionIndex = 0;
            title = this.getString(R.string.overlay_position_upperleft);
            this.host.addCheckedAction(actions, 1L, title, null, true);

            title = this.getString(R.string.overlay_position_upperright);
            this.host.addCheckedAction(actions, 2L, title, null, false);

            title = this.getString(R.string.overlay_position_lowerleft);
            this.host.addCheckedAction(actions, 3L, title, null, false);

            title = this.getString(R.string.overlay_position_lowerright);
            this.host.addCheckedAction(actions, 4L, title, null, false);
      }

   }

   @Override
   public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
      // The same filename-position string also titles the row that opens this step in
      // SetOverlayFilenameStepForEnableFragment.
      String title = this.requireActivity().getString(R.string.overlay_postion_filename);
      Drawable icon = ContextCompat.getDrawable(this.host, this.host.getGuidanceIconId());
      return new GuidanceStylist.Guidance(title, null, null, icon);
   }

   @Override
   public void onGuidedActionClicked(GuidedAction action) {
      int id = (int)action.getId();
      String message;
      // Ids 1 to 4 match the rows built in onCreateActions and map to upper_left, upper_right,
      // lower_left and lower_right. Any other id does nothing. The candidate corner, not the
      // stored one, is passed both to the check and to showMessageDialog.
      switch (id) {
         case 1:
            message = SettingsStore.getPositionErrorMessage(this.host, "OVERLAY_DISPLAY_POSITION_FILENAME", "upper_left");
            // Only a null result from getPositionErrorMessage stores the new corner and pops. A non-null
            // result is shown in a message dialog along with the chosen corner, and the stored
            // value stays as it was.
            if (message == null) {
               SettingsStore.INSTANCE.putString(this.host, "OVERLAY_DISPLAY_POSITION_FILENAME", "upper_left");
               // Popping returns to the previous step only after the new corner has been saved.
               this.getParentFragmentManager().popBackStack();
            } else {
               this.host.showMessageDialog(null, message, "upper_left");
            }
            break;
         case 2:
            message = SettingsStore.getPositionErrorMessage(this.host, "OVERLAY_DISPLAY_POSITION_FILENAME", "upper_right");
            if (message == null) {
               SettingsStore.INSTANCE.putString(this.host, "OVERLAY_DISPLAY_POSITION_FILENAME", "upper_right");
               this.getParentFragmentManager().popBackStack();
            } else {
               this.host.showMessageDialog(null, message, "upper_right");
            }
            break;
         case 3:
            message = SettingsStore.getPositionErrorMessage(this.host, "OVERLAY_DISPLAY_POSITION_FILENAME", "lower_left");
            if (message == null) {
               SettingsStore.INSTANCE.putString(this.host, "OVERLAY_DISPLAY_POSITION_FILENAME", "lower_left");
               this.getParentFragmentManager().popBackStack();
            } else {
               this.host.showMessageDialog(null, message, "lower_left");
            }
            break;
         case 4:
            message = SettingsStore.getPositionErrorMessage(this.host, "OVERLAY_DISPLAY_POSITION_FILENAME", "lower_right");
            if (message == null) {
               SettingsStore.INSTANCE.putString(this.host, "OVERLAY_DISPLAY_POSITION_FILENAME", "lower_right");
               this.getParentFragmentManager().popBackStack();
            } else {
               this.host.showMessageDialog(null, message, "lower_right");
            }
      }

   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      int position = this.selectedActionIndex;
      // Skipped when the stored value matched no case and no row was built.
      if (position >= 0) {
         this.setSelectedActionPosition(position);
      }

   }

   public static final class Companion {
      private Companion() {
      }
   }
}
