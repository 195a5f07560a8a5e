/*
 * Gives typed access to the views of a second login layout and inflates it through the data
 * binding library. Like the card variant, it has no bindable variables, only final view
 * references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.common.SignInButton;

import jp.garlevio.prirator.picasadaydream.R;

/**
 * Base binding for the activity_login layout. It exposes the sign-in button, the status text and
 * the root layout as final fields.
 */
public abstract class SignInPanelBinding extends ViewDataBinding {

  @NonNull
  public final SignInButton signInButton;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Assigned once from views the subclass has already located; the fields cannot change
   * afterwards.
   */
  protected SignInPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SignInButton signInButton, TextView statusText, LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.signInButton = signInButton;
    this.statusText = statusText;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static SignInPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SignInPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns the root detached, with no parent. The cast succeeds only if the library pairs this
    // layout with a binding of this type.
    return (SignInPanelBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_login,
      null, false, component);
  }
}
