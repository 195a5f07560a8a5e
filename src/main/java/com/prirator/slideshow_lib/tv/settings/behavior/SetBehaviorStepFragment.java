/*
 * Shows the behavior menu: five rows, each opening the guided step for one playback setting
 * through the host activity. No setting is read or written here. Ids 1 to 5 tie each row to its
 * case in onGuidedActionClicked.
 */
package com.prirator.slideshow_lib.tv.settings.behavior;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_lib.R;

import java.util.List;

import slideshow.BaseSlideshowActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Behavior
 */
public final class SetBehaviorStepFragment extends androidx.leanback.app.GuidedStepSupportFragment {

    /**
     * Set in onAttach and used for row building, the icon and navigation. The cast throws if the
     * activity is not a BaseSlideshowActivity.
     */
    private BaseSlideshowActivity host;
    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        this.host = (BaseSlideshowActivity) context;
    }

    public static final Companion Companion = new Companion(null);


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState){
        Intrinsics.checkNotNullParameter(actions, "actions");
        // Each id must match its case in onGuidedActionClicked. Reordering these calls changes
        // only the display order, not what each row opens.
        host.addGuidedAction(actions, 1L, getString(R.string.item_setorder), getString(R.string.item_setorder_desc), true);
        host.addGuidedAction(actions, 2L, getString(R.string.item_setanimation), getString(R.string.item_setanimation_desc), true);
        host.addGuidedAction(actions, 3L, getString(R.string.item_setscaletype), getString(R.string.item_setscaletype_desc), true);
        host.addGuidedAction(actions, 4L, getString(R.string.item_video_volume), getString(R.string.item_video_volume_desc), true);
        host.addGuidedAction(actions, 5L, getString(R.string.item_setinterval), getString(R.string.item_setinterval_desc), true);

    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState){
        String title = getString(R.string.title_behavior);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.title_behavior)");
        // The icon is supplied by the host, as in the sub-steps.
        Drawable drawable = ContextCompat.getDrawable(host,host.getGuidanceIconId());
        return new GuidanceStylist.Guidance(title, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        int id = (int) action.getId();
        // An id outside 1 to 5 matches no case, so nothing happens and this step stays shown.
        switch(id){
            case 1:
                host.setGuidedFragment(new SetDisplayOrderStepFragment());
                break;
            case 2:
                // This step can chain on to the zoom-type step when fade-and-zoom is chosen.
                host.setGuidedFragment(new SetAnimationStepFragment());
                break;
            case 3:
                host.setGuidedFragment(new SetScaleTypeStepFragment());
                break;
            case 4:
                host.setGuidedFragment(new SetVideoVolumeStepFragment());
                break;
            case 5:
                host.setGuidedFragment(new SetIntervalStepFragment());
                break;
        }
    }
}
