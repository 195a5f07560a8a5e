/*
 * Lets the user pick one of three slide animations and stores the choice under "ANIMATION_TYPE".
 * onAttach caches the host activity. onCreateActions uses it to read the current value, build
 * three check rows and record the checked row's position in selectedIndex. onViewCreated then
 * moves focus to that row. A click writes the matching value and pops back, except fade-and-zoom,
 * which saves and then opens the zoom-type step instead.
 */
package com.prirator.slideshow_lib.tv.settings.behavior;

import kotlin.jvm.internal.DefaultConstructorMarker;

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

import kotlin.jvm.internal.Intrinsics;

public final class SetAnimationStepFragment extends GuidedStepSupportFragment {
    private BaseSlideshowActivity host;
    /**
     * Row position to focus, or -1 for none. onCreateActions sets it and onViewCreated reads it,
     * so onCreateActions must have run before the view is created. Each branch in this file sets
     * it to 0, 1 or 2.
     */
    private int selectedIndex=-1;
    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Every later method uses host for settings access and row building. The cast throws
        // ClassCastException if this step sits in any other activity.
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
        // A missing key reads as "fade_and_zoom". Any stored value other than "fade" or
        // "fade_and_zoom", such as "slide" or an unknown string, falls to the last branch and
        // checks the slide row.
        String currentValue = SettingsStore.INSTANCE.getString(host,"ANIMATION_TYPE","fade_and_zoom");
        if(Intrinsics.areEqual(currentValue,"fade")){
            selectedIndex=0;
            // Ids 1 to 3 match the cases in onGuidedActionClicked. Rows are added in id order, so
            // a row's position is its id minus 1, which is what selectedIndex holds.
            host.addCheckedAction(actions,1,getString(R.string.animation_fade), null, true);
            host.addCheckedAction(actions,2,getString(R.string.animation_fade_and_zoom), null, false);
            host.addCheckedAction(actions,3,getString(R.string.animation_slide), null, false);
        }else if(Intrinsics.areEqual(currentValue,"fade_and_zoom")){
            selectedIndex=1;
            host.addCheckedAction(actions,1,getString(R.string.animation_fade), null, false);
            host.addCheckedAction(actions,2,getString(R.string.animation_fade_and_zoom), null, true);
            host.addCheckedAction(actions,3,getString(R.string.animation_slide), null, false);
        }else{
            //+デフォルト
            selectedIndex=2;
            host.addCheckedAction(actions,1,getString(R.string.animation_fade), null, false);
            host.addCheckedAction(actions,2,getString(R.string.animation_fade_and_zoom), null, false);
            host.addCheckedAction(actions,3,getString(R.string.animation_slide), null, true);
        }

    }


    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState){
        String title = requireActivity().getString(R.string.title_setanimationstep);
        Intrinsics.checkNotNullExpressionValue(title, "requireActivity().getStr\u2026g.title_setanimationstep)");
        // The icon comes from the host, so every step in this menu shows the same guidance image.
        Drawable drawable = ContextCompat.getDrawable(host,host.getGuidanceIconId());
        return new GuidanceStylist.Guidance(title, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // Action ids are longs, narrowed to int for the switch. The ids used here are only 1 to 3.
        int id = (int) action.getId();
        switch(id){
            case 1:
                SettingsStore.INSTANCE.putString(host,"ANIMATION_TYPE","fade");
                break;
            case 2:
                //+Fade and Zoom
                SettingsStore.INSTANCE.putString(host,"ANIMATION_TYPE","fade_and_zoom");
                //+Zoom Type設定へ
                host.setGuidedFragment(new SetAnimationZoomTypeStepFragment());
                return; //+ズームタイプ設定を挟むのでここでreturnすること！
            case 3:
                SettingsStore.INSTANCE.putString(host,"ANIMATION_TYPE","slide");
                break;
            // The rows built here never have another id. If one did, this would store
            // fade-and-zoom without opening the zoom-type step.
            default:
                SettingsStore.INSTANCE.putString(host,"ANIMATION_TYPE","fade_and_zoom");
                break;
        }
        // Runs for fade and slide only, returning to the step beneath this one after the value is
        // saved.
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The guard skips focusing when no row was recorded, leaving the default focus.
        if(selectedIndex>=0){
            setSelectedActionPosition(selectedIndex);
        }
    }
}
