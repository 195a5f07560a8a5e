/*
 * Declares the typed binding for a layout that holds a leanback TimePicker, inflated from
 * R.layout.dialog_time_picker. It has no bindable variables and only exposes the picker, so
 * callers work with it directly.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.picker.TimePicker;

import com.prirator.slideshow_lib.R;

public abstract class TimePickerBinding extends ViewDataBinding {

	@NonNull
	public final TimePicker timePicker;

	protected TimePickerBinding(Object bindingComponent, View root, int localFieldCount, TimePicker timePicker) {
		super(bindingComponent, root, localFieldCount);
		this.timePicker = timePicker;
	}

	@NonNull
	public static TimePickerBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static TimePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
		// Inflates detached with no parent; the caller attaches the root.
		return ViewDataBinding.<TimePickerBinding>inflateInternal(inflater, R.layout.dialog_time_picker, null, false, bindingComponent);
	}

}
