/*
 * Inflates the filename overlay settings from R.xml.simple_text_filename_settings and adds no
 * behaviour; unlike its siblings it keeps no reference to the host activity.
 */
package com.prirator.slideshow_lib.mobile.settings.overlay;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.prirator.slideshow_lib.R;

public final class SimpleTextFilenameFragment 
extends PreferenceFragmentCompat
{
	public static final Companion Companion = new Companion();

	public static final class Companion {
		private Companion() {
		}
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferencesFromResource(R.xml.simple_text_filename_settings,rootKey);
	}
}
