/*
 * Builds the weather forecast widget's menu: two rows that open further steps and two choice rows
 * whose sub-rows are the sizes and the corners. Sub-row ids are offset per group.
 * onSubGuidedActionClicked tells the groups apart by those offsets before storing the pick through
 * the host's storeChoice, and only the corner pick asks for the position check.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.widget;

import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_lib.R;

import java.util.List;

import app.util.SettingsStore;
import slideshow.BaseSlideshowActivity;

/**
 * Menu step of the weather forecast widget once it is on: its background, its size
 * ("OVERLAY_WIDGET_WEATHER_FORECAST_SIZE") and corner ("OVERLAY_WIDGET_WEATHER_FORECAST_DISPLAY_POSITION")
 * as sub-lists, and the weather information. The corner must pass the position check.
 */
public final class SetOverlayWidgetWeatherForecastStepForEnableFragment extends GuidedStepSupportFragment {
    private static final String KEY_SIZE = "OVERLAY_WIDGET_WEATHER_FORECAST_SIZE";
    private static final String KEY_POSITION = "OVERLAY_WIDGET_WEATHER_FORECAST_DISPLAY_POSITION";
    private static final long ID_SIZE = 2;
    /**
     * The choice rows take ids 2 and 3, so the plain-row click handler ignores them; their picks
     * arrive as sub-actions.
     */
    private static final long ID_POSITION = 3;
    /**
     * A sub-action's id is its group's first id plus its index in the group's value array.
     */
    private static final long ID_SIZE_FIRST = 10;
    /**
     * Corners start at 20, so the size group must hold at most ten values, or its ids would be
     * read as corners: a size at index 10 would get id 20.
     */
    private static final long ID_POSITION_FIRST = 20;
    private BaseSlideshowActivity parent;
    private String[] sizes;
    private String[] sizeNames;
    private String[] positions;
    private String[] positionNames;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.parent = (BaseSlideshowActivity) context;
        // Each value array is read with its names array at the same index, so the two must match
        // in length and order.
        sizes = getResources().getStringArray(R.array.overlay_size_values);
        sizeNames = getResources().getStringArray(R.array.overlay_size_names);
        positions = getResources().getStringArray(R.array.overlay_position_values);
        positionNames = getResources().getStringArray(R.array.overlay_position_names);
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle bundle) {
        parent.addGuidedAction(actions, 1L, getString(R.string.overlay_weather_forecast_background), null, true);
        actions.add(parent.buildChoiceAction(ID_SIZE, getString(R.string.item_overlay_size_widget), ID_SIZE_FIRST, sizes, sizeNames,
                SettingsStore.getString(parent, KEY_SIZE, "MEDIUM")));
        actions.add(parent.buildChoiceAction(ID_POSITION, getString(R.string.item_overlay_position_widget), ID_POSITION_FIRST, positions, positionNames,
                SettingsStore.getString(parent, KEY_POSITION, "upper_right")));
        parent.addGuidedAction(actions, 4L, getString(R.string.item_weather_widget_infopanel), null, true);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle bundle) {
        String title = getString(R.string.title_widget_weather_forecast);
        return new GuidanceStylist.Guidance(title, null, null, ContextCompat.getDrawable(parent, parent.getGuidanceIconId()));
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        int id = (int) action.getId();
        if (id == 1) {
            parent.setGuidedFragment(new SetOverlayWidgetWeatherForecastStepForBackgroundFragment());
        } else if (id == 4) {
            parent.setGuidedFragment(new SetOverlayWidgetStepForWeatherFragment());
        }
    }

    @Override
    public boolean onSubGuidedActionClicked(GuidedAction action) {
        long id = action.getId();
        // Ids of 20 and up are corners, so 21 is positions[1]; anything lower is taken as a size,
        // so 11 is sizes[1].
        if (id >= ID_POSITION_FIRST) {
            int index = (int) (id - ID_POSITION_FIRST);
            parent.storeChoice(this, ID_POSITION, KEY_POSITION, positions[index], positionNames[index], true);
        } else {
            int index = (int) (id - ID_SIZE_FIRST);
            // Passes false: a size needs no position check, unlike the corner above.
            parent.storeChoice(this, ID_SIZE, KEY_SIZE, sizes[index], sizeNames[index], false);
        }
        // Returning true closes the sub-list after a pick.
        return true;
    }
}
