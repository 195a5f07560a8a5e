/*
 * Declares the typed binding for a panel with two buttons, an icon, a container and a progress
 * bar, inflated from R.layout.activity_purchase_itemcount. Callers inflate it with the static
 * methods. They then push a title, a selected flag and a click handler through the abstract
 * setters. ButtonPanelBindingImpl implements those setters by marking its dirty bits and rebinding
 * the views.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirator.slideshow_lib.R;
import slideshow.ClickHandler;

public abstract class ButtonPanelBinding extends ViewDataBinding {

	@NonNull
	public final Button leftButton;
	@NonNull
	public final Button rightButton;
	@NonNull
	public final ImageView icon;
	@NonNull
	public final LinearLayout container;
	@NonNull
	public final ProgressBar progress;
	@Bindable
	protected Boolean selected;
	@Bindable
	protected String title;
	@Bindable
	protected ClickHandler viewModel;

	/**
	 * localFieldCount is the number of observable fields the binding watches; the implementation
	 * passes 0, so nothing is observed.
	 */
	protected ButtonPanelBinding(Object bindingComponent, View root, int localFieldCount, Button leftButton, Button rightButton, ImageView icon, LinearLayout container,
	                             ProgressBar progress) {
		super(bindingComponent, root, localFieldCount);
		this.leftButton = leftButton;
		this.rightButton = rightButton;
		this.icon = icon;
		this.container = container;
		this.progress = progress;
	}

	@NonNull
	public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
		// Inflating with a null parent and attach set to false gives a detached hierarchy, so the
		// caller must add getRoot() to its own layout.
		return ViewDataBinding.<ButtonPanelBinding>inflateInternal(inflater, R.layout.activity_purchase_itemcount, null, false, bindingComponent);
	}

	public abstract void setTitle(@Nullable String title);

	public abstract void setViewModel(@Nullable ClickHandler viewModel);

	public abstract void setSelected(@Nullable Boolean selected);
}
