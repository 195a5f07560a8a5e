/*
 * Shows the overlay settings and keeps two font radio buttons in step with the stored FONT_FAMILY
 * value. An empty value means the default font, and anything else is a chosen family name.
 * onResume re-reads the store each time the screen comes back, so a family picked in
 * SelectGoogleFontsFragment shows up as the checked radio with the family as its summary. Clicking
 * the default radio clears the stored family, and clicking the other radio opens the picker.
 */
package com.prirator.slideshow_lib.mobile.settings.overlay;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.util.SettingsStore;

import com.prirator.slideshow_lib.R;

import com.prirator.slideshow_lib.mobile.settings.RadioButtonPreference;
import com.prirator.slideshow_lib.mobile.settings.overlay.font.SelectGoogleFontsFragment;

import activity.ParentActivity;

import java.util.Objects;

public final class OverlayFragment 
extends PreferenceFragmentCompat
implements Preference.OnPreferenceClickListener 
{
	public static final Companion Companion = new Companion();
	/**
	 * Host activity, cast in onAttach; a host that is not a ParentActivity throws
	 * ClassCastException there.
	 */
	private ParentActivity parent;
	private RadioButtonPreference radioDefault, radioGoogleFonts;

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
		setPreferencesFromResource(R.xml.overlay_settings,rootKey);
		// Both keys must exist in R.xml.overlay_settings, otherwise findPreference returns null
		// and the following setOnPreferenceClickListener call throws.
		radioDefault = findPreference("KEY_OVERLAY_FONT_DEFAULT");
		radioDefault.setOnPreferenceClickListener(this);
		radioGoogleFonts = findPreference("KEY_OVERLAY_FONT_GOOGLE_FONTS");
		radioGoogleFonts.setOnPreferenceClickListener(this);
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		if( preference instanceof RadioButtonPreference )
		{
			if( Objects.equals(preference.getKey(), "KEY_OVERLAY_FONT_DEFAULT") )
			{
				// Clicking the default radio while it is already selected changes nothing, but the
				// click still counts as handled.
				if( radioGoogleFonts.isChecked() )
				{
					// Google Fontsからデフォルトへ切り替える場合
					SettingsStore s = SettingsStore.INSTANCE;
					// 選択状態を元に戻す
					radioDefault.setChecked(true);
					radioGoogleFonts.setChecked(false);
					radioGoogleFonts.setSummary(null);
					// Removing the key, rather than storing a value, lets onResume fall back to
					// its "" default and select the default radio.
					s.remove(parent,"FONT_FAMILY");
				}
			} else {
				// Google Fonts設定へ移行
				parent.replaceFragment(new SelectGoogleFontsFragment());
				parent.setTitle(
						getString(R.string.google_fonts_title)
					);
				ActionBar actionBar 
					= parent.getSupportActionBar();
				if (actionBar != null) {
					actionBar.setTitle(
							getString(R.string.google_fonts_title)
							);
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		SettingsStore s = SettingsStore.INSTANCE;
		String family = s.getString(
				requireActivity(),
				"FONT_FAMILY",
				""
			);
		if( Objects.equals(family,"") )
		{
			radioDefault.setChecked(true);
			radioGoogleFonts.setChecked(false);
		}else{
			radioDefault.setChecked(false);
			radioGoogleFonts.setChecked(true);
			radioGoogleFonts.setSummary(family);
		}
	}
}
