/*
 * Declares the typed binding for a frame that holds a progress bar, inflated from
 * R.layout.mobile_activity_settings. It has one bindable selected flag, set through the abstract
 * setSelected.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirator.slideshow_lib.R;

public abstract class FrameProgressBinding extends ViewDataBinding {

	@NonNull
	public final FrameLayout container;
	@NonNull
	public final ProgressBar progress;
	/**
	 * The flag is boxed, so null is a possible value separate from true and false.
	 */
	@Bindable
	protected Boolean selected;

	protected FrameProgressBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout container, ProgressBar progress) {
		super(bindingComponent, root, localFieldCount);
		this.container = container;
		this.progress = progress;
	}

	@NonNull
	public static FrameProgressBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static FrameProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
		// Passing a null parent and false for attach returns a detached hierarchy, and the caller
		// must add its root.
		return ViewDataBinding.<FrameProgressBinding>inflateInternal(inflater, R.layout.mobile_activity_settings, null, false, bindingComponent);
	}

	public abstract void setSelected(@Nullable Boolean selected);
}
