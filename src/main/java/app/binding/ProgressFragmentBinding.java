/*
 * Declares a progress bar, a fragment container and a bindable boolean, and inflates the layout
 * through the data binding library, returning the result under this abstract type. Setting the
 * boolean through the subclass decides which of the two views is shown.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import jp.garlevio.prirator.picasadaydream.R;

/**
 * Base binding for activity_select_album. The loading flag switches between the progress bar and the
 * fragment container.
 */
public abstract class ProgressFragmentBinding extends ViewDataBinding {

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Starts as false until setLoading is called. The getter returns this stored value, not the
   * views' current visibility.
   */
  @Bindable
  protected boolean loading;

  protected ProgressFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, FragmentContainerView fragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.fragmentContainer = fragmentContainer;
  }

  /**
   * The subclass stores the flag, marks it dirty and requests a rebind.
   */
  public abstract void setLoading(boolean loading);

  public boolean getLoading() {
    return loading;
  }

  @NonNull
  public static ProgressFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ProgressFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the caller must place the returned root. The cast holds only
    // when the library maps this layout to a subclass of this type.
    return (ProgressFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_select_album,
      null, false, component);
  }
}
