/*
 * Shows a two-row Enable/Disable guided step for one boolean setting. The setting's key and the
 * heading text arrive in the fragment arguments. onAttach captures the host activity and reads
 * those arguments, so every later callback depends on attach having run first. onCreateActions
 * reads the stored flag, builds the two checked actions and records which row to focus, and
 * onViewCreated then applies that focus. Choosing Disable stores false and returns to the previous
 * step; choosing Enable stores true and opens a follow-up step that picks what this info slot
 * shows.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.widget;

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

import kotlin.jvm.internal.Intrinsics;

import app.util.SettingsStore;

import slideshow.BaseSlideshowActivity;

public final class SetOverlayWidgetInfoPanelStepInfoXFragment extends GuidedStepSupportFragment {

    /**
     * Holds the create factory; the static newInstance below only forwards to it.
     */
    public static final Companion Companion = new Companion(null);
    private BaseSlideshowActivity parent;
    private String title;
    private String keyName;
    /**
     * Row to focus when the view appears: 0 for Enable, 1 for Disable. It stays -1 until
     * onCreateActions picks one, and onViewCreated ignores negative values.
     */
    private int selectedPosition = -1;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Packs both strings into the argument bundle under ARGS_TITLE and ARGS_KEY_NAME, the same
         * keys onAttach reads back. A null title or key fails the Kotlin null checks with an
         * exception before any fragment is built.
         */
        public final SetOverlayWidgetInfoPanelStepInfoXFragment create(String title, String keyName) {
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(keyName, "keyName");
            SetOverlayWidgetInfoPanelStepInfoXFragment fragment = new SetOverlayWidgetInfoPanelStepInfoXFragment();
            Bundle args = new Bundle();
            args.putString("ARGS_TITLE", title);
            args.putString("ARGS_KEY_NAME", keyName);
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Static entry point for Java callers, equivalent to Companion.create.
     */
    public static final SetOverlayWidgetInfoPanelStepInfoXFragment newInstance(String title, String keyName) {
        return Companion.create(title, keyName);
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to an activity that is
        // not a BaseSlideshowActivity. Every later callback reads settings and builds actions
        // through this field.
        this.parent = (BaseSlideshowActivity) context;
        // requireArguments throws IllegalStateException when no argument bundle was set, so the
        // fragment has to be built through create or newInstance.
        Bundle requireArguments = requireArguments();
        Intrinsics.checkNotNullExpressionValue(requireArguments, "requireArguments()");
        // String.valueOf turns a missing argument into the text "null" instead of a null field, so
        // an absent key name becomes a settings key literally named "null".
        this.title = String.valueOf(requireArguments.getString("ARGS_TITLE"));
        this.keyName = String.valueOf(requireArguments.getString("ARGS_KEY_NAME"));
    }

    @Override // androidx.leanback.app.GuidedStepSupportFragment
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        // Each read of parent, keyName or title throws UninitializedPropertyAccessException if
        // onAttach has not set it yet, so the null assignment after the throw is never reached.
        BaseSlideshowActivity baseSlideshowActivity = this.parent;
        if (baseSlideshowActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity = null;
        }
        String str = this.keyName;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("keyName");
            str = null;
        }
        // The flag defaults to false when the key has never been stored, so a fresh setting takes
        // the second branch with Disable checked and focused.
        if (SettingsStore.INSTANCE.getBoolean(baseSlideshowActivity, str, false)) {
            // Enable is the first row, so a stored true focuses row 0.
            this.selectedPosition = 0;
            BaseSlideshowActivity baseSlideshowActivity2 = this.parent;
            if (baseSlideshowActivity2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                baseSlideshowActivity2 = null;
            }
            Context baseSlideshowActivity3 = this.parent;
            if (baseSlideshowActivity3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                baseSlideshowActivity3 = null;
            }
            String item_overlay_set_enable = baseSlideshowActivity3.getString(R.string.item_overlay_set_enable);
            Intrinsics.checkNotNullExpressionValue(item_overlay_set_enable, "parent.getString(R.string.item_overlay_set_enable)");
            // Ids 1 and 2 are the values onGuidedActionClicked switches on. Only the row matching
            // the stored flag is created checked. In both branches the final flag is true for
            // Enable and false for Disable.
            baseSlideshowActivity2.addCheckedActionWithCheckmark(actions, 1L, item_overlay_set_enable, (String) null, true, true);
            BaseSlideshowActivity baseSlideshowActivity4 = this.parent;
            if (baseSlideshowActivity4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                baseSlideshowActivity4 = null;
            }
            Context baseSlideshowActivity5 = this.parent;
            if (baseSlideshowActivity5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                baseSlideshowActivity5 = null;
            }
            String item_overlay_set_disable = baseSlideshowActivity5.getString(R.string.item_overlay_set_disable);
            Intrinsics.checkNotNullExpressionValue(item_overlay_set_disable, "parent.getString(R.strin…item_overlay_set_disable)");
            baseSlideshowActivity4.addCheckedActionWithCheckmark(actions, 2L, item_overlay_set_disable, (String) null, false, false);
            return;
        }
        // Stored false: Disable, row 1, is checked and focused instead.
        this.selectedPosition = 1;
        BaseSlideshowActivity baseSlideshowActivity6 = this.parent;
        if (baseSlideshowActivity6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity6 = null;
        }
        Context baseSlideshowActivity7 = this.parent;
        if (baseSlideshowActivity7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity7 = null;
        }
        String item_overlay_set_enable2 = baseSlideshowActivity7.getString(R.string.item_overlay_set_enable);
        Intrinsics.checkNotNullExpressionValue(item_overlay_set_enable2, "parent.getString(R.string.item_overlay_set_enable)");
        baseSlideshowActivity6.addCheckedActionWithCheckmark(actions, 1L, item_overlay_set_enable2, (String) null, false, true);
        BaseSlideshowActivity baseSlideshowActivity8 = this.parent;
        if (baseSlideshowActivity8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity8 = null;
        }
        Context baseSlideshowActivity9 = this.parent;
        if (baseSlideshowActivity9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity9 = null;
        }
        String item_overlay_set_disable2 = baseSlideshowActivity9.getString(R.string.item_overlay_set_disable);
        Intrinsics.checkNotNullExpressionValue(item_overlay_set_disable2, "parent.getString(R.strin…item_overlay_set_disable)");
        baseSlideshowActivity8.addCheckedActionWithCheckmark(actions, 2L, item_overlay_set_disable2, (String) null, true, false);
    }

    @Override // androidx.leanback.app.GuidedStepSupportFragment
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // The guidance has the title taken from the arguments, no description or breadcrumb, and
        // the icon drawable the activity names.
        BaseSlideshowActivity baseSlideshowActivity = this.parent;
        if (baseSlideshowActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity = null;
        }
        BaseSlideshowActivity baseSlideshowActivity2 = this.parent;
        if (baseSlideshowActivity2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity2 = null;
        }
        // The icon is looked up by passing the value from getGuidanceIconId() as the drawable resource
        // ID.
        Drawable drawable = ContextCompat.getDrawable(baseSlideshowActivity, baseSlideshowActivity2.getGuidanceIconId());
        String str = this.title;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
            str = null;
        }
        return new GuidanceStylist.Guidance(str, (String) null, (String) null, drawable);
    }

    @Override // androidx.leanback.app.GuidedStepSupportFragment
    public void onGuidedActionClicked(GuidedAction guidedAction) {
        // Only the ids 1 (Enable) and 2 (Disable) from onCreateActions do anything; any other id
        // returns without writing or navigating.
        Intrinsics.checkNotNullParameter(guidedAction, "action");
        int id = (int) guidedAction.getId();
        if (id != 1) {
            if (id != 2) {
                return;
            }
            BaseSlideshowActivity baseSlideshowActivity = this.parent;
            if (baseSlideshowActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                baseSlideshowActivity = null;
            }
            String str = this.keyName;
            if (str == null) {
                Intrinsics.throwUninitializedPropertyAccessException("keyName");
                str = null;
            }
            // Disable stores false and pops this step, which goes straight back to the previous
            // screen.
            SettingsStore.INSTANCE.putBoolean(baseSlideshowActivity, str, false);
            getParentFragmentManager().popBackStack();
            return;
        }
        BaseSlideshowActivity baseSlideshowActivity2 = this.parent;
        if (baseSlideshowActivity2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity2 = null;
        }
        String str2 = this.keyName;
        if (str2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("keyName");
            str2 = null;
        }
        // Enable stores true but does not pop; the follow-up step is opened below instead.
        SettingsStore.INSTANCE.putBoolean(baseSlideshowActivity2, str2, true);
        String str3 = this.keyName;
        if (str3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("keyName");
            str3 = null;
        }
        // The key picks the heading for the next step. For example, keyName
        // OVERLAY_WIDGET_INFO_PANEL_INFO_2_IS_ENABLED gives the info_2 title, and any key other
        // than the INFO_1 and INFO_2 keys falls through to the info_3 title.
        String string = Intrinsics.areEqual(str3, "OVERLAY_WIDGET_INFO_PANEL_INFO_1_IS_ENABLED") ? getString(R.string.overlay_widget_info_panel_info_1_title) : Intrinsics.areEqual(str3, "OVERLAY_WIDGET_INFO_PANEL_INFO_2_IS_ENABLED") ? getString(R.string.overlay_widget_info_panel_info_2_title) : getString(R.string.overlay_widget_info_panel_info_3_title);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.title…lection_widget_infopanel)");
        // The same three-way choice gives the next step the setting key where this slot's item is
        // stored. INFO_2_IS_ENABLED maps to OVERLAY_WIDGET_INFO_PANEL_INFO_2_ITEM, and any
        // unlisted key maps to the INFO_3 item key.
        String str4 = Intrinsics.areEqual(str3, "OVERLAY_WIDGET_INFO_PANEL_INFO_1_IS_ENABLED") ? "OVERLAY_WIDGET_INFO_PANEL_INFO_1_ITEM" : Intrinsics.areEqual(str3, "OVERLAY_WIDGET_INFO_PANEL_INFO_2_IS_ENABLED") ? "OVERLAY_WIDGET_INFO_PANEL_INFO_2_ITEM" : "OVERLAY_WIDGET_INFO_PANEL_INFO_3_ITEM";
        BaseSlideshowActivity baseSlideshowActivity3 = this.parent;
        if (baseSlideshowActivity3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            baseSlideshowActivity3 = null;
        }
        // Passes the new step to the activity, which decides how it replaces or stacks on this
        // one.
        baseSlideshowActivity3.setGuidedFragment(SetOverlayWidgetInfoPanelStepInfoXForEnableFragment.Companion.newInstance(string, str4));
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // A guided step builds its actions while it is created, before its view exists, so
        // selectedPosition is already 0 or 1 here. The check skips focusing only if no row was
        // chosen.
        int i = this.selectedPosition;
        if (i >= 0) {
            setSelectedActionPosition(i);
        }
    }
}
