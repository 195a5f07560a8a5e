/*
 * Builds a white TextClock overlay and the RelativeLayout parameters that place it in a corner,
 * both driven by values read through SettingsStore. createClock chooses the display pattern from a
 * format key and the device's 24-hour setting, then applies size, colour, shadow and padding.
 * createLayoutParams turns a position key into alignment rules. The two calls are independent of
 * each other.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextClock;

import java.util.Locale;

public final class ClockOverlayFactory {
    public static final ClockOverlayFactory INSTANCE = new ClockOverlayFactory();

    private ClockOverlayFactory() {
    }

    public final TextClock createClock(Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        TextClock textClock = new TextClock(mContext);
        // The date part follows the default locale's ordering of year, month and day. Each
        // combined pattern joins it to the time with a quoted two-space literal, so the key
        // yyyymmddhhmm shows the locale date, two spaces, then H:mm.
        String bestDateTimePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy/M/d");
        // Format keys ending in a add an AM/PM marker. An unrecognised key matches no case and
        // leaves TextClock's own default patterns in place.
        String format = SettingsStore.INSTANCE.getString(mContext, "OVERLAY_CLOCK_FORMAT", "hhmm");
        // TextClock shows format24Hour while the system is in 24-hour mode, so this branch sets
        // that pattern for 24-hour keys and leaves the 12-hour one untouched.
        if (textClock.is24HourModeEnabled()) {
            // Formats with an AM/PM marker clear the 24-hour format so the 12-hour one is shown.
            switch (format) {
                case "yyyymmddhhmmssa":
                    textClock.setFormat12Hour(bestDateTimePattern + "'  'h:mm:ss A");
                    textClock.setFormat24Hour(null);
                    break;
                case "yyyymmddhhmmss":
                    textClock.setFormat24Hour(bestDateTimePattern + "'  'H:mm:ss");
                    break;
                case "hhmmssa":
                    textClock.setFormat12Hour("h:mm:ss A");
                    textClock.setFormat24Hour(null);
                    break;
                case "hhmmss":
                    textClock.setFormat24Hour("H:mm:ss");
                    break;
                case "yyyymmddhhmma":
                    textClock.setFormat12Hour(bestDateTimePattern + "'  'h:mm A");
                    textClock.setFormat24Hour(null);
                    break;
                case "yyyymmddhhmm":
                    textClock.setFormat24Hour(bestDateTimePattern + "'  'H:mm");
                    break;
                case "hhmma":
                    textClock.setFormat12Hour("h:mm A");
                    textClock.setFormat24Hour(null);
                    break;
                case "hhmm":
                    textClock.setFormat24Hour("H:mm");
                    break;
                default:
                    break;
            }
        } else {
            // In 12-hour mode only format12Hour is used, so keys without the a marker still show
            // h-based 12-hour times, just with no AM/PM; for example, hhmmss gives h:mm:ss.
            switch (format) {
                case "yyyymmddhhmmssa":
                    textClock.setFormat12Hour(bestDateTimePattern + "'  'h:mm:ss A");
                    break;
                case "yyyymmddhhmmss":
                    textClock.setFormat12Hour(bestDateTimePattern + "'  'h:mm:ss");
                    break;
                case "hhmmssa":
                    textClock.setFormat12Hour("h:mm:ss A");
                    break;
                case "hhmmss":
                    textClock.setFormat12Hour("h:mm:ss");
                    break;
                case "yyyymmddhhmma":
                    textClock.setFormat12Hour(bestDateTimePattern + "'  'h:mm A");
                    break;
                case "yyyymmddhhmm":
                    textClock.setFormat12Hour(bestDateTimePattern + "'  'h:mm");
                    break;
                case "hhmma":
                    textClock.setFormat12Hour("h:mm A");
                    break;
                case "hhmm":
                    textClock.setFormat12Hour("h:mm");
                    break;
                default:
                    break;
            }
        }
        // The size is in scaled pixels, with 32 passed to SettingsStore as the fallback.
        textClock.setTextSize(TypedValue.COMPLEX_UNIT_SP, SettingsStore.INSTANCE.getFloat(mContext, "OVERLAY_CLOCK_FONT_SIZE", 32.0f));
        // The grey shadow keeps the white text readable on light backgrounds.
        textClock.setTextColor(Color.WHITE);
        textClock.setShadowLayer(4.0f, 2.0f, 2.0f, Color.parseColor("#555555"));
        // Padding is 20 raw pixels per side and is not density-scaled, so it looks smaller on
        // denser screens.
        textClock.setPadding(20, 20, 20, 20);
        return textClock;
    }

    public final RelativeLayout.LayoutParams createLayoutParams(Context mContext, String keyName, String defaultValue) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(keyName, "keyName");
        Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
        // Wrap-content keeps the parameters sized to the clock's text; only the alignment rules
        // below vary.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String position = SettingsStore.INSTANCE.getString(mContext, keyName, defaultValue);
        // RelativeLayout puts a child at the top and start by default, so upper_left and any
        // unknown value both land in the top-start corner. lower_left, for example, adds start and
        // bottom alignment.
        switch (position) {
            case "upper_left":
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                break;
            case "lower_right":
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                break;
            case "upper_right":
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                break;
            case "lower_left":
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                break;
            default:
                break;
        }
        return layoutParams;
    }
}
