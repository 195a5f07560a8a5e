/*
 * Declares the forecast layout's twelve views and the setters for details, typeface and items that
 * a concrete binding implements. Each of four days has a day text, a temperature text and an icon.
 * The views come in through the constructor already located. The setters' values go into protected
 * fields for that binding to read when it rebinds. The inflate methods build a binding from
 * widget_weather_forecast.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirator.slideshow_lib.R;
import app.slideshow.WidgetTheme;

/**
 * Base for the weather forecast layout. Its four days' day texts, temperature texts and icons are
 * public fields, plus details, typeface and items variables that a concrete binding applies.
 */
public abstract class ItemDetailBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView firstDayText;
    @NonNull
    public final android.widget.TextView firstTemperatureText;
    @NonNull
    public final android.widget.TextView secondDayText;
    @NonNull
    public final android.widget.TextView secondTemperatureText;
    @NonNull
    public final android.widget.TextView thirdDayText;
    @NonNull
    public final android.widget.TextView thirdTemperatureText;
    @NonNull
    public final android.widget.TextView fourthDayText;
    @NonNull
    public final android.widget.TextView fourthTemperatureText;
    @NonNull
    public final android.widget.ImageView firstIcon;
    @NonNull
    public final android.widget.ImageView secondIcon;
    @NonNull
    public final android.widget.ImageView thirdIcon;
    @NonNull
    public final android.widget.ImageView fourthIcon;

    /**
     * Protected holders for the three variables; each is null until its setter stores a value, and
     * the binding reads them when it rebinds.
     */
    protected WidgetTheme mDetails;
    @Nullable

    protected android.graphics.Typeface mTypeface;
    /**
     * mItems is a raw List, so the element type is not checked here, and anything read from it
     * needs a cast by the reader.
     */
    @Nullable

    protected java.util.List mItems;

    /**
     * Arguments come as day text then temperature text for days one to four, then the four icons.
     * Swapping two would bind the wrong view with no error, since the types match.
     */
    protected ItemDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView firstDayText, android.widget.TextView firstTemperatureText, android.widget.TextView secondDayText, android.widget.TextView secondTemperatureText, android.widget.TextView thirdDayText, android.widget.TextView thirdTemperatureText, android.widget.TextView fourthDayText, android.widget.TextView fourthTemperatureText, android.widget.ImageView firstIcon, android.widget.ImageView secondIcon, android.widget.ImageView thirdIcon, android.widget.ImageView fourthIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstDayText = firstDayText;
        this.firstTemperatureText = firstTemperatureText;
        this.secondDayText = secondDayText;
        this.secondTemperatureText = secondTemperatureText;
        this.thirdDayText = thirdDayText;
        this.thirdTemperatureText = thirdTemperatureText;
        this.fourthDayText = fourthDayText;
        this.fourthTemperatureText = fourthTemperatureText;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
    }
    public abstract void setDetails(@Nullable WidgetTheme Details);

    public abstract void setTypeface(@Nullable android.graphics.Typeface Typeface);

    public abstract void setItems(@Nullable java.util.List Items);


    @NonNull
    public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflated with no parent and not attached, so the caller adds the root view to its
        // container.
        return ViewDataBinding.inflateInternal(inflater, R.layout.widget_weather_forecast, null, false, component);
    }
}
