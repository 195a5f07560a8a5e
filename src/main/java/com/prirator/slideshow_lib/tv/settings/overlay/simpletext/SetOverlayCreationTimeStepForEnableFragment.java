/*
 * Presents a three-row menu of creation-time overlay settings and, on a click, opens the matching
 * sub-step fragment through the host activity. The host is captured in onAttach and must be a
 * BaseSlideshowActivity, because every other callback reads its strings, guidance icon and helper
 * methods through that field. Action ids 1, 2 and 3 tie each row built in onCreateActions to the
 * branch that handles it in onGuidedActionClicked.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.simpletext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import java.util.List;

import com.prirator.slideshow_lib.R;
import slideshow.BaseSlideshowActivity;

public final class SetOverlayCreationTimeStepForEnableFragment extends GuidedStepSupportFragment {
    public static final Companion Companion = new Companion();
    private BaseSlideshowActivity parent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other kind of
        // activity; until this runs the field is null.
        this.parent = (BaseSlideshowActivity) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle bundle) {
        BaseSlideshowActivity baseSlideshowActivity = this.parent;
        String format = this.parent.getString(R.string.title_overlay_creation_time_format);
        // Id 1 must match the display-format branch in onGuidedActionClicked; ids 2 and 3 below
        // pair with the font-size and position branches the same way.
        baseSlideshowActivity.addGuidedAction(actions, 1L, format, null, true);

        BaseSlideshowActivity baseSlideshowActivity2 = this.parent;
        String fontSize = this.parent.getString(R.string.overlay_font_size_creation_time);
        baseSlideshowActivity2.addGuidedAction(actions, 2L, fontSize, null, true);

        BaseSlideshowActivity baseSlideshowActivity3 = this.parent;
        String displayPosition = this.parent.getString(R.string.title_overlay_position_creation_time);
        baseSlideshowActivity3.addGuidedAction(actions, 3L, displayPosition, null, true);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle bundle) {
        String string = this.requireActivity().getString(R.string.title_setoverlay_creation_time);
        Drawable drawable = ContextCompat.getDrawable(this.parent, this.parent.getGuidanceIconId());
        return new GuidanceStylist.Guidance(string, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // Only ids 1 to 3 are created, so the int cast loses nothing; any other id falls through
        // every branch and does nothing.
        int n = (int) action.getId();
        if (n != 1) {
            if (n != 2) {
                if (n == 3) {
                    this.parent.setGuidedFragment(new SetOverlayCreationTimeStepForDisplayPositionFragment());
                }
            } else {
                this.parent.setGuidedFragment(new SetOverlayCreationTimeStepForFontSizeFragment());
            }
        } else {
            this.parent.setGuidedFragment(new SetOverlayCreationTimeStepForDisplayFormatFragment());
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }

}
