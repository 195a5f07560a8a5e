/*
 * Lets the user choose between the default overlay font and a Google Fonts family, backed by the
 * FONT_FAMILY setting. onCreateActions reads the setting to decide which of the two entries is
 * marked and records that entry's position, which onViewCreated later uses to move the selection
 * there. Choosing the default deletes the setting and returns to the previous step, while choosing
 * Google Fonts opens the language step.
 */
package com.prirator.slideshow_lib.tv.settings.overlay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_lib.R;

import app.util.SettingsStore;

import slideshow.BaseSlideshowActivity;

import java.util.List;

public final class SetFontSourceStepFragment extends GuidedStepSupportFragment {

    public static final Companion Companion = new Companion();

    /**
     * Index of the entry that matches the stored setting. It is -1 until onCreateActions runs, and
     * onViewCreated skips moving the selection while it stays negative.
     */
    private int selectedPosition = -1;

    private BaseSlideshowActivity parent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.parent = (BaseSlideshowActivity) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> list, Bundle bundle) {
        // A missing key yields the fallback passed here, so it is handled the same way as a stored
        // empty value.
        String string = SettingsStore.INSTANCE.getString(parent, "FONT_FAMILY", "");
        // An empty font family means the default font is in use
        if ("".equals(string)) {
            selectedPosition = 0;
            parent.addCheckedAction(
                list,
                1L,
                getString(R.string.item_font_default),
                null,
                true
            );
            parent.addCheckedAction(
                list,
                2L,
                getString(R.string.item_font_google_fonts),
                null,
                false
            );
        } else {
            // For a stored family, the Google Fonts entry at position 1 is passed the family name
            // and the true flag, and the default entry gets false.
            selectedPosition = 1;
            parent.addCheckedAction(
                list,
                1L,
                getString(R.string.item_font_default),
                null,
                false
            );
            parent.addCheckedAction(
                list,
                2L,
                getString(R.string.item_font_google_fonts),
                string,
                true
            );
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle bundle) {
        String string = getString(R.string.item_overlay_font_description);
        Drawable drawable = ContextCompat.getDrawable(parent, parent.getGuidanceIconId());
        return new GuidanceStylist.Guidance(string, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        switch ((int) action.getId()) {
            case 1:
                // Removing the key makes the next onCreateActions read the fallback and mark the
                // default entry; popBackStack then leaves this step.
                SettingsStore.INSTANCE.remove(requireActivity(), "FONT_FAMILY");
                getParentFragmentManager().popBackStack();
                break;
            case 2:
                // The setting is left unchanged here; this choice only opens the language step.
                SetGoogleFontsLanguageStepFragment setGoogleFontsLanguageStepFragment = new SetGoogleFontsLanguageStepFragment();
                parent.setGuidedFragment(setGoogleFontsLanguageStepFragment);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The library calls onCreateActions while the fragment is being created, so the position
        // is already set when the view exists, and selecting it puts focus on the current choice.
        int i = selectedPosition;
        if (i >= 0) {
            setSelectedActionPosition(i);
        }
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
