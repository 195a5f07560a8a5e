/*
 * Declares the view fields and variable setters for the clock overlay layout; its concrete binding
 * in this document is ClockDetailBinding. The subclass locates the views and passes them to the
 * constructor. Callers then set info, typeface, colors, animations and time info through the
 * abstract setters. The subclass copies those values into the protected fields and applies them to
 * the views on its next rebind. The static inflate methods create a binding from the
 * widget_infopanel layout.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.model.OpenWeatherMapData;
import com.prirator.slideshow_lib.R;
import app.slideshow.AnimationSet2;
import app.slideshow.WidgetConfig;

/**
 * Base for the clock overlay: a clock and three text switchers in an upper layout, and a weather
 * label, icon and temperature in a lower layout. It declares the info, typeface, colors, animations
 * and weather variables.
 */
public abstract class ClockBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView cityText;
    @NonNull
    public final android.widget.TextClock clock;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextSwitcher switcherTop;
    @NonNull
    public final android.widget.TextSwitcher switcherMiddle;
    @NonNull
    public final android.widget.TextSwitcher switcherBottom;
    @NonNull
    public final android.widget.TextView temperatureText;
    @NonNull
    public final android.widget.LinearLayout upperLayout;
    @NonNull
    public final android.widget.RelativeLayout lowerLayout;

    /**
     * Protected so the subclass setters can write the variables and its executeBindings can read
     * them; all five are null until their setter runs.
     */
    protected WidgetConfig mInfo;
    @Nullable

    protected android.graphics.Typeface mTypeface;
    @Nullable

    protected app.model.Picture mColors;
    @Nullable

    protected AnimationSet2 mAnimations;
    @Nullable

    protected OpenWeatherMapData mTimeInfo;

    /**
     * The subclass passes views it has already located; _localFieldCount is the number of
     * observable fields watched, which ClockDetailBinding passes as 0.
     */
    protected ClockBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView cityText, android.widget.TextClock clock, android.widget.ImageView icon, android.widget.TextSwitcher switcherTop, android.widget.TextSwitcher switcherMiddle, android.widget.TextSwitcher switcherBottom, android.widget.TextView temperatureText, android.widget.LinearLayout upperLayout, android.widget.RelativeLayout lowerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cityText = cityText;
        this.clock = clock;
        this.icon = icon;
        this.switcherTop = switcherTop;
        this.switcherMiddle = switcherMiddle;
        this.switcherBottom = switcherBottom;
        this.temperatureText = temperatureText;
        this.upperLayout = upperLayout;
        this.lowerLayout = lowerLayout;
    }
    public abstract void setAnimations(@Nullable AnimationSet2 Animations);

    public abstract void setInfo(@Nullable WidgetConfig Info);

    public abstract void setColors(@Nullable app.model.Picture Colors);

    public abstract void setTypeface(@Nullable android.graphics.Typeface Typeface);

    public abstract void setTimeInfo(@Nullable OpenWeatherMapData TimeInfo);


    @NonNull
    public static ClockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public static ClockBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent with attachToRoot false returns a binding whose root is not attached to
        // any view group, so the caller must add binding.getRoot() itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.widget_infopanel, null, false, component);
    }
}
