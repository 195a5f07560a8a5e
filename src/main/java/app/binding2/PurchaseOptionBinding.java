/*
 * Declares the purchase option layout's example image and the text and fragment setters.
 * PurchaseSettingsBinding implements them, showing the text and sending button clicks to the
 * fragment. inflate builds the binding from mobile_fragment_purchase_maximum_number without
 * attaching it.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirator.slideshow_lib.R;

import com.prirator.slideshow_lib.mobile.settings.PurchaseMaximumCountFragment;

/**
 * Base for the purchase option layout. It exposes the example image and declares the text and
 * fragment variables that the concrete binding applies.
 */
public abstract class PurchaseOptionBinding extends ViewDataBinding {

    @NonNull
    public final ImageView examples;

    /**
     * Protected holders for the two variables; both stay null until set, and a null fragment makes
     * clicks do nothing in PurchaseSettingsBinding.
     */
    protected String mText;
    @Nullable

    protected PurchaseMaximumCountFragment mFragment;

    /**
     * examples is located by its view id in the subclass and passed in here.
     */
    protected PurchaseOptionBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView examples) {
        super(_bindingComponent, _root, _localFieldCount);
        this.examples = examples;
    }
    public abstract void setText(@Nullable String Text);

    public abstract void setFragment(@Nullable PurchaseMaximumCountFragment Fragment);


    @NonNull
    public static PurchaseOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    public static PurchaseOptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.mobile_fragment_purchase_maximum_number, null, false, component);
    }
}
