package com.prirator.slideshow_lib.tv.settings.behavior;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import res.StringResources;

import java.util.List;

import slideshow.BaseSlideshowActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Behavior
 */
public final class SetBehaviorStepFragment extends androidx.leanback.app.GuidedStepSupportFragment {

    private BaseSlideshowActivity host;
    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Throws ClassCastException unless the host activity is a BaseSlideshowActivity. The
        // action and guidance builders depend on it.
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

    /**
     * Ids 1..5 must match the cases in onGuidedActionClicked. The order of these calls sets the
     * display order, not which step a row opens.
     */
    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState){
        Intrinsics.checkNotNullParameter(actions, "actions");
        host.addGuidedAction(actions, 1L, getString(StringResources.ITEM_SETORDER), getString(StringResources.ITEM_SETORDER_DESC), true);
        host.addGuidedAction(actions, 2L, getString(StringResources.ITEM_SETANIMATION), getString(StringResources.ITEM_SETANIMATION_DESC), true);
        host.addGuidedAction(actions, 3L, getString(StringResources.ITEM_SETSCALETYPE), getString(StringResources.ITEM_SETSCALETYPE_DESC), true);
        host.addGuidedAction(actions, 4L, getString(StringResources.ITEM_VIDEO_VOLUME), getString(StringResources.ITEM_VIDEO_VOLUME_DESC), true);
        host.addGuidedAction(actions, 5L, getString(StringResources.ITEM_SETINTERVAL), getString(StringResources.ITEM_SETINTERVAL_DESC), true);

    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState){
        String title = getString(StringResources.TITLE_BEHAVIOR);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.title_behavior)");
        Drawable drawable = ContextCompat.getDrawable(host,host.getSlideCount());
        return new GuidanceStylist.Guidance(title, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        int id = (int) action.getId();
        // Every case only opens a sub-step and writes no preference. An id outside 1..5 does
        // nothing.
        switch(id){
            case 1:
                host.setGuidedFragment(new SetDisplayOrderStepFragment());
                break;
            case 2:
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
