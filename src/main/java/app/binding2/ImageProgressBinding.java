/*
 * Declares the typed binding for a layout with a progress bar and an image, inflated from
 * R.layout.dialog_set_api_key. The bitmap and the loading flag are pushed through abstract
 * setters, which ImageProgressBindingImpl turns into view updates.
 */
package app.binding2;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirator.slideshow_lib.R;

public abstract class ImageProgressBinding extends ViewDataBinding {

	/**
	 * Only the progress bar is exposed; ImageProgressBindingImpl keeps the image view private.
	 */
	@NonNull
	public final ProgressBar progressBar;
	@Bindable
	protected Bitmap image;
	@Bindable
	protected Boolean loading;

	protected ImageProgressBinding(Object bindingComponent, View root, int localFieldCount, ProgressBar progressBar) {
		super(bindingComponent, root, localFieldCount);
		this.progressBar = progressBar;
	}

	@NonNull
	public static ImageProgressBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ImageProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
		// Inflates detached, with no parent and no attach.
		return ViewDataBinding.<ImageProgressBinding>inflateInternal(inflater, R.layout.dialog_set_api_key, null, false, bindingComponent);
	}

	public abstract void setImage(@Nullable Bitmap image);

	public abstract void setLoading(@Nullable Boolean loading);
}
