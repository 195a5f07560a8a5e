/*
 * Lets the user switch the weather forecast overlay widget on or off, storing the choice as a
 * boolean in SettingsStore under "OVERLAY_WIDGET_WEATHER_FORECAST_IS_ENABLED". The host activity,
 * cast in onAttach, supplies the settings context, the action builders and the navigation.
 * onCreateActions reads the stored flag and builds three actions: enable (id 1), disable (id 2)
 * and a sample preview (id 0). It also records which action to focus, and onViewCreated applies
 * that focus once the list exists. Enabling succeeds only when the host reports one of two
 * purchase flags. Otherwise a purchase dialog or an error message is shown instead.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import app.util.SettingsStore;

import com.prirator.slideshow_lib.R;

import com.prirator.slideshow_lib.ui.dialog.ImageViewDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.PurchaseWeatherDialogFragment;

import java.util.List;

import slideshow.BaseSlideshowActivity;

public final class SetOverlayWidgetWeatherForecastStepFragment extends GuidedStepSupportFragment implements PurchaseWeatherDialogFragment.PurchaseWeatherListener {
    /**
     * Set in onAttach. Attaching to an activity that is not a BaseSlideshowActivity throws
     * ClassCastException there.
     */
    private BaseSlideshowActivity parent;
    // Action selected when the view is created: 0 = enable, 1 = disable
    private int selectedActionPosition;
    public static final Companion Companion = new Companion();

    public SetOverlayWidgetWeatherForecastStepFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.parent = (BaseSlideshowActivity) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle bundle) {
        int position;
        // The default is false, so with nothing stored the disable action is the checked one and
        // focus starts at position 1.
        if (SettingsStore.INSTANCE.getBoolean(this.parent, "OVERLAY_WIDGET_WEATHER_FORECAST_IS_ENABLED", false)) {
            String enableTitle = getString(R.string.item_overlay_set_enable);
            // The fifth argument is true only for the action that matches the stored value. Ids 1
            // and 2 are what onGuidedActionClicked switches on.
            this.parent.addCheckedActionWithCheckmark(actions, 1L, enableTitle, null, true, true);
            String disableTitle = getString(R.string.item_overlay_set_disable);
            this.parent.addCheckedActionWithCheckmark(actions, 2L, disableTitle, null, false, false);
            position = 0;
        } else {
            String enableTitle = getString(R.string.item_overlay_set_enable);
            this.parent.addCheckedActionWithCheckmark(actions, 1L, enableTitle, null, false, true);
            String disableTitle = getString(R.string.item_overlay_set_disable);
            this.parent.addCheckedActionWithCheckmark(actions, 2L, disableTitle, null, true, false);
            position = 1;
        }
        // The focus can only be moved once the action list view exists, so the position is kept
        // here and applied in onViewCreated.
        this.selectedActionPosition = position;
        String sampleTitle = getString(R.string.item_sample_widget_infopanel);
        // The sample action is added last, at position 2, so it is never the initial focus.
        this.parent.addGuidedAction(actions, 0L, sampleTitle, null, false);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle bundle) {
        String title = getString(R.string.title_widget_weather_forecast);
        return new GuidanceStylist.Guidance(title, null, null, ContextCompat.getDrawable(this.parent, this.parent.getGuidanceIconId()));
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        FragmentManager parentFragmentManager = getParentFragmentManager();
        // The action ids are only 0, 1 and 2, so narrowing the long id to int loses nothing.
        int actionId = (int) action.getId();
        if (actionId != 0) {
            if (actionId == 1) {
                // Owning either the weather item or the subscription turns the widget on at once
                // and moves forward to the enable step. The two branches do the same thing.
                if (this.parent.isFlagEnabled("PURCHASE_TYPE_WEATHER")) {
                    SettingsStore settingsStore = SettingsStore.INSTANCE;
                    settingsStore.putBoolean(this.parent, "OVERLAY_WIDGET_WEATHER_FORECAST_IS_ENABLED", true);
                    this.parent.setGuidedFragment(new SetOverlayWidgetWeatherForecastStepForEnableFragment());
                } else {
                    if (this.parent.isFlagEnabled("PURCHASE_TYPE_SUBSCRIPTION")) {
                        SettingsStore settingsStore = SettingsStore.INSTANCE;
                        settingsStore.putBoolean(this.parent, "OVERLAY_WIDGET_WEATHER_FORECAST_IS_ENABLED", true);
                        this.parent.setGuidedFragment(new SetOverlayWidgetWeatherForecastStepForEnableFragment());
                    } else {
                        // With neither purchase owned, a purchase dialog is offered with both
                        // prices only if the host reports the weather purchase as available.
                        // Otherwise an error dialog is shown.
                        if (this.parent.isRemoteEnabled("PURCHASE_TYPE_WEATHER")) {
                            PurchaseWeatherDialogFragment purchaseWeatherDialogFragment = new PurchaseWeatherDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("KEY_PRICE_ITEM", this.parent.getLocalizedString("PURCHASE_TYPE_WEATHER"));
                            bundle.putString("KEY_PRICE_SUBSCRIPTION", this.parent.getLocalizedString("PURCHASE_TYPE_SUBSCRIPTION"));
                            purchaseWeatherDialogFragment.setArguments(bundle);
                            // The dialog is not cancelable, so it closes only through its own
                            // buttons.
                            purchaseWeatherDialogFragment.setCancelable(false);
                            // Showing through the child manager makes this fragment the dialog's
                            // parent fragment.
                            FragmentManager childFragmentManager = getChildFragmentManager();
                            purchaseWeatherDialogFragment.show(childFragmentManager, "TAG");
                        } else {
                            String message = getString(R.string.error_no_skus);
                            this.parent.showMessageDialog(null, message, "TAG");
                        }
                    }
                }
            } else if (actionId == 2) {
                SettingsStore settingsStore = SettingsStore.INSTANCE;
                settingsStore.putBoolean(this.parent, "OVERLAY_WIDGET_WEATHER_FORECAST_IS_ENABLED", false);
                // Disabling stores false and pops the back stack, returning to the previous
                // screen. Enabling instead moves forward to a new step.
                parentFragmentManager.popBackStack();
            }
        } else {
            String title = getString(R.string.item_sample_widget_infopanel);
            ImageViewDialogFragment imageViewDialogFragment = new ImageViewDialogFragment();
            Bundle args = new Bundle();
            args.putString("KEY_TITLE", title);
            // The preview image is passed as a drawable resource id and read back through
            // KEY_RESOURCE.
            args.putInt("KEY_RESOURCE", R.drawable.sample_widget_weather_forecast);
            imageViewDialogFragment.setArguments(args);
            imageViewDialogFragment.setCancelable(false);
            FragmentManager childFragmentManager = getChildFragmentManager();
            // ImageViewDialogFragment ignores a show with a tag that is already showing, so
            // repeated clicks open only one preview.
            imageViewDialogFragment.show(childFragmentManager, "TAG");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setSelectedActionPosition(this.selectedActionPosition);
    }

    /**
     * Has the same effect as clicking enable with a purchase owned: it stores true and replaces
     * this step with the enable step.
     */
    public final void purchaseFinished() {
        SettingsStore settingsStore = SettingsStore.INSTANCE;
        settingsStore.putBoolean(this.parent, "OVERLAY_WIDGET_WEATHER_FORECAST_IS_ENABLED", true);
        this.parent.setGuidedFragment(new SetOverlayWidgetWeatherForecastStepForEnableFragment());
    }

    @Override
    public void purchaseWeatherButtonClick(String tag, boolean confirmed, String selectedOption) {
        // Only a confirmed click acts. The option chosen in the dialog decides which purchase type
        // is passed to the host, and any other option value does nothing.
        if (confirmed) {
            if ("RADIOBUTTON_ITEM".equals(selectedOption)) {
                this.parent.setBackgroundTitle("PURCHASE_TYPE_WEATHER");
            } else if ("RADIOBUTTON_SUBSCRIPTION".equals(selectedOption)) {
                this.parent.setBackgroundTitle("PURCHASE_TYPE_SUBSCRIPTION");
            }
        }
    }

    /**
     * Has no members. Its only instance is the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
