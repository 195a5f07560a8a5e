/*
 * CheckBoxPreference drawn with the widget_radio_button layout, which a click can check but never
 * uncheck.
 */
package com.prirator.slideshow_lib.mobile.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.CheckBoxPreference;

import com.prirator.slideshow_lib.R;

public final class RadioButtonPreference extends CheckBoxPreference {
    public RadioButtonPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both constructors set the radio button widget layout.
        this.initLayout();
    }

    public RadioButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initLayout();
    }

    private void initLayout() {
        this.setWidgetLayoutResource(R.layout.widget_radio_button);
    }

    // A checked radio button stays checked when clicked again
    @Override
    protected void onClick() {
        // Only an unchecked preference passes the click to CheckBoxPreference, whose toggle then
        // checks it.
        if (!this.isChecked()) {
            super.onClick();
        }
    }
}
