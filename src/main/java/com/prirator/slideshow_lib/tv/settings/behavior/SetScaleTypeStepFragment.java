/*
 * Shows two checked rows built from the stored scale type, stores the clicked one as its string
 * and returns to the previous step. The row index of the checked row is kept so focus lands on it
 * once the view is built.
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

import java.util.List;

import app.util.SettingsStore;
import slideshow.BaseSlideshowActivity;

/**
 * Guided step that stores how a photo fills the screen under "SCALE_TYPE": fit (id 1, the
 * default) or crop (id 2).
 */
public final class SetScaleTypeStepFragment extends GuidedStepSupportFragment {
    private BaseSlideshowActivity host;
    private int selectedIndex = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs the hosting activity to be a BaseSlideshowActivity; any other host throws
        // here.
        this.host = (BaseSlideshowActivity) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        // Only the exact "crop" selects crop; a missing key or any other value shows fit, as the
        // slideshow reads it.
        boolean crop = "crop".equals(SettingsStore.getString(host, "SCALE_TYPE", "fit"));
        // Row index, not action id: the ids are 1 and 2 while the positions are 0 and 1.
        selectedIndex = crop ? 1 : 0;
        host.addCheckedAction(actions, 1, getString(R.string.scale_type_fit), null, !crop);
        host.addCheckedAction(actions, 2, getString(R.string.scale_type_crop), null, crop);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = getString(R.string.title_setscaletypestep);
        Drawable drawable = ContextCompat.getDrawable(host, host.getGuidanceIconId());
        return new GuidanceStylist.Guidance(title, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        int id = (int) action.getId();
        // Any other id stores nothing, but the step still closes.
        if (id == 1) {
            SettingsStore.putString(host, "SCALE_TYPE", "fit");
        } else if (id == 2) {
            SettingsStore.putString(host, "SCALE_TYPE", "crop");
        }
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Once onCreateActions has run this is 0 or 1, so focus goes to the stored choice.
        if (selectedIndex >= 0) {
            setSelectedActionPosition(selectedIndex);
        }
    }
}
