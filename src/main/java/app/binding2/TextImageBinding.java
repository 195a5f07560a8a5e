/*
 * Declares the typed binding for a layout that shows a text and a bitmap, inflated from
 * R.layout.dialog_show_qr_code. It exposes no views, so callers change it only through setImage
 * and setText, which TextImageBindingImpl implements.
 */
package app.binding2;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prirator.slideshow_lib.R;

public abstract class TextImageBinding extends ViewDataBinding {

	@Bindable
	protected Bitmap image;
	@Bindable
	protected String text;

	/**
	 * No view fields are passed up; the implementation keeps all three views private.
	 */
	protected TextImageBinding(Object bindingComponent, View root, int localFieldCount) {
		super(bindingComponent, root, localFieldCount);
	}

	@NonNull
	public static TextImageBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static TextImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
		// Inflates detached with no parent; the caller attaches the root.
		return ViewDataBinding.<TextImageBinding>inflateInternal(inflater, R.layout.dialog_show_qr_code, null, false, bindingComponent);
	}

	public abstract void setImage(@Nullable Bitmap image);

	public abstract void setText(@Nullable String text);
}
