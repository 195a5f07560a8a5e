/*
 * Lets the user choose the slideshow order and stores "fixed", "random" or "reverse" under
 * "DISPLAY_ORDER". Rows are listed random, fixed, reverse, so their ids (2, 1, 3) differ from
 * their positions (0, 1, 2). selectedIndex holds a position for focusing in onViewCreated, while
 * onGuidedActionClicked switches on the id. A missing key reads as "random".
 */
package com.prirator.slideshow_lib.tv.settings.behavior;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_lib.R;

import java.util.List;

import app.util.SettingsStore;

import slideshow.BaseSlideshowActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fixed=>1, Random=>2, Reverse=>3
 */
public final class SetDisplayOrderStepFragment extends androidx.leanback.app.GuidedStepSupportFragment {
    private BaseSlideshowActivity host;
    /**
     * Row position, not action id, of the checked row. -1 means there is nothing to focus.
     */
    private int selectedIndex=-1;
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
        String currentOrder = SettingsStore.INSTANCE.getString(host,"DISPLAY_ORDER","random");
        // Any stored string other than the three known values takes the default branch. There, no
        // row is checked and selectedIndex stays -1.
        switch (currentOrder){
            case"fixed":
                selectedIndex=1;
                // The order of these add calls fixes the row positions. Changing it means updating
                // each case's selectedIndex to match.
                host.addCheckedAction(actions,2,getString(R.string.order_random), null, false);
                host.addCheckedAction(actions,1,getString(R.string.order_fixed), null, true);
                host.addCheckedAction(actions,3,getString(R.string.order_reverse), null, false);
                break;
            case "reverse":
                selectedIndex=2;
                host.addCheckedAction(actions,2,getString(R.string.order_random), null, false);
                host.addCheckedAction(actions,1,getString(R.string.order_fixed), null, false);
                host.addCheckedAction(actions,3,getString(R.string.order_reverse), null, true);
                break;
            case "random":
                selectedIndex=0;
                host.addCheckedAction(actions,2,getString(R.string.order_random), null, true);
                host.addCheckedAction(actions,1,getString(R.string.order_fixed), null, false);
                host.addCheckedAction(actions,3,getString(R.string.order_reverse), null, false);
                break;
            // Lists the same rows unchecked, so the user sees no current choice.
            default:
                //+デフォルト
                host.addCheckedAction(actions,2,getString(R.string.order_random), null, false);
                host.addCheckedAction(actions,1,getString(R.string.order_fixed), null, false);
                host.addCheckedAction(actions,3,getString(R.string.order_reverse), null, false);
                break;
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState){
        String title = requireActivity().getString(R.string.title_setorderstep);
        Intrinsics.checkNotNullExpressionValue(title, "requireActivity().getStr\u2026tring.title_setorderstep)");
        Drawable drawable = ContextCompat.getDrawable(host,host.getGuidanceIconId());
        return new GuidanceStylist.Guidance(title, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        int id = (int) action.getId();
        // Matches on id, so reordering the rows does not change which value each row stores.
        switch(id){
            case 1:
                SettingsStore.INSTANCE.putString(host,"DISPLAY_ORDER","fixed");
                break;
            case 2:
                SettingsStore.INSTANCE.putString(host,"DISPLAY_ORDER","random");
                break;
            case 3:
                SettingsStore.INSTANCE.putString(host,"DISPLAY_ORDER","reverse");
                break;
            // The rows built here never have another id. If one did, "random" would be stored.
            default:
                SettingsStore.INSTANCE.putString(host,"DISPLAY_ORDER","random");
                break;
        }
        // Returns to the behavior menu step once the order is saved.
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Skips focusing when the stored order was unrecognised.
        if(selectedIndex>=0){
            setSelectedActionPosition(selectedIndex);
        }
    }
}
