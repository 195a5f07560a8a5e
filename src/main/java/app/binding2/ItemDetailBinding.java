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
 * Base for the item detail layout. It has eight text views and four images as public fields, plus
 * details, typeface and items variables that a concrete binding applies.
 */
public abstract class ItemDetailBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.TextView subtitleView;
    @NonNull
    public final android.widget.TextView descriptionView;
    @NonNull
    public final android.widget.TextView dateView;
    @NonNull
    public final android.widget.TextView durationView;
    @NonNull
    public final android.widget.TextView authorView;
    @NonNull
    public final android.widget.TextView ratingView;
    @NonNull
    public final android.widget.TextView countView;
    @NonNull
    public final android.widget.ImageView coverImage;
    @NonNull
    public final android.widget.ImageView thumbImage;
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final android.widget.ImageView badgeImage;

    protected WidgetTheme mDetails;
    @Nullable

    protected android.graphics.Typeface mTypeface;
    @Nullable

    protected java.util.List mItems;

    /**
     * Each view arrives from the concrete binding's mapped slot, so keep this parameter order in
     * step with its super call.
     */
    protected ItemDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView titleView, android.widget.TextView subtitleView, android.widget.TextView descriptionView, android.widget.TextView dateView, android.widget.TextView durationView, android.widget.TextView authorView, android.widget.TextView ratingView, android.widget.TextView countView, android.widget.ImageView coverImage, android.widget.ImageView thumbImage, android.widget.ImageView iconImage, android.widget.ImageView badgeImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.descriptionView = descriptionView;
        this.dateView = dateView;
        this.durationView = durationView;
        this.authorView = authorView;
        this.ratingView = ratingView;
        this.countView = countView;
        this.coverImage = coverImage;
        this.thumbImage = thumbImage;
        this.iconImage = iconImage;
        this.badgeImage = badgeImage;
    }
    public abstract void setDetails(@Nullable WidgetTheme Details);

    public abstract void setTypeface(@Nullable android.graphics.Typeface Typeface);

    /**
     * This is a raw List, so its elements are not type-checked here.
     */
    public abstract void setItems(@Nullable java.util.List Items);


    @NonNull
    public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The layout is inflated without a parent and is not attached, so the caller must add the
        // root view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.widget_weather_forecast, null, false, component);
    }
}
