/*
 * Presents the overlay settings menu as a leanback guided step and sends each choice to its own
 * settings step. Widget and simple text options sit as sub-actions under two group actions, and
 * font settings is a third top-level action. Top-level clicks and sub-action clicks arrive through
 * separate callbacks, and each one switches on the numeric action id and asks the host activity to
 * show the next step. The host activity, captured in onAttach, supplies the builder context, the
 * guidance icon and the navigation.
 */
package com.prirator.slideshow_lib.tv.settings.contents;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_lib.R;

import com.prirator.slideshow_lib.tv.settings.overlay.SetFontSourceStepFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.simpletext.SetOverlayClockStepFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.simpletext.SetOverlayCreationTimeStepFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.simpletext.SetOverlayDescriptionStepFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.simpletext.SetOverlayFilenameStepFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetInfoPanelStepFragment;
import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetWeatherForecastStepFragment;

import slideshow.BaseSlideshowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Because this extends GuidedStepSupportFragment, the library calls onCreateActions and
 * onCreateGuidance to fill the screen, and calls the click callbacks when the user picks an item.
 */
public final class SetOverlayStepFragment extends GuidedStepSupportFragment {

    public static final Companion Companion = new Companion();

    /**
     * Host activity set in onAttach; every other callback reads it, so none of them may run before
     * attachment.
     */
    private BaseSlideshowActivity parent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the hosting activity is not a
        // BaseSlideshowActivity.
        this.parent = (BaseSlideshowActivity) context;
    }

    // Action ids: 0 = widget group (1, 2), 3 = simple text group (4-7), 8 = font
    @Override
    public void onCreateActions(List<GuidedAction> list, Bundle bundle) {
        // Actions are added in display order: widget group, simple text group, then font. The ids
        // set here must match the cases in both click handlers.
        ArrayList widgetSubActions = new ArrayList();
        GuidedAction infoPanelAction = new GuidedAction.Builder(parent).id(1L).title(getString(R.string.item_overlay_info_panel)).description(getString(R.string.item_overlay_info_panel_description)).hasNext(true).build();
        widgetSubActions.add(infoPanelAction);
        GuidedAction weatherForecastAction = new GuidedAction.Builder(parent).id(2L).title(getString(R.string.item_overlay_weather_forecast)).description(getString(R.string.item_overlay_weather_forecast_description)).hasNext(true).build();
        widgetSubActions.add(weatherForecastAction);
        // Because the group is given sub-actions, the library expands them when it is chosen, so
        // it has no hasNext arrow and no description.
        GuidedAction widgetAction = new GuidedAction.Builder(parent).id(0L).title(getString(R.string.item_overlay_widget)).subActions(widgetSubActions).build();
        list.add(widgetAction);
        ArrayList simpleTextSubActions = new ArrayList();
        GuidedAction clockAction = new GuidedAction.Builder(parent).id(4L).title(getString(R.string.item_overlay_clock)).description(getString(R.string.item_overlay_clock_description)).hasNext(true).build();
        simpleTextSubActions.add(clockAction);
        GuidedAction descriptionAction = new GuidedAction.Builder(parent).id(5L).title(getString(R.string.item_overlay_description)).description(getString(R.string.item_overlay_description_description)).hasNext(true).build();
        simpleTextSubActions.add(descriptionAction);
        GuidedAction creationTimeAction = new GuidedAction.Builder(parent).id(6L).title(getString(R.string.item_overlay_creation_time)).description(getString(R.string.item_overlay_creation_time_description)).hasNext(true).build();
        simpleTextSubActions.add(creationTimeAction);
        GuidedAction filenameAction = new GuidedAction.Builder(parent).id(7L).title(getString(R.string.item_overlay_filename)).description(getString(R.string.item_overlay_filename_description)).hasNext(true).build();
        simpleTextSubActions.add(filenameAction);
        GuidedAction simpleTextAction = new GuidedAction.Builder(parent).id(3L).title(getString(R.string.item_overlay_simple_text)).subActions(simpleTextSubActions).build();
        list.add(simpleTextAction);
        // The font entry is a plain top-level action, so its click reaches onGuidedActionClicked
        // and not the sub-action handler.
        GuidedAction fontAction = new GuidedAction.Builder(parent).id(8L).title(getString(R.string.item_overlay_font)).description(R.string.item_overlay_font_description).hasNext(true).build();
        list.add(fontAction);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle bundle) {
        String string = requireActivity().getString(R.string.title_setoverlay);
        // The icon resource id comes from the host activity; only the title and the icon are set,
        // and the description and breadcrumb stay null.
        Drawable drawable = ContextCompat.getDrawable(parent, parent.getGuidanceIconId());
        return new GuidanceStylist.Guidance(string, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // Ids other than 8 are ignored here.
        if ((int) action.getId() == 8) {
            parent.setGuidedFragment(new SetFontSourceStepFragment());
        }
    }

    @Override
    public boolean onSubGuidedActionClicked(GuidedAction action) {
        // Each sub-action id maps to one step fragment pushed through the host; for example,
        // choosing the clock entry (id 4) shows SetOverlayClockStepFragment.
        switch ((int) action.getId()) {
            case 1:
                parent.setGuidedFragment(new SetOverlayWidgetInfoPanelStepFragment());
                break;
            case 2:
                parent.setGuidedFragment(new SetOverlayWidgetWeatherForecastStepFragment());
                break;
            // Group and font ids are not sub-actions, so they fall through with no navigation, as
            // does any unknown id.
            case 3:
            case 8:
            default:
                break;
            case 4:
                parent.setGuidedFragment(new SetOverlayClockStepFragment());
                break;
            case 5:
                parent.setGuidedFragment(new SetOverlayDescriptionStepFragment());
                break;
            case 6:
                parent.setGuidedFragment(new SetOverlayCreationTimeStepFragment());
                break;
            case 7:
                parent.setGuidedFragment(new SetOverlayFilenameStepFragment());
                break;
        }
        // Returning true tells the library to collapse the expanded sub-action list after any
        // sub-action click, including clicks that matched no case.
        return true;
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
