/*
 * Declares the two button fields and the bindable activity variable for a layout, and inflates
 * that layout through the data binding library, returning the binding the library creates under
 * this abstract type. Callers inflate first and then set the activity; only then does the subclass
 * attach a click handler to the buttons.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.garlevio.prirator.picasadaydream.R;
import jp.garlevio.prirator.picasadaydream.mobile.MobileMainActivity;

/**
 * Base binding for mobile_activity_main. Both buttons share one click handler taken from mobileActivity.
 */
public abstract class MobileMainBinding extends ViewDataBinding {

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @Bindable
  protected MobileMainActivity mobileActivity;

  protected MobileMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button firstButton, Button secondButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
  }

  /**
   * The subclass stores the activity, marks it dirty and requests a rebind. Passing null removes
   * the buttons' listeners on the next pass.
   */
  public abstract void setMobileActivity(@Nullable MobileMainActivity mobileActivity);

  @Nullable
  public MobileMainActivity getMobileActivity() {
    return mobileActivity;
  }

  @NonNull
  public static MobileMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the library's default component, so both overloads inflate the same way.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MobileMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false for attaching returns a detached root that the caller must place.
    // The cast holds only if the library maps this layout id to a subclass of this type.
    return (MobileMainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mobile_activity_main,
      null, false, component);
  }
}
