/*
 * Lets the user choose how the creation-time overlay prints a date, showing each of five choices
 * as a live preview of the current time. onCreateActions reads OVERLAY_CREATION_TIME_FORMAT,
 * builds the previews and checks the stored format. A click writes the matching format string back
 * and returns to the previous step. Action ids 1 to 5 map in order to the five format strings, and
 * the checked array and the focus index use the same order with the id minus 1.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.simpletext;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_lib.R;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.util.SettingsStore;
import slideshow.BaseSlideshowActivity;

public final class SetOverlayCreationTimeStepForDisplayFormatFragment extends GuidedStepSupportFragment {
    public static final Companion Companion = new Companion();
    private BaseSlideshowActivity parent;
    private int selectedPosition = -1;

    @Override
    public void onAttach(@NonNull android.content.Context context) {
        super.onAttach(context);

        parent = (BaseSlideshowActivity) context;
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        // When nothing is stored, the default is the first row: 24-hour time with hours and
        // minutes.
        String currentFormatString = SettingsStore.INSTANCE.getString(
                parent,
                "OVERLAY_CREATION_TIME_FORMAT",
                "yyyymmddhhmm"
        );

        // The first configured locale decides both the AM/PM name and the field order and
        // separators of the date part.
        Locale locale = getResources().getConfiguration().getLocales().get(0);
        // The calendar is read once, so all five previews show the same instant.
        Calendar plainDateTime = Calendar.getInstance(TimeZone.getDefault(), locale);
        int hour24 = plainDateTime.get(Calendar.HOUR_OF_DAY);
        // Calendar.HOUR runs 0 to 11, so its 0 is shown as 12: at 12:05 PM the 12H rows show
        // "12:05" followed by the PM name.
        int hour12 = plainDateTime.get(Calendar.HOUR) == 0 ? 12 : plainDateTime.get(Calendar.HOUR);
        String amPmName = plainDateTime.getDisplayName(Calendar.AM_PM, Calendar.LONG, locale);
        int minute = plainDateTime.get(Calendar.MINUTE);
        // Minutes and seconds are zero-padded to two digits, so 7 becomes "07" and 42 stays "42".
        // The hours are not padded, so a 24H preview at 9:07 shows "9:07".
        String minuteFormatted = minute / 10 == 0 ? ("0" + minute) : ("" + minute);
        int second = plainDateTime.get(Calendar.SECOND);
        String secondFormatted = second / 10 == 0 ? ("0" + second) : ("" + second);
        // getBestDateTimePattern turns the year-month-day skeleton into the locale's own pattern,
        // so the same date can print with a different field order in each locale.
        String ymdFormatted = DateFormat.format(DateFormat.getBestDateTimePattern(locale, "yyyy/M/d"), plainDateTime).toString();

        boolean[] checked;
        // Each case checks one row and focuses index id minus 1. A stored string not in this list
        // leaves every row unchecked and selectedPosition at -1, so this step sets no focus.
        switch (currentFormatString) {
            case "yyyymmddhhmm":
                checked = new boolean[]{true, false, false, false, false};
                selectedPosition = 0;
                break;
            case "yyyymmddhhmma":
                checked = new boolean[]{false, true, false, false, false};
                selectedPosition = 1;
                break;
            case "yyyymmddhhmmss":
                checked = new boolean[]{false, false, true, false, false};
                selectedPosition = 2;
                break;
            case "yyyymmddhhmmssa":
                checked = new boolean[]{false, false, false, true, false};
                selectedPosition = 3;
                break;
            case "yyyymmdd":
                checked = new boolean[]{false, false, false, false, true};
                selectedPosition = 4;
                break;
            default:
                checked = new boolean[]{false, false, false, false, false};
                break;
        }

        // Row 1 shows the date and 24-hour hours and minutes; at five past two in the afternoon
        // the time part reads "14:05".
        parent.addCheckedAction(
                actions,
                1,
                ymdFormatted + "  " + hour24 + ":" + minuteFormatted,
                "24H",
                checked[0]
        );
        parent.addCheckedAction(
                actions,
                2,
                ymdFormatted + "  " + hour12 + ":" + minuteFormatted + " " + amPmName,
                "12H",
                checked[1]
        );
        parent.addCheckedAction(
                actions,
                3,
                ymdFormatted + "  " + hour24 + ":" + minuteFormatted + ":" + secondFormatted,
                "24H",
                checked[2]
        );
        // Row 4 adds seconds to the 12-hour form, for example "2:05:09" followed by the PM name.
        parent.addCheckedAction(
                actions,
                4,
                ymdFormatted + "  " + hour12 + ":" + minuteFormatted + ":" + secondFormatted + " " + amPmName,
                "12H",
                checked[3]
        );
        // The date-only row carries no 24H or 12H label.
        parent.addCheckedAction(
                actions,
                5,
                ymdFormatted,
                null,
                checked[4]
        );
    }

    @NonNull
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = requireActivity().getString(R.string.title_overlay_creation_time_format);
        Drawable icon;
        icon = ContextCompat.getDrawable(parent, parent.getGuidanceIconId());
        return new GuidanceStylist.Guidance(title, null, null, icon);
    }

    @Override
    public void onGuidedActionClicked(@NonNull GuidedAction action) {
        // Ids outside 1 to 5 store nothing, but the back-stack pop below still runs.
        switch ((int)action.getId()) {
            case 1:
                SettingsStore.INSTANCE.putString(parent, "OVERLAY_CREATION_TIME_FORMAT", "yyyymmddhhmm");
                break;
            case 2:
                SettingsStore.INSTANCE.putString(parent, "OVERLAY_CREATION_TIME_FORMAT", "yyyymmddhhmma");
                break;
            case 3:
                SettingsStore.INSTANCE.putString(parent, "OVERLAY_CREATION_TIME_FORMAT", "yyyymmddhhmmss");
                break;
            case 4:
                SettingsStore.INSTANCE.putString(parent, "OVERLAY_CREATION_TIME_FORMAT", "yyyymmddhhmmssa");
                break;
            case 5:
                SettingsStore.INSTANCE.putString(parent, "OVERLAY_CREATION_TIME_FORMAT", "yyyymmdd");
                break;
        }

        // Every click closes this step, so picking the row that is already checked simply returns.
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The library calls onCreateActions before the view is built, so the index it recorded is
        // ready here. With -1, whatever focus the library gives by default is left in place.
        if (selectedPosition >= 0) {
            setSelectedActionPosition(selectedPosition);
        }
    }

    public static final class Companion {
        private Companion() {}
    }
}
