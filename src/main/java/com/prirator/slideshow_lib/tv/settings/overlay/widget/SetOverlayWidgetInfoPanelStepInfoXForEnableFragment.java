/*
 * Presents a reusable guided step that stores one of three info types (description, creation time
 * or file name) as "DESCRIPTION", "CREATION_TIME" or "FILENAME". The value goes under a settings
 * key passed in by the caller, so the same step can serve different settings. newInstance packs
 * the header title and the key into the arguments, and onAttach unpacks them along with the host
 * activity, so every later method depends on onAttach having run. onCreateActions reads the
 * current value under that key, adds the three options with ids 1 to 3, and records the checked
 * index, which onViewCreated focuses. A click writes the mapped value and pops back.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.widget;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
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

public final class SetOverlayWidgetInfoPanelStepInfoXForEnableFragment extends GuidedStepSupportFragment {
    // --------------------------------------
    // Companion
    // --------------------------------------
    public static final Companion Companion = new Companion(null);

    // --------------------------------------
    // fields
    // --------------------------------------
    private BaseSlideshowActivity parent;

    /**
     * -1 means no option recorded. onCreateActions always sets 0, 1 or 2, and onViewCreated skips
     * the focus move while it is negative.
     */
    private int selectedPosition = -1;
    /**
     * The header text here and the SettingsStore key below are both taken from the arguments in
     * onAttach. They stay null until then, and the guards in later methods turn that into an
     * exception.
     */
    private String title;
    private String keyName;


    // --------------------------------------
    // public Functions
    // --------------------------------------
    public static final SetOverlayWidgetInfoPanelStepInfoXForEnableFragment newInstance(String title, String keyName) {
        // Static entry point so callers need not go through the Companion field; it forwards both
        // values unchanged.
        return Companion.newInstance(title, keyName);
    }


    // --------------------------------------
    // View Life Cycle
    // --------------------------------------
    @Override public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The cast fails with ClassCastException unless the host is a BaseSlideshowActivity.
        parent = (BaseSlideshowActivity)context;

        // create
        BaseBundle arguments = requireArguments();
        // requireArguments throws IllegalStateException when the fragment was built without
        // arguments, so it must come from newInstance rather than the bare constructor.
        Intrinsics.checkNotNullExpressionValue(arguments, "requireArguments()");
        BaseBundle args = arguments;
        // String.valueOf turns a missing entry into the text "null", so title and keyName are
        // never null after this. A missing key would make the step read and write settings under
        // that literal text.
        this.title = String.valueOf(args.getString("ARGS_TITLE"));
        this.keyName = String.valueOf(args.getString("ARGS_KEY_NAME"));
    }


    // --------------------------------------
    // Guidance Step
    // --------------------------------------
    @Override public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");

        // get current info type
        SettingsStore settings = SettingsStore.INSTANCE;
        BaseSlideshowActivity parent = this.parent;
        if (parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            parent = null;
        }
        BaseSlideshowActivity baseSlideshowActivity = parent;
        // Reading keyName before onAttach has run throws through the Kotlin runtime instead of
        // passing null to SettingsStore.
        String str = this.keyName;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("keyName");
            str = null;
        }
        // Falls back to "DESCRIPTION" when nothing is stored under the key. For example, a key
        // never written before checks description and records index 0.
        String str2 = settings.getString(baseSlideshowActivity, str, "DESCRIPTION");
        // All three branches add description (id 1), creation time (id 2) and file name (id 3) in
        // that order, each with a summary line. So selectedPosition is always the id minus one,
        // and only the true checked flag moves.
        if (Intrinsics.areEqual(str2, "DESCRIPTION")) {
            this.selectedPosition = 0;
            BaseSlideshowActivity parent2 = this.parent;
            if (parent2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent2 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity2 = parent2;
            String string2 = getString(R.string.overlay_item_description);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.item_\u2026overlay_item_description)");
            // Description is the stored value in this branch, so only this option gets the true
            // final flag.
            baseSlideshowActivity2.addCheckedAction(actions, 1L, string2, getString(R.string.overlay_item_description_summary), true);
            BaseSlideshowActivity parent3 = this.parent;
            if (parent3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent3 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity3 = parent3;
            String string3 = getString(R.string.item_setoverlay_creation_time);
            Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.item_setoverlay_creation_time)");
            baseSlideshowActivity3.addCheckedAction(actions, 2L, string3, getString(R.string.item_setoverlay_creation_time_summary), false);
            BaseSlideshowActivity parent4 = this.parent;
            if (parent4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent4 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity4 = parent4;
            String string4 = getString(R.string.item_setoverlay_filename);
            Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.item_setoverlay_filename)");
            baseSlideshowActivity4.addCheckedAction(actions, 3L, string4, getString(R.string.item_setoverlay_filename_summary), false);
        } else if (Intrinsics.areEqual(str2, "CREATION_TIME")) {
            this.selectedPosition = 1;
            BaseSlideshowActivity parent5 = this.parent;
            if (parent5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent5 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity5 = parent5;
            String string5 = getString(R.string.overlay_item_description);
            Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.item_\u2026overlay_item_description)");
            baseSlideshowActivity5.addCheckedAction(actions, 1L, string5, getString(R.string.overlay_item_description_summary), false);
            BaseSlideshowActivity parent6 = this.parent;
            if (parent6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent6 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity6 = parent6;
            String string6 = getString(R.string.item_setoverlay_creation_time);
            Intrinsics.checkNotNullExpressionValue(string6, "getString(R.string.item_setoverlay_creation_time)");
            baseSlideshowActivity6.addCheckedAction(actions, 2L, string6, getString(R.string.item_setoverlay_creation_time_summary), true);
            BaseSlideshowActivity parent7 = this.parent;
            if (parent7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent7 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity7 = parent7;
            String string7 = getString(R.string.item_setoverlay_filename);
            Intrinsics.checkNotNullExpressionValue(string7, "getString(R.string.item_setoverlay_filename)");
            baseSlideshowActivity7.addCheckedAction(actions, 3L, string7, getString(R.string.item_setoverlay_filename_summary), false);
        } else {
            this.selectedPosition = 2;
            BaseSlideshowActivity parent8 = this.parent;
            if (parent8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent8 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity8 = parent8;
            String string8 = getString(R.string.overlay_item_description);
            Intrinsics.checkNotNullExpressionValue(string8, "getString(R.string.item_\u2026overlay_item_description)");
            baseSlideshowActivity8.addCheckedAction(actions, 1L, string8, getString(R.string.overlay_item_description_summary), false);
            BaseSlideshowActivity parent9 = this.parent;
            if (parent9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent9 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity9 = parent9;
            String string9 = getString(R.string.item_setoverlay_creation_time);
            Intrinsics.checkNotNullExpressionValue(string9, "getString(R.string.item_setoverlay_creation_time)");
            baseSlideshowActivity9.addCheckedAction(actions, 2L, string9, getString(R.string.item_setoverlay_creation_time_summary), false);
            BaseSlideshowActivity parent10 = this.parent;
            if (parent10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent10 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity10 = parent10;
            String string10 = getString(R.string.item_setoverlay_filename);
            Intrinsics.checkNotNullExpressionValue(string10, "getString(R.string.item_setoverlay_filename)");
            // True only in this branch, matching a stored "FILENAME" or the fallback for an
            // unknown value.
            baseSlideshowActivity10.addCheckedAction(actions, 3L, string10, getString(R.string.item_setoverlay_filename_summary), true);
        }
    }

    /**
     * Builds the header from the title passed in the arguments, with no description or breadcrumb,
     * and with the host's guidance icon.
     */
    @Override public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        BaseSlideshowActivity parent = this.parent;
        if (parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            parent = null;
        }
        BaseSlideshowActivity baseSlideshowActivity = parent;
        BaseSlideshowActivity parent2 = this.parent;
        if (parent2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            parent2 = null;
        }
        Drawable drawable = ContextCompat.getDrawable(baseSlideshowActivity, parent2.getGuidanceIconId());
        String it = this.title;
        if (it == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
            it = null;
        }
        // The Guidance constructor takes title, description, breadcrumb and icon in that order.
        return new GuidanceStylist.Guidance(it, null, null, drawable);
    }

    @Override public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // The int cast of the id is matched against the ids from onCreateActions: 1 saves
        // "DESCRIPTION", 2 saves "CREATION_TIME" and 3 saves "FILENAME", each under the caller's
        // key. Any other id saves nothing.
        switch ((int)action.getId()) {
        case 1: {
            SettingsStore settings = SettingsStore.INSTANCE;
            BaseSlideshowActivity parent = this.parent;
            if (parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent = null;
            }
            BaseSlideshowActivity baseSlideshowActivity = parent;
            String str = this.keyName;
            if (str == null) {
                Intrinsics.throwUninitializedPropertyAccessException("keyName");
                str = null;
            }
            // The value goes to whatever key the caller supplied, so two instances built with
            // different keys keep separate choices.
            settings.putString(baseSlideshowActivity, str, "DESCRIPTION");
            break;
        }
        case 2: {
            SettingsStore settings2 = SettingsStore.INSTANCE;
            BaseSlideshowActivity parent2 = this.parent;
            if (parent2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent2 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity2 = parent2;
            String str2 = this.keyName;
            if (str2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("keyName");
                str2 = null;
            }
            settings2.putString(baseSlideshowActivity2, str2, "CREATION_TIME");
            break;
        }
        case 3: {
            SettingsStore settings3 = SettingsStore.INSTANCE;
            BaseSlideshowActivity parent3 = this.parent;
            if (parent3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                parent3 = null;
            }
            BaseSlideshowActivity baseSlideshowActivity3 = parent3;
            String str3 = this.keyName;
            if (str3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("keyName");
                str3 = null;
            }
            settings3.putString(baseSlideshowActivity3, str3, "FILENAME");
            break;
        }
        }
        // Runs after every click, including ids outside 1 to 3, closing the step and returning to
        // the previous back stack entry.
        getParentFragmentManager().popBackStack();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Guarded so the list keeps its default focus if no index was recorded. It is called after
        // super.onViewCreated so the actions already exist.
        if (this.selectedPosition >= 0) {
            setSelectedActionPosition(this.selectedPosition);
        }
    }


    // --------------------------------------
    // Companion class
    // --------------------------------------
    public static final class Companion {
        /**
         * The marker argument is unused; this only forwards to the private constructor to create
         * the static Companion field.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        /**
         * Rejects a null title or key through the Kotlin runtime checks, then stores both under
         * ARGS_TITLE and ARGS_KEY_NAME, the same names onAttach reads back. For example,
         * newInstance(t, k) yields a fragment whose onAttach sets title to t and keyName to k.
         */
        public final SetOverlayWidgetInfoPanelStepInfoXForEnableFragment newInstance(String title, String keyName) {
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(keyName, "keyName");
            SetOverlayWidgetInfoPanelStepInfoXForEnableFragment fragment = new SetOverlayWidgetInfoPanelStepInfoXForEnableFragment();
            Bundle bundle = new Bundle();
            bundle.putString("ARGS_TITLE", title);
            bundle.putString("ARGS_KEY_NAME", keyName);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
