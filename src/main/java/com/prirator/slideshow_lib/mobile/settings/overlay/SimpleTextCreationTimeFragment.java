/*
 * Fills the creation-time format list with labels that preview each format using the current date
 * and time, and pairs them with fixed format codes under OVERLAY_CREATION_TIME_FORMAT. Unlike the
 * clock list, every choice includes the date. All four time variants are offered whatever the
 * device's 12/24-hour setting, and a date-only choice comes last.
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

public final class SimpleTextCreationTimeFragment 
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
		setPreferencesFromResource(R.xml.simple_text_creation_time_settings,rootKey);
		Locale l = getResources().getConfiguration().getLocales().get(0);
		Calendar c = Calendar.getInstance(TimeZone.getDefault(),l);
		int h = c.get(Calendar.HOUR_OF_DAY);
		// HOUR runs 0 to 11, so 0 is shown as 12 in the AM/PM labels; h from HOUR_OF_DAY feeds the
		// 24-hour labels.
		int hh = c.get(Calendar.HOUR) == 0 ? 12 : c.get(Calendar.HOUR);
		String ap = c.getDisplayName(Calendar.AM_PM,Calendar.LONG,l);
		int m = c.get(Calendar.MINUTE);
		String mm = (m / 10 == 0 ? "0":"") + m;
		int s = c.get(Calendar.SECOND);
		// Same zero padding as the minutes: s=3 gives "03".
		String ss = (s / 10 == 0 ? "0":"") + s;
		String bestpat = DateFormat.getBestDateTimePattern(l,"yyyy/M/d");
		// ymd applies the locale's best pattern for the skeleton "yyyy/M/d" to the same calendar
		// instant as the time parts.
		String ymd = DateFormat.format(bestpat,c).toString();
			
		// The labels preview the current time, not any file's time. Entry i labels value i of entryValues,
		// so both arrays must change together.
		String[] entries = new String[]{
			ymd+"  " + h+ ":" +mm,
			ymd+"  " +hh+":"+mm+ " " +ap,
			ymd+"  " + h+ ":" +mm+":" +ss,
			ymd+"  " +hh+":"+mm+":"+ss+" "+ap,
			ymd
		};
		String[] entryValues = new String[]{
			"yyyymmddhhmm",
			"yyyymmddhhmma",
			"yyyymmddhhmmss",
			"yyyymmddhhmmssa",
			"yyyymmdd"
		};
		ListPreference pref = findPreference("OVERLAY_CREATION_TIME_FORMAT");
		pref.setEntries(entries);
		pref.setEntryValues(entryValues);
	}
}
