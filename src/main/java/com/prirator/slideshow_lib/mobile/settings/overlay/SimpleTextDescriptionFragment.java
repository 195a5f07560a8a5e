/*
 * Inflates the description overlay settings from R.xml.simple_text_description_settings and adds
 * no handling of its own beyond keeping the host.
 */
package com.prirator.slideshow_lib.mobile.settings.overlay;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.prirator.slideshow_lib.R;

import activity.ParentActivity;

public final class SimpleTextDescriptionFragment 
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
		// The cast allows this fragment only inside a ParentActivity; parent is not read elsewhere
		// in this class.
		parent = (ParentActivity) context;
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferencesFromResource(R.xml.simple_text_description_settings,rootKey);
	}
}
