/*
 * Lets a list setting store its chosen value as a float rather than a string, parsing the value on
 * write and formatting it on read.
 */
package com.prirator.slideshow_lib.mobile.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

/**
 * A list whose values are numbers kept as floats, as the slideshow reads the overlay font sizes:
 * the entry values are written like "32.0".
 */
public final class FloatListPreference extends ListPreference {
    public FloatListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean persistString(String value) {
        // "32.0" is stored as 32.0f; a value that is not a number throws NumberFormatException.
        return persistFloat(Float.parseFloat(value));
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        // NaN marks that nothing is stored, so the list's default is used; 32.0f reads back as
        // "32.0".
        float value = getPersistedFloat(Float.NaN);
        return Float.isNaN(value) ? defaultReturnValue : String.valueOf(value);
    }
}
