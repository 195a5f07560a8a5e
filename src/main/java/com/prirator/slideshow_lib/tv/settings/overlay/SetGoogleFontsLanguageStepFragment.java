/*
 * Lists the font languages from string array resources as a guided step and passes the chosen
 * language on to the Google Fonts list step. onAttach loads a label array and a parallel value
 * array, and each action's id is its label's index. The click handler uses that id to read both
 * arrays and hands the label and the value to the next step as fragment arguments.
 */
package com.prirator.slideshow_lib.tv.settings.overlay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_lib.R;

import slideshow.BaseSlideshowActivity;

import java.util.List;

public final class SetGoogleFontsLanguageStepFragment extends GuidedStepSupportFragment {

    /**
     * The argument keys under which the click handler hands the chosen language to the font list
     * step.
     */
    public static final String BUNDLE_KEY_LANGUAGE_LABEL = "BUNDLE_KEY_LANGUAGE_LABEL";

    public static final String BUNDLE_KEY_LANGUAGE_VALUE = "BUNDLE_KEY_LANGUAGE_VALUE";

    public static final Companion Companion = new Companion();

    private BaseSlideshowActivity parent;

    /**
     * Labels shown to the user; entry i pairs with entry i of languageValueList.
     */
    private String[] languageList;

    private String[] languageValueList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.parent = (BaseSlideshowActivity) context;
        // The value array needs at least as many entries as the label array, in the same order;
        // otherwise a click indexes past its end or picks the wrong value.
        String[] stringArray = getResources().getStringArray(R.array.font_languages);
        this.languageList = stringArray;
        String[] stringArray2 = getResources().getStringArray(R.array.font_languages_value);
        this.languageValueList = stringArray2;
    }

    @Override
    public void onCreateActions(List<GuidedAction> list, Bundle bundle) {
        String[] languageList2 = languageList;
        int length = languageList2.length;
        // The action id is the index into the language arrays
        for (int index = 0; index < length; index++) {
            String str = languageList2[index];
            parent.addGuidedAction(list, index, str, null, true);
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle bundle) {
        String string = requireActivity().getString(R.string.title_overlay_font_language);
        Drawable drawable = ContextCompat.getDrawable(parent, parent.getGuidanceIconId());
        return new GuidanceStylist.Guidance(string, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Bundle bundle = new Bundle();
        // For example, clicking the third entry gives id 2, so the bundle holds languageList[2]
        // and languageValueList[2].
        bundle.putString(BUNDLE_KEY_LANGUAGE_LABEL, languageList[(int) action.getId()]);
        bundle.putString(BUNDLE_KEY_LANGUAGE_VALUE, languageValueList[(int) action.getId()]);
        SetGoogleFontsStepFragment setGoogleFontsStepFragment = new SetGoogleFontsStepFragment();
        // The arguments are attached before the host shows the new step, so they are in place by
        // the time it is created.
        setGoogleFontsStepFragment.setArguments(bundle);
        parent.setGuidedFragment(setGoogleFontsStepFragment);
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
