/*
 * Declares the animation, typeface, text and style setters for the overlay_simple_text_item
 * layout, with the values held in protected fields. SwitcherTextBinding implements the setters and
 * applies the fields to its views. inflate builds the binding from that layout without attaching
 * it to a parent.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirator.slideshow_lib.R;
import app.slideshow.AnimationSet2;
import app.slideshow.WidgetSlot;

public abstract class TextStyleBinding extends ViewDataBinding {

    /**
     * All four fields are null until their setter runs; SwitcherTextBinding treats a null style or
     * null animations as size 0 and null values.
     */
    protected AnimationSet2 mAnimations;
    @Nullable

    protected android.graphics.Typeface mTypeface;

    protected String mText;
    @Nullable

    protected WidgetSlot mStyle;

    protected TextStyleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);

    }
    public abstract void setAnimations(@Nullable AnimationSet2 Animations);

    public abstract void setTypeface(@Nullable android.graphics.Typeface Typeface);

    public abstract void setText(@Nullable String Text);

    public abstract void setStyle(@Nullable WidgetSlot Style);


    @NonNull
    public static TextStyleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public static TextStyleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.overlay_simple_text_item, null, false, component);
    }
}
