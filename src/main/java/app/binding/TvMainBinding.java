/*
 * Declares three button fields and a bindable activity variable for a layout, and inflates that
 * layout through the data binding library. Once a caller sets the activity, the subclass routes
 * every button's clicks to it.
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
import jp.garlevio.prirator.picasadaydream.tv.TvMainActivity;

/**
 * Base binding for activity_main. All three buttons share one click handler taken from mainActivity.
 */
public abstract class TvMainBinding extends ViewDataBinding {

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Button thirdButton;

  /**
   * No getter is declared for this field. The subclass reads it when it builds the buttons' click
   * listener.
   */
  @Bindable
  protected TvMainActivity mainActivity;

  protected TvMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button firstButton, Button secondButton, Button thirdButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
  }

  /**
   * The subclass stores the activity, marks it dirty and requests a rebind. Null removes the
   * listeners on the next pass.
   */
  public abstract void setMainActivity(@Nullable TvMainActivity mainActivity);

  @NonNull
  public static TvMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TvMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a detached root with no parent. The cast holds only if the library maps this layout
    // to a subclass of this type.
    return (TvMainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_main,
      null, false, component);
  }
}
