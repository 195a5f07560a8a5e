package com.prirator.slideshow_lib.mobile.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.CheckBoxPreference;

import res.LayoutIds;

public final class RadioButtonPreference extends CheckBoxPreference {
    public RadioButtonPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both constructors apply the layout, so inflation from XML with or without a style gets
        // it.
        this.initLayout();
    }

    public RadioButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initLayout();
    }

    private void initLayout() {
        this.G0(LayoutIds.WIDGET_RADIO_BUTTON);
    }

    // A checked radio button stays checked when clicked again
    @Override
    protected void Y() {
        if (!this.M0()) {
            super.Y();
        }
    }
}
