/*
 * Builds the clock-format list at run time so each choice is labelled with the current time shown
 * in that format. It reads the first configured locale and the default time zone once, composes
 * 24-hour, 12-hour, seconds and date variants as plain text, and pairs them with fixed format
 * codes in the OVERLAY_CLOCK_FORMAT list. The labels are a snapshot taken when the screen is
 * created and do not update afterwards.
 */
package com.prirator.slideshow_lib.mobile.settings.overlay;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.prirator.slideshow_lib.R;

import activity.ParentActivity;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class SimpleTextClockFragment 
extends PreferenceFragmentCompat
{
	public static final Companion Companion = new Companion();
	private ParentActivity parent;

	public static final class Companion {
		private Companion() {
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		parent = (ParentActivity)context;
	}
	
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferencesFromResource(R.xml.simple_text_clock_settings,rootKey);
		Locale l = getResources().getConfiguration().getLocales().get(0);
		Calendar c = Calendar.getInstance(TimeZone.getDefault(),l);
		// h is the 24-hour hour from 0 to 23 and is not zero-padded, so 9:05 in the morning
		// previews as "9:05".
		int h = c.get(Calendar.HOUR_OF_DAY);
		// HOUR runs 0 to 11; the 12-hour clock shows 0 as 12, so 12:05 PM previews as "12:05 PM".
		int hh = c.get(Calendar.HOUR) == 0 ? 12 : c.get(Calendar.HOUR);
		String ap = c.getDisplayName(Calendar.AM_PM,Calendar.LONG,l);
		int m = c.get(Calendar.MINUTE);
		// Pads single-digit minutes with a leading zero: m=7 gives 7/10=0 and so "07", while m=42
		// gives 4 and stays "42".
		String mm = (m / 10 == 0 ? "0":"") + m;
		int s = c.get(Calendar.SECOND);
		String ss = (s / 10 == 0 ? "0":"") + s;
		// Asks the platform for the locale's order of year, month and day, so the date part
		// follows local convention instead of a fixed y/M/d layout.
		String bestpat = DateFormat.getBestDateTimePattern(l,"yyyy/M/d");
		String ymd = DateFormat.format(bestpat,c).toString();

		Context ctx = parent;
		String[] entries, entryValues;
		// With the 24-hour setting both styles are offered; otherwise only the AM/PM ones. entries and
		// entryValues must keep the same length and order, because ListPreference pairs entries with values
		// by index.
		if( DateFormat.is24HourFormat(ctx) )
		{
			entries = new String[]{
				h+ ":" +mm,
				hh+":"+mm+ " " +ap,
				h+ ":" +mm+":" +ss,
				hh+":"+mm+":"+ss+" "+ap,
				ymd+"  " + h+ ":" +mm,
				ymd+"  " +hh+":"+mm+ " " +ap,
				ymd+"  " + h+ ":" +mm+":" +ss,
				ymd+"  " +hh+":"+mm+":"+ss+" "+ap
			};
			entryValues = new String[]{
				"hhmm",
				"hhmma",
				"hhmmss",
				"hhmmssa",
				"yyyymmddhhmm",
				"yyyymmddhhmma",
				"yyyymmddhhmmss",
				"yyyymmddhhmmssa"
			};
		}else{
			entries = new String[]{
				hh+":"+mm+ " " +ap,
				hh+":"+mm+":"+ss+" "+ap,
				ymd+"  "+hh+":"+mm+ " " +ap,
				ymd+"  "+hh+":"+mm+":"+ss+" "+ap
			};
			entryValues = new String[]{
				"hhmma",
				"hhmmssa",
				"yyyymmddhhmma",
				"yyyymmddhhmmssa"
			};
		}
		// setEntries and setEntryValues replace whatever list the XML declared under this key.
		ListPreference pref = findPreference("OVERLAY_CLOCK_FORMAT");
		pref.setEntries(entries);
		pref.setEntryValues(entryValues);
	}
}
