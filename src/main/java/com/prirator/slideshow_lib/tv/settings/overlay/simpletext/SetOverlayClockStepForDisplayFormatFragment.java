/*
 * Builds one checked row per clock format, titled with the current time as that format's pattern
 * renders it, and stores the clicked format key before closing the step. The set of keys depends
 * on the device's 24-hour setting and is kept in formats, so that a click can map its action id
 * back to a key.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.simpletext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_lib.R;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.util.SettingsStore;
import slideshow.BaseSlideshowActivity;

/**
 * Guided step that chooses the clock overlay's format, stored under "OVERLAY_CLOCK_FORMAT". With
 * the device on 24-hour time all eight formats are offered, otherwise only the four with AM/PM.
 * Each row previews the current time as the clock draws it; its action id is its index.
 */
public final class SetOverlayClockStepForDisplayFormatFragment extends GuidedStepSupportFragment {
    private static final String[] formats24 = {"hhmm", "hhmma", "hhmmss", "hhmmssa", "yyyymmddhhmm", "yyyymmddhhmma", "yyyymmddhhmmss", "yyyymmddhhmmssa"};
    /**
     * Only the AM/PM keys, so on a 12-hour device a stored 24-hour key such as the default "hhmm"
     * matches no row and none is checked.
     */
    private static final String[] formats12 = {"hhmma", "hhmmssa", "yyyymmddhhmma", "yyyymmddhhmmssa"};
    private BaseSlideshowActivity host;
    private String[] formats;
    private int selectedPosition = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (BaseSlideshowActivity) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle bundle) {
        String current = SettingsStore.getString(host, "OVERLAY_CLOCK_FORMAT", "hhmm");
        // Read each time the actions are built, so a change to the device setting shows on the
        // next visit.
        formats = DateFormat.is24HourFormat(host) ? formats24 : formats12;
        // The locale's own order for year, month and day, followed by two spaces quoted as literal
        // text.
        String ymd = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy/M/d") + "'  '";
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < formats.length; i++) {
            // For example, "yyyymmddhhmmssa" gives the date part plus "h:mm:ss a", and "hhmm"
            // gives "H:mm".
            String format = formats[i];
            // The same patterns that the clock overlay sets for each format.
            String pattern = (format.startsWith("yyyymmdd") ? ymd : "") + (format.endsWith("a") ? "h" : "H") + ":mm" + (format.contains("ss") ? ":ss" : "") + (format.endsWith("a") ? " a" : "");
            if (format.equals(current)) {
                selectedPosition = i;
            }
            host.addCheckedAction(actions, i, DateFormat.format(pattern, now).toString(), null, format.equals(current));
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle bundle) {
        String title = getString(R.string.item_overlay_clock_format);
        Drawable drawable = ContextCompat.getDrawable(host, host.getGuidanceIconId());
        return new GuidanceStylist.Guidance(title, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // formats is set in onCreateActions, which runs before any click, so the id indexes the
        // same array the rows came from.
        SettingsStore.putString(host, "OVERLAY_CLOCK_FORMAT", formats[(int) action.getId()]);
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (selectedPosition >= 0) {
            setSelectedActionPosition(selectedPosition);
        }
    }
}
