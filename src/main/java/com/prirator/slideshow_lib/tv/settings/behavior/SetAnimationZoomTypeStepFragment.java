/*
 * Lets the user pick a zoom range for the fade-and-zoom animation and stores it under
 * "ANIMATION_ZOOM_TYPE". One row is built per zoomTypes entry, in array order, so array index,
 * action id and row position are the same number. The click handler depends on that to map the
 * focused row back to a stored string. As in the animation step, selectedIndex carries the checked
 * row's position from onCreateActions to onViewCreated.
 */
package com.prirator.slideshow_lib.tv.settings.behavior;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_lib.R;

import kotlin.text.StringsKt;

import java.util.List;

import app.util.SettingsStore;

import slideshow.BaseSlideshowActivity;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SetAnimationZoomTypeStepFragment extends GuidedStepSupportFragment {
    private BaseSlideshowActivity host;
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
    /**
     * Each entry splits on "_" into three parts. The second and third are the start and end zoom
     * percentages shown in row titles. The whole string is what gets stored.
     */
    private static final String[] zoomTypes ={
            "ast_90_100",
            "ast_95_105",
            "ast_100_110",
            "ast_100_90",
            "ast_105_95",
            "ast_110_100"
    };

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        // A missing key reads as "ast_100_110", the zoom the slideshow plays then. A stored value
        // matching no entry checks no row and leaves selectedIndex at -1.
        String currentZoomType = SettingsStore.INSTANCE.getString(host,"ANIMATION_ZOOM_TYPE","ast_100_110");
        int allActionSize = zoomTypes.length;
        // Builds one titled row per entry. For example, "ast_95_105" splits into ["ast", "95",
        // "105"], giving the title "From 95% To 105%".
        for(int i = 0; i <allActionSize; i++){
            //+表示文字列作成する
            String title = "From "+StringsKt.split(zoomTypes[i], new String[]{"_"}, false, 0).get(1)+"% To "+StringsKt.split(zoomTypes[i], new String[]{"_"}, false, 0).get(2)+"%";
            if(Intrinsics.areEqual(zoomTypes[i],currentZoomType)){
                // Current
                selectedIndex=i;
                // Passing i as the id keeps id equal to row position and array index.
                host.addCheckedAction(actions,i,title,null,true);
            }else{
                host.addCheckedAction(actions,i,title,null,false);
            }
        }

    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = getString(R.string.title_set_animation_zoom_type);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.title_set_animation_zoom_type)");
        Drawable drawable = ContextCompat.getDrawable(host,host.getGuidanceIconId());
        return new GuidanceStylist.Guidance(title, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
    Intrinsics.checkNotNullParameter(action, "action");
        // Looks up the value by focused position rather than action id, which works because they
        // coincide. For example, focusing the third row gives position 2, so "ast_100_110" is
        // stored.
        String zoomType = zoomTypes[getSelectedActionPosition()];
        SettingsStore.INSTANCE.putString(host,"ANIMATION_ZOOM_TYPE",zoomType);
        // Returns to the step beneath once the zoom type is saved.
        getParentFragmentManager().popBackStack();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // selectedIndex stays -1 when the stored value matches no entry, so focus is left at its
        // default.
        if(selectedIndex>=0){
            setSelectedActionPosition(selectedIndex);
        }
    }
}
