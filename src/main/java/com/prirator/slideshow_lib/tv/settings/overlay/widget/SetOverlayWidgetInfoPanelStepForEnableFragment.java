/*
 * Builds the info panel's menu: rows that open further steps, one choice row whose sub-rows are
 * the corners, a sample image dialog and the weather entry. Clicks are dispatched by fixed action
 * id. The corner sub-rows carry ids offset by ID_POSITION_FIRST and are stored through the host's
 * storeChoice. The weather entry either opens directly or starts a purchase dialog whose answer
 * goes to the host, which later calls purchaseFinished to open the weather step.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.widget;

import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.ui.dialog.ImageViewDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.PurchaseWeatherDialogFragment;

import java.util.List;

import app.util.SettingsStore;
import slideshow.BaseSlideshowActivity;

/**
 * Menu step of the info panel once it is on: its three info slots, its size, its corner
 * ("OVERLAY_WIDGET_INFO_PANEL_DISPLAY_POSITION", a sub-list checked by the position check), a
 * sample image, and the weather information, which opens only after weather or the subscription
 * has been bought.
 */
public final class SetOverlayWidgetInfoPanelStepForEnableFragment extends GuidedStepSupportFragment implements PurchaseWeatherDialogFragment.PurchaseWeatherListener {
    private static final String KEY_POSITION = "OVERLAY_WIDGET_INFO_PANEL_DISPLAY_POSITION";
    /**
     * Id of the corner choice row, between plain rows 4 and 6. The click handler has no branch for
     * it, since its picks arrive as sub-actions.
     */
    private static final long ID_POSITION = 5;
    /**
     * A corner's sub-action id is this plus its index in R.array.overlay_position_values.
     */
    private static final long ID_POSITION_FIRST = 10;
    private BaseSlideshowActivity parent;
    private String[] positions;
    private String[] positionNames;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.parent = (BaseSlideshowActivity) context;
        // Values and names are read as parallel arrays, where index i of one names index i of the
        // other, so both resources must have the same length and order.
        positions = getResources().getStringArray(R.array.overlay_position_values);
        positionNames = getResources().getStringArray(R.array.overlay_position_names);
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle bundle) {
        parent.addGuidedAction(actions, 1L, getString(R.string.overlay_widget_info_panel_info_1_title), null, true);
        parent.addGuidedAction(actions, 2L, getString(R.string.overlay_widget_info_panel_info_2_title), null, true);
        parent.addGuidedAction(actions, 3L, getString(R.string.overlay_widget_info_panel_info_3_title), null, true);
        parent.addGuidedAction(actions, 4L, getString(R.string.overlay_size_widget_infopanel), null, true);
        actions.add(parent.buildChoiceAction(ID_POSITION, getString(R.string.item_overlay_position_widget), ID_POSITION_FIRST, positions, positionNames,
                SettingsStore.getString(parent, KEY_POSITION, "lower_left")));
        parent.addGuidedAction(actions, 6L, getString(R.string.item_sample_widget_infopanel), null, false);
        parent.addGuidedAction(actions, 7L, getString(R.string.item_weather_widget_infopanel), null, true);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle bundle) {
        String title = getString(R.string.overlay_widget_infopanel);
        return new GuidanceStylist.Guidance(title, null, null, ContextCompat.getDrawable(parent, parent.getGuidanceIconId()));
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        int id = (int) action.getId();
        // Each of the three info rows opens the same step with its own title and key. For example,
        // id 2 edits "OVERLAY_WIDGET_INFO_PANEL_INFO_2_IS_ENABLED".
        if (id >= 1 && id <= 3) {
            String title = getString(id == 1 ? R.string.overlay_widget_info_panel_info_1_title : id == 2 ? R.string.overlay_widget_info_panel_info_2_title : R.string.overlay_widget_info_panel_info_3_title);
            parent.setGuidedFragment(SetOverlayWidgetInfoPanelStepInfoXFragment.newInstance(title, "OVERLAY_WIDGET_INFO_PANEL_INFO_" + id + "_IS_ENABLED"));
        } else if (id == 4) {
            parent.setGuidedFragment(new SetOverlayWidgetInfoPanelStepForSizeFragment());
        } else if (id == 6) {
            ImageViewDialogFragment imageViewDialogFragment = new ImageViewDialogFragment();
            Bundle args = new Bundle();
            args.putString("KEY_TITLE", getString(R.string.item_sample_widget_infopanel));
            args.putInt("KEY_RESOURCE", R.drawable.sample_widget_infopanel);
            imageViewDialogFragment.setArguments(args);
            // With cancelable off, back and taps outside don't dismiss the sample dialog.
            imageViewDialogFragment.setCancelable(false);
            imageViewDialogFragment.show(getChildFragmentManager(), "TAG");
        } else if (id == 7) {
            // Either purchase unlocks the weather information; without one a purchase is offered
            // when the weather item can be bought, and an error shown when it can't.
            if (parent.isFlagEnabled("PURCHASE_TYPE_WEATHER") || parent.isFlagEnabled("PURCHASE_TYPE_SUBSCRIPTION")) {
                parent.setGuidedFragment(new SetOverlayWidgetStepForWeatherFragment());
            } else if (parent.isRemoteEnabled("PURCHASE_TYPE_WEATHER")) {
                PurchaseWeatherDialogFragment purchaseWeatherDialogFragment = new PurchaseWeatherDialogFragment();
                Bundle args = new Bundle();
                // Both prices go to the dialog, which lets the user choose between the weather
                // item and the subscription.
                args.putString("KEY_PRICE_ITEM", parent.getLocalizedString("PURCHASE_TYPE_WEATHER"));
                args.putString("KEY_PRICE_SUBSCRIPTION", parent.getLocalizedString("PURCHASE_TYPE_SUBSCRIPTION"));
                purchaseWeatherDialogFragment.setArguments(args);
                purchaseWeatherDialogFragment.setCancelable(false);
                purchaseWeatherDialogFragment.show(getChildFragmentManager(), "TAG");
            } else {
                parent.showMessageDialog(null, getString(R.string.error_no_skus), "TAG");
            }
        }
    }

    @Override
    public boolean onSubGuidedActionClicked(GuidedAction action) {
        // Maps the sub-row back to its array index; for example, id 12 is positions[2].
        int index = (int) (action.getId() - ID_POSITION_FIRST);
        parent.storeChoice(this, ID_POSITION, KEY_POSITION, positions[index], positionNames[index], true);
        // Returning true closes the sub-list after a pick.
        return true;
    }

    /**
     * Called by the host once the weather purchase started here is done: the weather information
     * step opens.
     */
    public final void purchaseFinished() {
        // Opens the weather step directly; the purchase flags are not read again here.
        parent.setGuidedFragment(new SetOverlayWidgetStepForWeatherFragment());
    }

    @Override
    public void purchaseWeatherButtonClick(String tag, boolean confirmed, String selectedOption) {
        // A declined dialog, or an option other than the two radio buttons, does nothing;
        // otherwise the chosen item is handed to the host.
        if (confirmed) {
            if ("RADIOBUTTON_ITEM".equals(selectedOption)) {
                parent.setBackgroundTitle("PURCHASE_TYPE_WEATHER");
            } else if ("RADIOBUTTON_SUBSCRIPTION".equals(selectedOption)) {
                parent.setBackgroundTitle("PURCHASE_TYPE_SUBSCRIPTION");
            }
        }
    }
}
